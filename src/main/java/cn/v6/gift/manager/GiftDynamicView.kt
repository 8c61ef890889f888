/*
 * Plays full-screen gift animations inside a caller-supplied RelativeLayout and overlays a clean
 * button and a giver-info panel on top. setLifeCycleOwner and setRootDynamicView must both run
 * before commit, because commit reads the lifecycleOwner and dynamicRootView lateinit fields while
 * building the views. commit creates a GiftDynamicViewManger and observes its LiveData streams.
 * MP4 beans go to VideoGiftController, VAP and VAPX beans go to VapView, and pose beans only
 * update the giver panel. Both players report start and end through the shared MyAnimCallback.
 * Start posts the show-button event, and end calls notifyCurrentAnimFinish on the manager. The
 * host lifecycle then clears and suspends playback on stop, resumes it on resume, and tears
 * everything down on destroy.
 */
package cn.v6.gift.manager

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import cn.v6.gift.R
import cn.v6.gift.animinterface.GiftAnimCallBack
import cn.v6.gift.bean.Gift
import cn.v6.gift.bean.GiftDynamicBean
import cn.v6.gift.event.GiftCleanAnimationBtnState
import cn.v6.gift.giftutils.GiftDynamicViewManger
import cn.v6.gift.view.VapView
import cn.v6.gift.view.VideoGiftView
import cn.v6.giftanim.controller.VideoGiftController
import cn.v6.sixroom.video.special.VideoSrc
import cn.v6.sixroom.video.special.play.PlayTaskHandle
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.utils.DensityUtil
import cn.v6.v6library.utils.LocalKVDataStore
import cn.v6.v6library.utils.LogUtils

import com.common.base.image.V6ImageView
import com.common.bus.V6RxBus

class GiftDynamicView {

    /**
     * Assigned in commit and used only to inflate the overlay layout in initView.
     */
    private lateinit var mContext: Context
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * One instance is handed to both VideoGiftController and VapView in initListener, so both
     * players report through the same two methods.
     */
    private val animCallBack: MyAnimCallback = MyAnimCallback()


    inner class MyAnimCallback : GiftAnimCallBack {
        override fun onAnimDynamicEnd(tag: String) {
            LogUtils.iToFile("giftDynamic", "onAnimDynamicEnd ${tag}")
            giftDynamicViewManger?.notifyCurrentAnimFinish()

        }

        override fun onAnimDynamicStart(tag: String) {
            LogUtils.iToFile("giftDynamic", "onAnimDynamicStart ${tag}")
            showGiftCleanBtn()
        }

    }

    private var giftCleanBtn: ImageView? = null
    private var giverInfoRL: RelativeLayout? = null
    private var giverAvatar: V6ImageView? = null
    private var giverNick: TextView? = null

    private lateinit var dynamicRootView: RelativeLayout
    private var videoGiftView: VideoGiftView? = null
    private var vapView: VapView? = null
    private var videoGiftController: VideoGiftController? = null

    /**
     * GIFT_ANIM and KEY_ANIM_CLEAN are the store name and key that giftCleanBtnClick writes
     * through LocalKVDataStore.put.
     */
    val GIFT_ANIM: String = "gift_anim"

    val KEY_ANIM_CLEAN: String = "key_anim_clean"

    private var giftDynamicViewManger: GiftDynamicViewManger? = null


    /**
     * Must be called before commit: initView passes lifecycleOwner to VapView and
     * VideoGiftController, and initListener observes its lifecycle.
     */
    fun setLifeCycleOwner(lifecycleOwner: LifecycleOwner) {

        this.lifecycleOwner = lifecycleOwner
        registerCleanClick(lifecycleOwner)
    }

    /**
     * Must be called before commit or resetLayout; reading the lateinit field earlier throws
     * UninitializedPropertyAccessException.
     */
    fun setRootDynamicView(rootView: RelativeLayout) {
        this.dynamicRootView = rootView
    }


    /**
     * Empties the manager's pending queue, stops both players, then posts the hide-button state
     * and hides the giver panel.
     */
    fun cleanAllDynamicAnim() {
        LogUtils.iToFile("giftDynamic", "cleanAllDynamicAnim")
        cleanQueue()
        cleanDynamicAnim()
        hideGiftCleanBtn()
    }


    fun resetLayout() {
        /**
         * 初始化布局
         */
        initGiftBtnLayout()
        resetLayoutParams()

    }


    /**
     * In landscape the root becomes a right-aligned 9:16 column whose height is the shorter screen
     * side. For a 1920x1080 screen that gives 1080 * 9 / 16 = 607 (integer division) wide by 1080
     * tall. Taking min makes the result the same whichever side DensityUtil reports as width. In
     * portrait the root fills its parent.
     */
    private fun resetLayoutParams() {

        val context = ContextHolder.getContext()
        val configuration = context.resources.configuration
        val layoutParams = dynamicRootView.layoutParams
        val orientation = configuration.orientation
        //land
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val screenHeight: Int = DensityUtil.getScreenWidth()
            val screenWidth: Int = DensityUtil.getScreenHeight()
            layoutParams.width = (Math.min(screenHeight, screenWidth) * 9 / 16)
            layoutParams.height = Math.min(screenHeight, screenWidth)
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.gravity = Gravity.RIGHT
            } else if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.gravity = Gravity.RIGHT
            } else if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }

    }

    /**
     * Landscape uses room_o_margin_top for the clean button and dp_size_minus_10 for the giver
     * panel; portrait uses room_p_margin_top and dp_size_60.
     */
    private fun initGiftBtnLayout() {
        val res: Resources = ContextHolder.getContext().resources ?: return

        val orientation = res.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setCleanBtnLayout(res, R.dimen.room_o_margin_top)
            setGiverInfoLayout(res, R.dimen.dp_size_minus_10)
        } else {
            setCleanBtnLayout(res, R.dimen.room_p_margin_top)
            setGiverInfoLayout(res, R.dimen.dp_size_60)
        }
    }

    private fun setGiverInfoLayout(res: Resources, topMarginResId: Int) {
        giverInfoRL?.let {
            // The cast requires giverInfoRL's parent to be a RelativeLayout; any other parent
            // throws ClassCastException.
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = res.getDimensionPixelSize(topMarginResId)
            it.layoutParams = layoutParams

        }
    }

    private fun setCleanBtnLayout(res: Resources, topMarginResId: Int) {
        // A fresh params object is built on every call, so rules from earlier calls are replaced
        // rather than added up; the right margin uses the portrait dimension in both orientations.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.rightMargin = res.getDimensionPixelSize(R.dimen.room_p_margin_right)
        layoutParams.topMargin = res.getDimensionPixelSize(topMarginResId)
        giftCleanBtn?.let {
            it.layoutParams = layoutParams
        }
    }


    fun addOtherMsgGift(gift: Gift) {
        LogUtils.d("DynamicGift", "addOtherMsgGift")
        // Before commit the manager is null and the gift is dropped.
        giftDynamicViewManger?.addOtherMsgGift(gift)
    }


    fun commit(context: Context) {
        this.mContext = context
        // The manager must exist before initViewModel observes its LiveData. initView must run
        // before initListener, which wires callbacks into the players it creates.
        giftDynamicViewManger = GiftDynamicViewManger()
        initView()
        initViewModel()
        initListener()
    }

    private fun initView() {
        videoGiftView = VideoGiftView(dynamicRootView.context)
        vapView = VapView(dynamicRootView.context)
        vapView?.setLifecycleOwner(lifecycleOwner)
        // VideoGiftView is added before VapView, so the VAP layer draws above the MP4 layer.
        dynamicRootView.addView(videoGiftView)
        dynamicRootView.addView(vapView)
        vapView?.layoutParams?.let { it.width = ViewGroup.LayoutParams.MATCH_PARENT; it.height = ViewGroup.LayoutParams.MATCH_PARENT; }
        videoGiftController = VideoGiftController(lifecycleOwner, videoGiftView)

        // Inflated without attaching and then added, so the XML layout params are resolved against
        // dynamicRootView. Added last, the overlay sits above both players.
        val inflate: View? = LayoutInflater.from(mContext).inflate(R.layout.include_room_dynamic_gift, dynamicRootView, false)
        dynamicRootView.addView(inflate)
        giftCleanBtn = dynamicRootView.findViewById(R.id.iv_gift_clean)
        giverAvatar = dynamicRootView.findViewById(R.id.iv_giver_avatar)
        giverNick = dynamicRootView.findViewById(R.id.tv_giver_nick)
        giverInfoRL = dynamicRootView.findViewById(R.id.rl_giver_info)

        initGiftBtnLayout()

    }


    private fun showGiftCleanBtn() {

        // "1" means show and "0" means hide. Only the event is posted; the button's visibility is
        // left to whoever receives it.
        V6RxBus.postEvent(GiftCleanAnimationBtnState("1"))

    }

    private fun hideGiftCleanBtn() {

        V6RxBus.postEvent(GiftCleanAnimationBtnState("0"))
        // Hiding the clean state also hides the giver panel, so both disappear together when an
        // animation run ends or is cleared.
        giverInfoRL?.isGone = true
    }

    private fun initListener() {
        lifecycleOwner.lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun attachCreateState() {
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun attachResumeState() {
                giftDynamicViewManger?.susPend(false)

            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun attachStopState() {
                // Clears first so nothing is left playing, then suspends the manager until
                // ON_RESUME calls susPend(false).
                cleanAllDynamicAnim()
                giftDynamicViewManger?.susPend(true)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun attachDestroyState() {
                onDestory()
            }


        })
        // Recomputes margins only when the right edge moves, such as a width change on rotation; a
        // purely vertical move is ignored.
        dynamicRootView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom -> if (right != oldRight) initGiftBtnLayout() }

        videoGiftController?.giftCallback = animCallBack
        vapView?.setGiftCallback(animCallBack)

    }

    fun giftCleanBtnClick() {
        // Stores true under KEY_ANIM_CLEAN before clearing, so the user's clean choice is
        // persisted alongside the immediate stop.
        LocalKVDataStore.put(GIFT_ANIM, 0, KEY_ANIM_CLEAN, true)
        cleanAllDynamicAnim()
    }


    private fun cleanDynamicAnim() {
        LogUtils.d("DynamicGift", "cleanDynamicAnim")
        videoGiftController?.detachView()
        vapView?.stop()
    }

    private fun cleanQueue() {
        giftDynamicViewManger?.cleanQueue()
    }


/**********************************************数据*********************************************/

    private fun initViewModel() {
        // The streams are observed with observeForever, which is not tied to any lifecycle, so
        // onDestory must remove each observer by hand.
        giftDynamicViewManger?.registerDynamicGift()

        giftDynamicViewManger?.poseData?.observeForever(poseDataObserver)
        giftDynamicViewManger?.durationData?.observeForever(durationDataObserver)
        giftDynamicViewManger?.mp4Data?.observeForever(mp4DataObserver)
        giftDynamicViewManger?.vapData?.observeForever(vapDataObserver)
        giftDynamicViewManger?.vapxData?.observeForever(vapxDataObserver)

    }


    /**
     * lazy keeps one instance per observer, so the object passed to removeObserver in onDestory is
     * the same one that was registered.
     */
    private val poseDataObserver: Observer<GiftDynamicBean> by lazy {
        Observer<GiftDynamicBean> {
            loadPoseAnim(it)
        }
    }

    private val durationDataObserver: Observer<Boolean> by lazy {
        Observer<Boolean> {
            // Only false acts, hiding the clean button and giver panel; true is ignored.
            if (!it) {
                hideGiftCleanBtn()
            }
        }
    }

    private val mp4DataObserver: Observer<GiftDynamicBean> by lazy {
        Observer<GiftDynamicBean> {
            loadMp4(it)
        }
    }
    private val vapDataObserver: Observer<GiftDynamicBean> by lazy {
        Observer<GiftDynamicBean> {
            loadVap(it)
        }
    }
    /**
     * VAPX beans share the VAP path and play through the same VapView.
     */
    private val vapxDataObserver: Observer<GiftDynamicBean> by lazy {
        Observer<GiftDynamicBean> {
            loadVap(it)
        }
    }

    private fun loadVap(it: GiftDynamicBean?) {


        LogUtils.i("giftDynamic", "vap: loadVap $it")
        // A null bean or a bean without a gift plays nothing; otherwise it plays with priority
        // SECOND_TEAM_SUB_1 and then updates the giver panel.
        it?.let {
            it.gift?.let { it2 ->
                displayGiftInfo("vap", it2.id, it2.title)

                vapView?.playGift(it, VideoSrc.Priority.SECOND_TEAM_SUB_1)
                showGiverInfo(it2)
            }

        }

    }

    private fun loadMp4(it: GiftDynamicBean?) {
        it?.let {
            // The same null rules as loadVap apply, but playback goes through VideoGiftController.
            it.gift?.let { it2 ->
                displayGiftInfo("mp4", it2.id, it2.title)
                videoGiftController?.playGift(it, VideoSrc.Priority.SECOND_TEAM_SUB_1)

                showGiverInfo(it2)

            }


        }
    }

    /**
     * Pose beans start no playback here; they only refresh the giver panel.
     */
    private fun loadPoseAnim(it: GiftDynamicBean?) {

        LogUtils.d("DynamicGift", "loadPoseAnim")
        it?.let {
            it.gift?.let {
                showGiverInfo(it)
            }

        }
    }

    private fun showGiverInfo(tempGift: Gift) {
        val sliceConfig = "0"

        // With sliceConfig fixed at "0", this check always takes the hide branch; the display
        // branch needs the value "1".
        if (TextUtils.isEmpty(sliceConfig) || "1" != sliceConfig) {

            giverInfoRL?.isGone = true
        } else {
            LogUtils.d("giftDynamic", " showGiver ${sliceConfig} ")
            val avatar = tempGift.byPic
            val nick = tempGift.byName
            LogUtils.d("giftDynamic", "avatar ${avatar} , nick ${nick} ")
            // Both avatar and nick must be non-empty; otherwise the panel keeps its current
            // visibility.
            if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(nick)) {
                giverAvatar?.setImageURI(avatar)
                giverNick?.setText(nick)
                // Selection lets the nick scroll as a marquee if its layout sets marquee
                // ellipsizing.
                giverNick?.setSelected(true)
                giverInfoRL?.isVisible = true
            }
        }
    }

    /**
     * Runs from ON_DESTROY. It unregisters the manager, detaches the five observers, clears all
     * animations and releases PlayTaskHandle.
     */
    fun onDestory() {
        giftDynamicViewManger?.let {
            it.unRegisterDynamicGift()

            it.poseData?.removeObserver(poseDataObserver)
            it.durationData?.removeObserver(durationDataObserver)
            it.mp4Data?.removeObserver(mp4DataObserver)
            it.vapData?.removeObserver(vapDataObserver)
            it.vapxData?.removeObserver(vapxDataObserver)

        }


        cleanAllDynamicAnim()
        release()
    }

    private fun release() {

        PlayTaskHandle.release()
    }


    private fun displayGiftInfo(giftType: String, id: String, title: String) {
    }


    fun setRuid(ruid: String) {

    }

    private fun registerCleanClick(lifecycleOwner: LifecycleOwner) {

    }


}
