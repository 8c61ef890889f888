/*
 * Plays a gift's alpha video through the inherited special-effects proxy and overlays a text
 * banner or avatar views, chosen from the gift's typeId and propType. A caller first passes a
 * lifecycle owner and listener to initPlayerController, then calls startVideoGift, which stores
 * the gift and starts playback. onVideoStart later reads that stored gift to pick the overlay, so
 * curGiftInfo is the state shared by those two calls. detachView stops playback and hides every
 * overlay, and releasePlayerController releases the player.
 */
package cn.v6.gift.view

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import cn.v6.gift.R
import cn.v6.gift.bean.GiftInfo
import cn.v6.sixroom.video.special.VideoSpecialEffectsViewProxy
import cn.v6.sixroom.video.special.VideoSrc
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.v6library.utils.CharacterUtils
import cn.v6.v6library.utils.DensityUtil
import com.bytedance.applog.tracker.Tracker
import com.common.base.image.V6ImageView
import com.common.bus.V6RxBus
import com.ss.ugc.android.alpha_player.controller.IPlayerController

/**
 * Inflates its own layout in init and gives the parent class its video container and lifecycle
 * owner through the two obtain overrides.
 */
class VideoGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VideoSpecialEffectsViewProxy(context, attrs, defStyleAttr) {
    private var mPlayerController: IPlayerController? = null
    /**
     * Set only by initPlayerController; obtainLifecycleOwner throws
     * UninitializedPropertyAccessException if it is called before then.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    private val mVideoContainer: FrameLayout
    private var giftTwoHeadView: GiftTwoHeadView? = null
    private var giftOneHeadStub: ViewStub? = null
    /**
     * Stays null until the one-head stub is first inflated, so a non-null value shows that
     * inflation has already happened.
     */
    private var giftOneHeadIcon: GiftOneHeadView? = null
    private var backgroundView: V6ImageView? = null
    private var contentTV: TextView? = null
    private var curGiftInfo: GiftInfo? = null

    /**
     * Prop type codes for gifts whose typeId is 201; the 4020 codes below reuse some of these
     * strings with other meanings, so "2" means no head here but two heads there.
     */
    private val TYPE_201_NO_HEAD = "2"
    private val TYPE_201_TWO_HEAD = "3"
    private val TYPE_201_GIVER_HEAD = "4"
    private val TYPE_201_RECEIVE_HEAD = "5"

    private val TYPE_4020_NO_HEAD = "1"
    private val TYPE_4020_TWO_HEAD = "2"
    private val TYPE_4020_ONE_HEAD = "3"

    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        // The non-null assertion makes construction fail at once if the layout has no video
        // container.
        mVideoContainer = findViewById<FrameLayout>(R.id.video_view)!!
        giftTwoHeadView = findViewById(R.id.gift_two_head_view)
        giftOneHeadStub = findViewById(R.id.gift_one_head_stub)
        backgroundView = findViewById(R.id.background)
        backgroundView?.isClickable = false
        contentTV = findViewById(R.id.tv_gift_content)
    }

    override fun obtainVideoViewContainer(): ViewGroup {
        return mVideoContainer
    }

    override fun obtainLifecycleOwner(): LifecycleOwner {
        return lifecycleOwner
    }

    fun initPlayerController(lifecycleOwner: LifecycleOwner, playerAction: I6AnimListener) {
        this.lifecycleOwner = lifecycleOwner
        setAnimListener(playerAction)
    }

    fun startVideoGift(
        filePath: String,
        loopTimes: Int,
        giftInfo: GiftInfo?,
        priority: VideoSrc.Priority
    ) {
        Log.e(TAG, "startVideoGift")
        // An empty path returns before curGiftInfo is replaced, so the previous gift stays stored.
        if (TextUtils.isEmpty(filePath)) return
        curGiftInfo = giftInfo
        startPlay(priority, filePath, loopTimes)
    }

    /**
     * Must follow startVideoGift, because it reads the gift stored there; with no stored gift,
     * nothing is shown.
     */
    fun onVideoStart() {
        switchShowFloatView(curGiftInfo)
    }

    /**
     * 浮层切换展示
     *
     * @param currentGift
     */
    private fun switchShowFloatView(currentGift: GiftInfo?) {
        if (currentGift == null) {
            return
        }
        // Any typeId other than 201 or 4020 leaves the overlays as they are.
        when (currentGift.typeId) {
            201 -> {
                Log.d(TAG, "SocketUtil.TYPEID_201")
                showTextView(currentGift)
            }
            4020 -> {
                Log.d(TAG, "SocketUtil.TYPEID_4020")
                val propType = currentGift.propType
                // A prop type that converts to 0, such as "0", skips the overlay and does not hide
                // anything already shown.
                if (CharacterUtils.convertToInt(propType) > 0) {
                    showSpecialTextView(currentGift)
                }
            }
        }
    }

    /**
     * 显示特殊道具礼物的内容
     *
     * @param currentGift 当前礼物的信息
     */
    private fun showSpecialTextView(currentGift: GiftInfo?) {
        if (currentGift == null) {
            return
        }
        val propType = currentGift.propType
        val byPic = currentGift.byPic
        val toPic = currentGift.toPic
        // The two-head view is shown only when both avatar URLs are present; otherwise nothing
        // changes.
        if (TYPE_4020_TWO_HEAD == propType) {//显示双头像类型
            if (!TextUtils.isEmpty(byPic) && !TextUtils.isEmpty(toPic)) {
                giftTwoHeadView?.visibility = VISIBLE
                giftTwoHeadView?.setGiftInfo(currentGift)
            }
        } else if (TYPE_4020_ONE_HEAD == propType) {
            // For 4020 gifts the one-head view always gets type 1, the same value the 201 receiver
            // case passes.
            inflateGiftOneHead(currentGift, 1)
        } else if (TYPE_4020_NO_HEAD == propType) {
            inflateGiftNoHead(currentGift, true)
        } else {
            hideTextView()
        }
    }

    /**
     * 显示道具礼物的内容
     *
     * @param currentGift 当前礼物的信息
     */
    private fun showTextView(currentGift: GiftInfo?) {
        if (currentGift == null) {
            return
        }
        val propType = currentGift.propType
        val byPic = currentGift.byPic
        val toPic = currentGift.toPic
        backgroundView?.isClickable = false
        if (TYPE_201_NO_HEAD == propType) {
            inflateGiftNoHead(currentGift, false)
        } else if (TYPE_201_TWO_HEAD == propType) {
            if (!TextUtils.isEmpty(byPic) && !TextUtils.isEmpty(toPic)) {
                giftTwoHeadView?.visibility = VISIBLE
                giftTwoHeadView?.setGiftInfo(currentGift)
            }
        } else if (TYPE_201_GIVER_HEAD == propType) {
            // Passes 0 for the giver avatar; the receiver case below passes 1.
            inflateGiftOneHead(currentGift, 0)
        } else if (TYPE_201_RECEIVE_HEAD == propType) {
            inflateGiftOneHead(currentGift, 1)
        } else {
            hideTextView()
        }
    }

    /**
     * Does nothing when the layout has no stub.
     */
    private fun inflateGiftOneHead(currentGift: GiftInfo, type: Int) {
        giftOneHeadStub?.apply {
            // A ViewStub can be inflated only once, so checking the cached view keeps later calls
            // from inflating it again.
            if (giftOneHeadIcon == null) {
                inflate()
                giftOneHeadIcon = this@VideoGiftView.findViewById(R.id.gift_one_head_view)
            }
            giftOneHeadIcon!!.visibility = VISIBLE
            giftOneHeadIcon!!.setGiftInfo(currentGift, type)
        }
    }

    private fun inflateGiftNoHead(currentGift: GiftInfo, isClickable: Boolean) {
        // A new GiftInfo is built on each call, and the click listener captures it as the event it
        // posts on the bus.
        val info = GiftInfo()
        backgroundView?.visibility = VISIBLE
        val bgPic = currentGift.bgPic
        backgroundView?.setImageURI(bgPic)
        val layoutParams = backgroundView?.layoutParams
        layoutParams?.height = DensityUtil.dip2px(75f)
        // The first parse turns entity-escaped markup into tags and the second renders them, so
        // "&lt;b&gt;hi&lt;/b&gt;" becomes "<b>hi</b>" and then a bold "hi".
        val propMsg = Html.fromHtml(currentGift.propMsg).toString()
        contentTV?.visibility = VISIBLE
        contentTV?.text = Html.fromHtml(propMsg)
        backgroundView?.isClickable = isClickable
        backgroundView?.setOnClickListener {
            Tracker.onClick(it)
            // Link type "1" forwards linktuid, and type "2" forwards link, also stored in the
            // linktuid field. Any other link type, an empty id or link, or a context that is not
            // an Activity posts nothing.
            if ("1" == currentGift.linktype && !TextUtils.isEmpty(currentGift.linktuid)) {
                val context = context
                if (context is Activity) {
                    info.linktype = "1"
                    info.linktuid = currentGift.linktuid
                    V6RxBus.postEvent(info)
                }
            } else if ("2" == currentGift.linktype && !TextUtils.isEmpty(currentGift.link)) {
                val context = context
                if (context is Activity) {
                    info.linktype = "2"
                    info.linktuid = currentGift.link
                    V6RxBus.postEvent(info)
                }
            }
        }
    }

    /**
     * Hides every overlay; views shown for earlier gifts stay visible until this runs, because
     * showing a new gift does not clear them.
     */
    fun hideTextView() {
        contentTV?.visibility = GONE
        backgroundView?.visibility = GONE
        giftTwoHeadView?.visibility = GONE
        giftOneHeadIcon?.visibility = GONE
    }

    private fun getResourceLayout(): Int {
        // This layout must contain the view ids looked up in init.
        return R.layout.video_gift
    }

    fun attachView() {
        Log.e(TAG, "attachView alphaVideoView.")
    }

    /**
     * Stops playback first and then clears every overlay view.
     */
    fun detachView() {
        stopPlay()
        hideTextView()
        Log.e(TAG, "detach alphaVideoView.")
    }

    fun releasePlayerController() {
        release()
    }

    companion object {
        const val TAG = "VideoGiftView"
    }
}
