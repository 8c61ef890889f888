/*
 * Shows a gift box panel that loads gift categories from a ReadGiftEngine into
 * mDisplayWrapTypeList, pages them in a ViewPager2 with a title navigator, and sends the chosen
 * gift over TcpPipeBus to one target or to each selected mic user. The constructor runs a fixed
 * chain of init steps. show() refreshes the stock mask, rebuilds gift data when needed and moves
 * to a wanted or default page. Selection arrives through GiftBoxSelectEvent and is kept in
 * mSelectGiftInfo, which drives the count list, receiver views, intro popups and anonymous toggle.
 * onDismiss() detaches the bus subscriptions.
 */
package cn.v6.giftbox.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.v6.gift.bean.Gift
import cn.v6.gift.bean.NewUserGuide
import cn.v6.gift.bean.RepertoryBean
import cn.v6.gift.bean.SendNum
import cn.v6.gift.bean.WrapGiftType
import cn.v6.gift.event.UpdateCoinNum
import cn.v6.gift.giftutils.ConfigUpdataDispatcher
import cn.v6.gift.giftutils.GiftBoxUserManager
import cn.v6.gift.giftutils.GiftJsonParser
import cn.v6.gift.giftutils.SafeNumberSwitchUtils
import cn.v6.giftbox.R
import cn.v6.giftbox.adapter.GiftBoxPageAdapter2
import cn.v6.giftbox.adapter.ReceiveGIftUserAdapter
import cn.v6.giftbox.bean.GiftDiscountPropMsg
import cn.v6.giftbox.bean.ReadGiftEngine
import cn.v6.giftbox.bean.ReplaceGiftIdBean
import cn.v6.giftbox.bean.RoomBusinessInfoManager
import cn.v6.giftbox.bean.SelectGiftInfo
import cn.v6.giftbox.bean.SendGiftBean
import cn.v6.giftbox.bean.UserBean
import cn.v6.giftbox.bean.WantGift
import cn.v6.giftbox.converter.MultiSendGiftConverter
import cn.v6.giftbox.event.BallonGiftSendEvent
import cn.v6.giftbox.event.GiftBixInfoViewEvent
import cn.v6.giftbox.event.GiftBoxSelectEvent
import cn.v6.giftbox.event.GiftMaiXuStateEvent
import cn.v6.giftbox.event.MethodMessageEvent
import cn.v6.giftbox.event.OpenPageEvent
import cn.v6.giftbox.event.RadioBoxSelectNumEvent
import cn.v6.giftbox.event.RefreshMessageEvent
import cn.v6.giftbox.event.StockUpgradeEvent
import cn.v6.giftbox.event.UpdateGiftStocktEvent
import cn.v6.giftbox.manger.RoomBusinessManager
import cn.v6.giftbox.request.FollowRequest
import cn.v6.giftbox.utils.GiftBoxAnimatorUtils
import cn.v6.giftbox.utils.GiftBoxUtils
import cn.v6.giftbox.utils.MultiGiftSecnCheckUtils
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.bean.EventBean
import cn.v6.v6library.bean.RadioUser
import cn.v6.v6library.bean.SoundUser
import cn.v6.v6library.bean.UserInfoBean
import cn.v6.v6library.bean.UserInfoUoption
import cn.v6.v6library.constants.MethodMessage
import cn.v6.v6library.event.EventManager
import cn.v6.v6library.event.EventObserver
import cn.v6.v6library.net.CommonObserverV3
import cn.v6.v6library.socket.TcpPipeBus
import cn.v6.v6library.socket.common.TcpResponse
import cn.v6.v6library.utils.CharacterUtils
import cn.v6.v6library.utils.DensityUtil
import cn.v6.v6library.utils.H5UrlUtil
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.UserInfoUtils
import cn.v6.v6library.utils.singleClick

import com.bytedance.applog.tracker.Tracker
import com.common.bus.BaseEvent
import com.common.bus.V6RxBus
import com.lib.adapter.RecyclerViewAdapter
import com.lib.adapter.attach
import com.lib.adapter.clickListener
import com.lib.adapter.extension.putItems
import com.lib.adapter.holder.RecyclerViewHolder
import com.lib.adapter.holderBindListener
import com.lib.adapter.match

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.TimeUnit

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 金币礼物盒
 */
class GiftBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Includes the identity hash so each instance has its own tag. attachEvent registers RxBus
     * subscriptions under it and detachEvent clears them by it, so two boxes alive at once do not
     * remove each other's subscriptions.
     */
    val TAG = "BaseGiftBoxDialog_" + System.identityHashCode(this)
    /**
     * Groups thousands with commas for the balance text, e.g. 1234567 is shown as 1,234,567.
     */
    protected var df = DecimalFormat("###,###")
    /**
     * Count to send. getGiftNumber reads it from sendGiftCountView just before a send; it keeps
     * its previous value when the shown text is empty or not all digits.
     */
    protected var mGiftNumber: Long = 0


    private var mViewPager: ViewPager2? = null
    private var mPagerIndicator: MagicIndicator? = null
    private var mStoreView: TextView? = null
    private var mAnonymousView: ImageView? = null
    private var mGiveGiftView: TextView? = null

    //底部礼物栏
    private var bottomSendGiftView: View? = null
    private var rechargeView: View? = null//充值
    private var currencyTypeIcon: ImageView? = null//货币类型
    private var boxNumRecycleView: NumSelectView? = null
    private var mStarView: NumSelectStarView? = null

    private var rechargeBalanceView: TextView? = null//充值金额
    private var exchangeCoin6View: TextView? = null//去兑换
    /**
     * Count options for the popup list. initNumList fills the defaults before bindAdapter hands
     * the list to the adapter, and updateNumGiftView replaces them with the selected gift's
     * sendNumList when that list is non-empty.
     */
    private val mNumDataList: MutableList<SendNum> = mutableListOf()
    private var mAdapter: RecyclerViewAdapter<SendNum>? = null
    private var recyclerView: RecyclerView? = null
    private var sendGiftCountView: ThinNumView? = null //送出个数

    private var giftCountArrowView: View? = null //个数箭头
    private var vGiftCountBg: View? = null //对去按钮的背景处理
    private var popPadio: RelativeLayout? = null //弹出选择数量列表
    /**
     * Keeps the room uid and alias, the current target, and a saved "change" target.
     * updateFireworksGiftReceiver and setFireworksSendUserInfo move values between these slots;
     * sendGiftToSingle and fillSendGiftBean read the target and the room id.
     */
    protected var mUserManager: GiftBoxUserManager = GiftBoxUserManager.newInstance()
    private var roomUid: String? = null
    private var alias: String? = null
    /**
     * Gift ids read from room info at construction. canReplace checks the selected gift against
     * this list before the type-1 intro event is posted.
     */
    private var allowReplaceSendProp: MutableList<String>? = null


    protected var mEventList: List<EventBean> = ArrayList()

    /**
     * Null until a selection event or performCheckedGIft sets it; set back to null when a socket
     * replacement removes the selected gift.
     */
    protected var mSelectGiftInfo: SelectGiftInfo? = null//代表 选中是哪一个礼物，分类哪一个页面，和当前需要弹出介绍
    /**
     * Set by findGuideGiftView while hidden, or by selectGift(giftId, ...). selectGift(typePos)
     * consumes it and resets it to null once its page is current and the box is showing.
     */
    private var wantGift: WantGift? = null //想要跳转到的礼物
    /**
     * The gift last matched by findGuideGiftView; performCheckedGIft builds the new selection from
     * it.
     */
    private var tempGift: Gift? = null //暂时存储 想要选中的礼物
    protected var userInfoBean: UserInfoBean? = null //选中的人
    /**
     * Replaced as a whole by getCommonGiftTypeList, and only when the engine returns a non-empty
     * list. checkGiftInfoData clears it to force a reload.
     */
    protected var mDisplayWrapTypeList: MutableList<WrapGiftType> = ArrayList() //显示所有的礼物类型
    /**
     * Only the first show without a pending wantGift jumps to the default category; later shows
     * only replay the selection animation.
     */
    private var isFirst = true

    private var mIsLandscape = false //是否是横屏
    private var mPopupWindow: GuideTipsPopupWindow? = null //气泡礼物引导
    private var newUserGuide: NewUserGuide? = null

    /**
     * Written by loadCoin; updateCoinUI reads getLoadCoin() directly rather than this field.
     */
    private var mCoin: Long? = null
    /**
     * Stock count of the gift with id "1563", written by updateShellFromStock. It is shown as the
     * balance while inShellType is true.
     */
    private var mShell: Long = 0 // add shell

    private var mRootView: View? = null
    private var giftContent: LinearLayout? = null
    private var receiveGiftView: RadioBoxMicView? = null //麦序
    private var giftReceiveRL: RelativeLayout? = null //赠送人
    private var giftListUserLayout: View? = null
    private var recyclerviewLayout: View? = null
    private var giftListUser: ListView? = null
    private var gIftUserAdapter: ReceiveGIftUserAdapter? = null

    private var giftBoxReceiveView: GiftBoxReceiveView? = null //房间+接受者列表
    protected var mGiftEngine: ReadGiftEngine? = null //礼物引擎

    private var list: List<SoundUser?>? = null
    private var giftId: String? = null
    private var introType: String? = null

    /**
     * Raw stock list stored by setRepertory; updateStockGift merges it with the engine's stock
     * gifts.
     */
    private var repertoryBeans: ArrayList<RepertoryBean>? = null

    /**
     * Id of the first gift in the category tagged "15", or an empty string; recomputed every time
     * getDisplayWrapTypeList runs.
     */
    private var guideHotGiftId: String? = null

    /*** 库存引导礼物ID  */
    private var guideStoreGiftId: String? = null

    /**
     * Set by getGuideStoreGiftId. It also decides which newUserGuide text the tip popup shows and
     * whether setGiftPosition searches only the last category.
     */
    private var isStoreGiftGuide = false //true 是库存引导气泡 false 是热门引导气泡

    /**
     * Set from the "11" entry of the prop box mask. While true, the bottom send bar is hidden on
     * the stock page and no stock guide gift is chosen.
     */
    private var isStockUpgrade = false //库存模块是否需要升级

    private var mPageAdapter: GiftBoxPageAdapter2? = null  //显示礼物界面的适配器
    var commonNavigator: CommonNavigator? = null

    //监听礼物是否被点击
    private var mGiftSelectObserver: EventObserver? = null

    //礼物的动画处理
    var animatorUtils: GiftBoxAnimatorUtils? = null

    /**
     * True while the page tagged "17" is selected; updateCoinUI then shows the shell icon and
     * shell count instead of coins.
     */
    private var inShellType = false

    /**
     * Set by show() and cleared by onDismiss(). While false, gift targets are parked in wantGift
     * instead of being applied to the pager.
     */
    protected var isShowing = false

    /**
     * Current staggered multi-receiver send; disposed before a new batch starts so two batches
     * never interleave.
     */
    private var mSendGiftToMultiPeopleDisposable: Disposable? = null

    /**
     * Socket subscription for discount messages; disposed separately in detachEvent because it is
     * not registered under TAG.
     */
    private var mDiscountPropDisposable: Disposable? = null

    /**
     * Order matters here. Room ids are set before receivers are built, views are bound before
     * listeners, and initNumList runs before initPopViewLayout gives the list to the adapter.
     * loadData runs while mGiftEngine is still null, so no categories load, a config update is
     * requested, and loadViewPager returns early; the pager is first built by checkGiftInfoData
     * during show().
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_giftbox_radio, this, false)
        addView(view)
        //判断是否是横向
        mIsLandscape = DensityUtil.getScreenWidth() > DensityUtil.getScreenHeight()
        initWrapInfoState()
        initView(view)
        initSubView(view)

        initSubUserInfo()
        initListener()
        initSubListener()
        loadData()
        attachEvent()
        initNumList()
        initPopViewLayout()
        initViewManager()
    }

    /**
     * Skips the request when there is no single receiver or the receiver is the logged-in user.
     * Otherwise it marks the receiver as followed when the response's isFav equals "1". Failures
     * are ignored, which leaves the current follow display unchanged.
     */
    private fun initFollowState() {
        if (userInfoBean != null && !TextUtils.equals(userInfoBean?.id, UserInfoUtils.getLoginUID())) {
            val request = FollowRequest()
            val userId: String = userInfoBean!!.id
            request.getFollow(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserverV3<UserBean>() {
                    override fun onSucceed(content: UserBean?) {
                        LogUtils.e("", content?.isFav)
                        receiveGiftView!!.setSelectedUserFollow(content?.isFav == "1")
                    }

                    override fun onFailed(e: Throwable) {}
                })
        }
    }

    /**
     * The stock mask is checked first so the adapter knows the upgrade state. Gift data is then
     * reloaded if needed, which may build the pager, before navigation runs against it.
     */
    fun show() {
        checkGiftStockMask()
        checkGiftInfoData()
        onShowRefreshUi()
    }

    /**
     * A pending wantGift takes priority over the default page. When its page is already current,
     * no page change happens, so selectGift(typePos) is called directly instead of relying on
     * onPageSelected.
     */
    private fun onShowRefreshUi() {
        isShowing = true
        if (wantGift != null) {
            LogUtils.e(TAG, "onShow wantGift!=null goto page " + wantGift!!.typePos)
            if (mViewPager!!.currentItem != wantGift!!.typePos) {
                mViewPager!!.setCurrentItem(wantGift!!.typePos, false)
            } else {
                selectGift(wantGift!!.typePos)
            }
            isFirst = false
        } else {
            if (isFirst) {
                isFirst = false
                // The index of the parser's default cid in the displayed categories; -1 when it is
                // absent, in which case the pager stays where it is.
                val index = gotoPageIndex
                LogUtils.e(TAG, "loadViewPage default goto page $index")
                if (index != -1) {
                    mViewPager!!.setCurrentItem(index, false)
                }
            } else {
                playCheckedAnimator()
            }
        }
    }
    //得到导航跳转到的位置
    private val gotoPageIndex: Int
        get() {
            var index = -1
            if (null != mDisplayWrapTypeList) {
                index = GiftBoxUtils.getSourceIndex(
                    mDisplayWrapTypeList,
                    GiftJsonParser.getInstance().defaultCid
                )
            }
            return index
        }

    private fun loadData() {
        //用户相关信息
        getUserCoin()
        getCommonGiftTypeList("5")
        loadViewPager()
    }

    /**
     * Stores the list so the private overload can rebuild the receivers now, and can be called
     * again later.
     */
    fun updateOnlineAnchor(list: List<SoundUser?>?) {
        this.list = list
        updateOnlineAnchor()
    }

    /**
     * Rebuilds the receiver view's user list in place from the stored SoundUsers, dropping null or
     * uid-less entries. Default selection comes from updateRadioUserList only when no single
     * receiver is set. Nothing happens before a list has been supplied.
     */
    private fun updateOnlineAnchor() {
        if (receiveGiftView != null && null != list) {
            val receiverList: MutableList<RadioUser>? = receiveGiftView!!.radioUserList
            if (receiverList != null) {
                receiverList.clear()
                for (bean in list!!) {
                    val user: RadioUser? = convertUserListBean(bean)
                    if (user != null) {
                        receiverList.add(user)
                    }
                }
                if (userInfoBean == null) {
                    updateRadioUserList(receiverList)
                }
                receiveGiftView?.setSelectUserBean(userInfoBean)
                receiveGiftView?.notifyDataSetChanged()
            }
        }
    }

    fun clearReceiverGiftViewSelectUserBean() {
        receiveGiftView?.setSelectedUserBean(null)
    }

    /**
     * Returns null for a missing bean or an empty uid. Seat 99 is shown as "主"; any other seat
     * string is kept, e.g. "3" stays "3". Every converted user starts selected while the receiver
     * check box is checked.
     */
    private fun convertUserListBean(bean: SoundUser?): RadioUser? {
        return if (bean == null || TextUtils.isEmpty(bean.uid)) {
            null
        } else {
            val user = RadioUser()
            user.setAlias(bean.alias)
            user.setId(bean.uid)
            val uoption = UserInfoUoption()
            uoption.setPicuser(bean.picuser)
            user.setUoption(uoption)
            if (receiveGiftView!!.isCheckBoxChecked()) {
                user.setSelect(true)
            }
            LogUtils.e("TAGTAG", bean.alias + " seat: " + bean.seat)
            if (99 == CharacterUtils.convertToInt(bean.seat)) {
                user.setMicSeat("主")
            } else {
                user.setMicSeat(bean.seat)
            }
            user
        }
    }

    /**
     * Stores the single receiver, then refreshes the mic list selection, the target text and the
     * follow state. Passing null switches updateReceiverUI to mic-list mode.
     */
    fun setGiftReceiver(userInfoBean: UserInfoBean?) {
        this.userInfoBean = userInfoBean
        updateReceiverUI(userInfoBean)
        receiveGiftView?.setSelectUserBean(userInfoBean)
        updateGiftReceiver()
        initFollowState()
    }

    /**
     * Public entry: calculate is false, so every category is searched in order rather than only
     * the last one.
     */
    fun setGiftPosition(giftId: String) {
        this.giftId = giftId
        setGiftPosition(giftId, false)
    }

    //气泡入口
    fun toGiftGuide() {
        LogUtils.i(TAG, "$mViewPager toStoreGuide isShowing :$isShowing")
        if (mViewPager != null) {
            mViewPager!!.post {
                val guideGiftId =
                    if (!TextUtils.isEmpty(guideStoreGiftId)) {
                        guideStoreGiftId
                    } else {
                        guideHotGiftId
                    }
                setGuideGiftPosition(guideGiftId)
                GiftIconView.saveGuideShowState()
            }
        }
    }

    private fun isNavigationBarShown(): Boolean {
        return true
    }

    /**
     * func: 滑动到引导礼物位置
     */
    protected fun setGuideGiftPosition(giftId: String?) {
        setGiftPosition(giftId, true)
    }

    /**
     * Clears any previous selection first, then finds the gift and either selects it at once or
     * parks it in wantGift. A null id only logs and returns.
     */
    protected fun setGiftPosition(giftId: String?, calculate: Boolean) {
        LogUtils.d(TAG, "giftId $giftId")
        if (giftId == null || mDisplayWrapTypeList == null) {
            LogUtils.e(TAG, "not select giftId $giftId")
            return
        }
        if (mSelectGiftInfo != null) {
            cleanSelectGiftState()
        }
        val size = mDisplayWrapTypeList.size
        // A stock guide always looks in the last category, with positions counted from 0 in that
        // category.
        if (calculate && isStoreGiftGuide) {
            val finalIndex = size - 1
            val wrapType = mDisplayWrapTypeList[finalIndex]
            findGuideGiftView(-1, giftId, calculate, finalIndex, wrapType)
        } else {
            // Categories are searched in order and the first match returns, so a gift listed in
            // two categories is selected in the earlier one.
            var index = -1
            for (wrapType in mDisplayWrapTypeList) {
                index++
                if (findGuideGiftView(-1, giftId, calculate, index, wrapType)) return
            }
        }
    }

    /**
     * indexs is the position before the first gift; callers pass -1 so the first gift gets
     * position 0. Example: a match on the third gift gives giftPosition 2. Returns true on a match
     * so callers can stop searching.
     */
    private fun findGuideGiftView(
        indexs: Int,
        giftId: String,
        calculate: Boolean,
        index: Int,
        wrapType: WrapGiftType
    ): Boolean {
        var giftPosition: Int = indexs
        for (gift in wrapType.typeGiftList) {
            giftPosition++
            if (giftId == gift.id) {
                LogUtils.e(TAG, "typePos = $index giftPosition $giftPosition")
                tempGift = gift

                // While hidden the pager cannot be moved usefully, so the target is kept for
                // onShowRefreshUi to apply on the next show().
                if (isShowing) {
                    LogUtils.e(TAG, " is showing go totypePos = $index giftPosition $giftPosition")
                    selectGift(giftId, index, giftPosition, gift.cid, calculate)
                } else {
                    wantGift = WantGift(giftId, index, giftPosition, gift.cid)
                    wantGift!!.coordinate = calculate
                }
                return true
            }
        }
        return false
    }

    /**
     * func:选中指定礼物
     * @param giftId
     * @param typePos 所在整个viewpager的哪一页
     * @param giftPosition  所在typePos中的哪一个礼物
     */
    private fun selectGift(
        giftId: String?,
        typePos: Int,
        giftPosition: Int,
        cid: String,
        calculate: Boolean
    ) {
        // Overwrites wantGift, then either moves the pager, after which onPageSelected calls
        // selectGift(typePos), or applies the selection at once when that page is already current.
        LogUtils.d(TAG, "selectGift---is Showing select special gift $typePos")
        if (mViewPager != null) {
            wantGift = WantGift(giftId, typePos, giftPosition, cid)
            wantGift!!.coordinate = calculate
            if (mViewPager!!.currentItem != typePos) {
                mViewPager!!.setCurrentItem(typePos, false)
            } else {
                selectGift(typePos)
            }
        }
    }

    /**
     * The balance is refreshed first; a logged-in user also triggers a refresh request for full
     * user info.
     */
    private fun getUserCoin() {
        loadCoin()
        if (UserInfoUtils.isLogin()) {
            getUserInfo()
        }
    }

    private fun getUserInfo() {
        // Asks subscribers for a user info refresh with argument "1"; any new coin value comes
        // back through UpdateCoinNum.
        V6RxBus.INSTANCE.postEvent(RefreshMessageEvent("1") as BaseEvent)
    }

    /**
     * A logged-out user gets 0 whatever coin value is stored.
     */
    fun loadCoin() {
        if (UserInfoUtils.isLogin()) {
            mCoin = getLoadCoin()
        } else {
            mCoin = 0L
        }
        updateCoinUI()
    }

    /**
     * Tapping the overlay closes both the count list and the receiver list and resets both arrows,
     * so only one overlay handler is needed for the two popups.
     */
    private fun initPopViewLayout() {
        recyclerView?.setLayoutManager(LinearLayoutManager(context))
        recyclerView?.setHasFixedSize(true)
        bindAdapter()
        popPadio?.setOnClickListener(View.OnClickListener { v ->
            Tracker.onClick(v)
            popPadio?.visibility = View.GONE
            recyclerviewLayout?.visibility = View.GONE
            giftListUserLayout?.visibility = View.GONE
            giftBoxReceiveView?.showToUserArrow(false)
            giftCountArrowView?.setBackgroundResource(R.drawable.gift_send_count_choose_arrow_down)
        })
    }

    /**
     * Runs first in init so mUserManager has the room uid and alias before any receiver logic
     * falls back to them. Without room info both stay null.
     */
    private fun initWrapInfoState() {
        val roomInfoBean = RoomBusinessInfoManager.getRoomInfo()
        if (roomInfoBean != null) {
            roomUid = roomInfoBean.roominfo.id
            alias = roomInfoBean.roominfo.alias
        }
        allowReplaceSendProp = RoomBusinessInfoManager.getAllowReplaceSendProp()

        mUserManager.setRoomUserInfo(roomUid, alias)
    }

    /**
     * In portrait the content and pager heights come from dimension resources; in landscape the
     * inflated heights are kept.
     */
    private fun initView(rootView: View) {
        mViewPager = rootView.findViewById(R.id.vp_giftbox)
        mPagerIndicator = rootView.findViewById(R.id.magic_indicator2)
        mStoreView = rootView.findViewById(R.id.tv_store)
        mAnonymousView = rootView.findViewById(R.id.tv_anonymous_giftbox)
        mGiveGiftView = rootView.findViewById(R.id.gift_send)

        boxNumRecycleView = rootView.findViewById(R.id.gift_num_view)
        mStarView = rootView.findViewById(R.id.gift_num_star_view)
        recyclerView = rootView.findViewById(R.id.recyclerview)
        popPadio = rootView.findViewById(R.id.pop_radio_box)

        boxNumRecycleView?.setStarListener(mStarView)
        giftContent = rootView.findViewById(R.id.ll_giftbox_content)
        if (!mIsLandscape) {
            // The casts assume giftContent sits in a RelativeLayout and the pager in a
            // LinearLayout; any other parent type throws ClassCastException.
            var layoutParams = giftContent?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height =
                (resources.getDimension(R.dimen.gift_box_height_vertical).toInt())
            giftContent?.setLayoutParams(layoutParams)

            var lp = mViewPager?.layoutParams as LinearLayout.LayoutParams
            lp.height = resources.getDimension(R.dimen.gift_box_viewpage_height).toInt()
            mViewPager?.layoutParams = lp
        } else {
            var lp = mViewPager?.layoutParams as LinearLayout.LayoutParams
            if (!mIsLandscape) {
                lp.height = resources.getDimension(R.dimen.gift_box_viewpage_height).toInt()
            }
            mViewPager?.layoutParams = lp
        }
        //访问商店
        mStoreView?.setOnClickListener { v ->
            Tracker.onClick(v)
            // Jumps to the last page, then posts UpdateGiftStocktEvent so listeners refresh the
            // stock data.
            toStore()
            V6RxBus.INSTANCE.postEvent(UpdateGiftStocktEvent() as BaseEvent)
        }
    }

    /**
     * 更新描述
     */
    private fun updateDescribe() {
        // With no selection, the current popup is left as it is.
        if (mSelectGiftInfo == null) {
            return
        }
        val gift = mSelectGiftInfo!!.gift
        val previousType = introType
        //条件过滤掉不需要的
        if (previousType != gift.introType && "1" == previousType || "2" == previousType) {
            cleanGiftDescribe()
        }
        if (gift != null) {
            if (mSelectGiftInfo!!.isShowPopDes) {
                showGiftDescribe(gift)
            }
        }
    }

    /**
     * func: 分类型弹出对应的界面
     * @param gift
     */
    private fun showGiftDescribe(gift: Gift) {
        // Recording introType lets the next updateDescribe compare against the gift shown now.
        introType = gift.introType
        val type = gift.introType
        if ("1" == type) {
            showIntroView(gift)
        } else if ("2" == type) {
            showIntroH5View(gift)
        }
    }

    /**
     * Gifts without an H5 intro show nothing. The generated URL is written back into the gift
     * itself, so later calls start from that value.
     */
    private fun showIntroH5View(gift: Gift) {
        if (TextUtils.isEmpty(gift.getIntroH5())) {
            return
        }
        val generateH5URL = H5UrlUtil.generateH5URL(gift.getIntroH5())
        gift.setIntroh5(generateH5URL.getUrl())
        V6RxBus.INSTANCE.postEvent(GiftBixInfoViewEvent(2, gift, false) as BaseEvent)
    }

    /**
     * Linear scan of the room's allowed ids; returns false when no list was loaded.
     */
    private fun canReplace(gift: Gift): Boolean {
        var canReplace = false
        if (null == allowReplaceSendProp) {
            return false
        }
        for (i in allowReplaceSendProp!!.indices) {
            if (gift.id == allowReplaceSendProp!![i]
            ) {
                canReplace = true
                break
            }
        }
        return canReplace
    }

    /**
     * Skips the popup only when the text intro is empty and stockExtm is not positive; a stock
     * expiry alone is enough to show it.
     */
    private fun showIntroView(gift: Gift) {
        if (TextUtils.isEmpty(gift.getIntro()) && gift.stockExtm <= 0L) {
            return
        }
        val canReplace = canReplace(gift)
        V6RxBus.INSTANCE.postEvent(
            GiftBixInfoViewEvent(
                1,
                gift,
                canReplace
            ) as BaseEvent
        )
    }

    /**
     * 更新礼物管理
     */
    private fun initViewManager() {
        // The observers use ContextHolder's lifecycle owner, not this view, so they live as long
        // as that owner does. On a replacement message, the selection is dropped first if its gift
        // is being replaced, then the replacement pairs are applied to the categories and the
        // adapter is redrawn.
        val roomBusinessManager = RoomBusinessManager()
        roomBusinessManager.giftReplaceSocket
            .observe(ContextHolder.getLifecycleOwner()
            ) { replaceGiftIdBeans ->
                if (shouldClearSelected(mSelectGiftInfo, replaceGiftIdBeans)) {
                    cleanSelectGiftState()
                    mSelectGiftInfo = null
                }
                replaceGift(roomBusinessManager.replaceGiftBeans)
                // Emptied after use so the same replacement pairs are not applied on the next
                // message.
                roomBusinessManager.replaceGiftBeans.clear()
                if (mPageAdapter != null) {
                    mPageAdapter!!.notifyDataSetChanged()
                }
            }
        // Only redraws; the coin value itself is read again inside updateCoinUI.
        roomBusinessManager.coinChangeData.observe(
            ContextHolder.getLifecycleOwner()
        ) { coinChangeMsgBean -> updateCoinUI() }
        roomBusinessManager.getBallonGiftIds()
    }

    /**
     * True only when a selected gift's id equals the old id of some replacement bean. Any null
     * input gives false. Example: selected "100" with pairs new "200" / old "100" gives true.
     */
    private fun shouldClearSelected(
        giftInfo: SelectGiftInfo?,
        giftIds: List<ReplaceGiftIdBean>?
    ): Boolean {
        if (giftInfo == null) {
            return false
        }
        if (giftIds == null) {
            return false
        }
        if (giftInfo.gift == null) {
            return false
        }
        val selectedId = giftInfo.gift.id
        for (giftId in giftIds) {
            if (TextUtils.equals(selectedId, giftId.getOldGiftId())) {
                return true
            }
        }
        return false
    }

    /**
     * 取消选择礼物
     */
    private fun cleanSelectGiftState() {
        // Posts a fresh GiftBoxSelectEvent on both the RxBus and the EventManager, so subscribers
        // on either bus refresh, including this view's own observer. The multi-send reference is
        // cleared, which makes playCheckedAnimator stop any running animation.
        val giftBoxSelectEvent = GiftBoxSelectEvent()
        V6RxBus.INSTANCE.postEvent(giftBoxSelectEvent as BaseEvent)
        EventManager.getDefault().nodifyObservers(giftBoxSelectEvent, "")
        MultiGiftSecnCheckUtils.giftAtomicReference = null
    }

    protected fun cleanGiftDescribe() {
        // Type 0 with a null gift asks the info view to close.
        V6RxBus.INSTANCE.postEvent(GiftBixInfoViewEvent(0, null, false) as BaseEvent)
    }

    /**
     * The last page is treated as the store page; with no adapter nothing happens.
     */
    private fun toStore() {
        if (mViewPager != null && mPageAdapter != null) {
            mViewPager!!.setCurrentItem(mPageAdapter!!.itemCount - 1, false)
        }
    }

    //初始化麦序中当前登陆用户信息
    private fun initSubUserInfo() {
        // giftBoxReceiveView is bound by initSubView, which init runs before this step; with no
        // config list the receiver view keeps its own data.
        val list = RoomBusinessInfoManager.getGiftUserConf()
        if (list != null) {
            LogUtils.e(
                "TAGTAG",
                "init add "
            )
            giftBoxReceiveView?.setNewData(list)
        }
    }

    /**
     * Binds the bottom bar, receiver and popup views used by the later init steps.
     */
    private fun initSubView(rootView: View) {
        giftContent = rootView.findViewById(R.id.ll_giftbox_content)
        receiveGiftView = rootView.findViewById(R.id.gift_receive_recycle_view)
        giftReceiveRL = rootView.findViewById(R.id.gift_receive_rl)
        bottomSendGiftView = rootView.findViewById(R.id.rl_giftbox_bottom_layout)
        rechargeView = rootView.findViewById(R.id.v_recharge)
        currencyTypeIcon = rootView.findViewById(R.id.iv_coin_icon)
        rechargeBalanceView = rootView.findViewById(R.id.tv_recharge_balance)
        exchangeCoin6View = rootView.findViewById(R.id.tv_exchange)
        sendGiftCountView = rootView.findViewById(R.id.tnv_send_gift_count)

        giftCountArrowView = rootView.findViewById(R.id.v_send_count_arrow)
        vGiftCountBg = rootView.findViewById(R.id.v_gift_count_bg)
        giftListUser = rootView.findViewById(R.id.gift_list_user_pop)
        recyclerviewLayout = rootView.findViewById(R.id.recyclerview_layout)
        giftListUserLayout = rootView.findViewById(R.id.gift_list_user_layout)
        giftBoxReceiveView = rootView.findViewById(R.id.gift_receive_view)
        mRootView = rootView.findViewById(R.id.fl_container)

        //初始化赠送个数
        if (mNumDataList.isNotEmpty())
            sendGiftCountView?.setNum(mNumDataList[0].num)
    }

    /**
     * 金币与购买入口
     */
    private fun initSubListener() {
        //点击赠送人 弹出下拉列表
        giftBoxReceiveView?.setOnClickListener(View.OnClickListener { v ->
            Tracker.onClick(v)
            // Opening rebuilds the receiver adapter from the current user list before showing it;
            // a tap while it is open closes it.
            if (giftListUserLayout != null && giftListUserLayout!!.getVisibility() == View.GONE) {
                initGiftBoxReceiver()
                popPadio?.setVisibility(View.VISIBLE)
                giftListUserLayout?.setVisibility(View.VISIBLE)
                giftBoxReceiveView?.showToUserArrow(true)
            } else {
                hidGiftListLayout()
            }
        })
        //点击充值
        disposeClick(rechargeView, Consumer<Unit> { toRecharge() })

        //点击兑换金币
        disposeClick(exchangeCoin6View, Consumer<Unit> { toRecharge() })
        // The !! requires the layout to contain v_gift_count_bg.
        vGiftCountBg!!.setOnClickListener(View.OnClickListener { v ->
            Tracker.onClick(v)
            popPadio?.setVisibility(View.VISIBLE)
            recyclerviewLayout?.setVisibility(View.VISIBLE)
            giftCountArrowView?.setBackgroundResource(R.drawable.gift_send_count_choose_arrow_up)
        })
    }

    private fun toRecharge() {
        // The box is asked to hide first. 100 ms later either page "2" opens or, when logged out,
        // the logout message is posted.
        V6RxBus.INSTANCE.postEvent(
            MethodMessageEvent(
                MethodMessage.HIDE_GIFT_BOX,
                "关闭宝箱"
            ) as BaseEvent
        )
        rechargeView?.postDelayed({
            if (UserInfoUtils.isLogin()) {
                V6RxBus.INSTANCE.postEvent(OpenPageEvent("2") as BaseEvent)
            } else {
                V6RxBus.INSTANCE.postEvent(
                    MethodMessageEvent(
                        MethodMessage.LOGOUT_MESSAGE,
                        "未登录"
                    ) as BaseEvent
                )
            }
        }, 100)
    }


    /**
     * Closes only the receiver popup and overlay; the count list is left as it is.
     */
    private fun hidGiftListLayout() {
        popPadio?.setVisibility(View.GONE)
        giftListUserLayout?.setVisibility(View.GONE)
        giftBoxReceiveView?.showToUserArrow(false)
    }

    private fun bindAdapter() {
        // The divider is hidden on the last row, and also when only one row exists; with the six
        // defaults, row 5 has none. A tapped row closes the popup and posts
        // RadioBoxSelectNumEvent, which attachEvent routes back to sendGiftCountView.
        mAdapter = RecyclerViewAdapter<SendNum>(context)
            .match(SendNum::class, R.layout.item_radio_box_select_num)
            .holderBindListener { holder: RecyclerViewHolder, i: Int ->
                val sendNum = mAdapter!!.getItem(i)

                holder.getView<View>(R.id.v_send_num_divier).visibility =
                    if (i == mNumDataList.size - 1 || mNumDataList.size == 1) View.GONE else View.VISIBLE
                (holder.getView<View>(R.id.tv_num) as ThinNumView).setNum(sendNum.num)
                val ivItemStar = holder.getView<ImageView>(R.id.iv_star_icon)
                if ("1" != sendNum.isStar) {
                    ivItemStar.visibility = View.GONE
                } else {
                    ivItemStar.visibility = View.VISIBLE
                }
            }
            .clickListener { _: RecyclerViewHolder, i: Int ->
                val sendNum = mAdapter!!.getItem(i)
                popPadio?.visibility = View.GONE
                recyclerviewLayout?.visibility = View.GONE

                giftCountArrowView?.setBackgroundResource(
                    R.drawable.gift_send_count_choose_arrow_down
                )
                V6RxBus.INSTANCE.postEvent(RadioBoxSelectNumEvent(sendNum.num) as BaseEvent)
            }
            .attach(
                recyclerView!!
            ) as RecyclerViewAdapter<SendNum>
        mAdapter?.putItems(mNumDataList)
    }

    /**
     * RxBus subscriptions are keyed by TAG, so detachEvent clears them all at once. The TCP
     * subscription is disposed there separately; the LiveData subscriptions are not covered by that.
     */
    private fun attachEvent() {
        // Writes coin and wealth into the shared user info bean before redrawing the balance.
        V6RxBus.INSTANCE.toObservable(TAG, UpdateCoinNum::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<UpdateCoinNum> { updateCoinNum ->
                UserInfoUtils.getUserInfoBean().setCoin(updateCoinNum.coin)
                UserInfoUtils.getUserInfoBean().setWealth(updateCoinNum.wealth)
                updateCoinUI()
            })

        //礼物选中的观察者
        mGiftSelectObserver = EventObserver { event, _ ->
            if (event is GiftBoxSelectEvent) {
                mSelectGiftInfo = event.selectGiftInfo
                RoomBusinessInfoManager.setSelectGiftInfo(mSelectGiftInfo)
                updateGiftSelectState()
                if (mPageAdapter != null) {
                    mViewPager!!.post(Runnable {
                        mPageAdapter!!.notifyDataSetChanged()
                        mViewPager!!.post(Runnable { playCheckedAnimator() })
                    })
                }
            }
        }
        // EventManager observers are separate from RxBus; detachEvent removes this one explicitly.
        EventManager.getDefault().attach(mGiftSelectObserver, GiftBoxSelectEvent::class.java)

        //送出个数的监听
        V6RxBus.INSTANCE.toObservable(TAG, RadioBoxSelectNumEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<RadioBoxSelectNumEvent> { event ->
                sendGiftCountView?.setNum(
                    event.num
                )
            })
        // 1030 is the socket type for discount prop messages. A message that arrives before
        // loadViewPager has built mPageAdapter is skipped.
        mDiscountPropDisposable = TcpPipeBus.getInstance().toObservable(1030,
            GiftDiscountPropMsg::class.java
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<GiftDiscountPropMsg> { giftDiscountPropMsg ->
                LogUtils.dToFile(TAG, "giftDiscountPropMsg : $giftDiscountPropMsg")
                // The adapter's discount list is replaced only when the message has one; a message
                // without a list leaves the previous discounts in place.
                if (giftDiscountPropMsg != null && giftDiscountPropMsg.getContent().getGiftDiscountPropBeanList() != null) {
                    mPageAdapter?.giftDiscountPropBeanList =
                        giftDiscountPropMsg.getContent().getGiftDiscountPropBeanList()
                    mPageAdapter?.notifyDataSetChanged()
                    LogUtils.dToFile(TAG, "giftDiscountPropMsg notifyDataSetChanged")
                }
            })

        //RxBus : 监听模块升级消息
        V6RxBus.INSTANCE.toObservable(TAG, StockUpgradeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<StockUpgradeEvent> {
                LogUtils.d(
                    TAG,
                    "=========库存模块升级消息-======="
                )
                // Re-reads the mask so the adapter and the bottom bar match the new upgrade state.
                checkGiftStockMask()
            })

        //监听气泡礼物信息发送
        V6RxBus.INSTANCE.toObservable(TAG, BallonGiftSendEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BallonGiftSendEvent> { event ->
                sendGift(event.text)
            })
    }

    /**
     * An empty mask list leaves isStockUpgrade unchanged. Otherwise it is reset to false, and only
     * the first mask with cid "11" decides it: mask "1" gives true, anything else false. The
     * adapter is told the title and content of that entry.
     */
    private fun checkGiftStockMask() {
        val maskInfos = RoomBusinessInfoManager.getPropBoxMask()
        if (maskInfos.isEmpty()) {
            return
        }
        isStockUpgrade = false
        for (maskInfo in maskInfos) {
            if ("11" != maskInfo.cid) {
                continue
            }

            //库存升级
            isStockUpgrade = TextUtils.equals("1", maskInfo.mask)
            LogUtils.d(
                "giftBoxUpgrade",
                "checkGiftStockMask---  isStockUpgrade: "
                        + isStockUpgrade + " ,title:" + maskInfo.title
                        + " content:" + maskInfo.content
            )
            if (mPageAdapter != null) {
                mPageAdapter!!.updateStockGiftUpgrade(
                    isStockUpgrade,
                    maskInfo.title,
                    maskInfo.content
                )
                mPageAdapter!!.notifyDataSetChanged()
            }
            break
        }
        if (null == mPageAdapter || null == mViewPager) {
            return
        }

        //当前页是否为礼物库
        if (mViewPager!!.currentItem == mPageAdapter!!.itemCount - 1) {
            updateBottomSendView(isStockUpgrade)
        }
    }

    /**
     * Count options are replaced only when the gift has its own non-empty list, and the shown
     * count is reset to that list's first entry. Otherwise the previous options stay, but the
     * adapter is still refreshed.
     */
    fun updateNumGiftView() {
        if (mSelectGiftInfo == null) {
            return
        }
        val num = mSelectGiftInfo!!.gift.sendNumList
        if (null != num && num.size > 0) {
            mNumDataList.clear()
            mNumDataList.addAll(num)
            sendGiftCountView?.setNum(mNumDataList[0].num)
        }
        mAdapter?.updateItems(mNumDataList)
    }

    /**
     * 更新选中礼物后的界面状态
     */
    private fun updateGiftSelectState() {
        // Order: count options, receivers in mic-list mode, intro popup, then the anonymous
        // toggle, which depends on the selected gift's id.
        updateNumGiftView()
        updateReceiverUI(null)
        updateDescribe()
        updateAnonymousState()
    }

    /**
     * 会先判断 是否需要刷新 礼物引擎，然后重新拉数据
     */
    private fun checkGiftInfoData() { //检测礼物礼物数据是否被刷新
        // When the parser flags a refresh, the engine and the list are dropped and the flag is
        // reset, so the next check rebuilds them. A rebuild needs both an empty list and a null
        // engine, so a loaded box is kept across shows.
        if (GiftJsonParser.getInstance().isHasRefreshed) {
            LogUtils.e(TAG, "hasRefreshed---")
            mGiftEngine = null
            GiftJsonParser.getInstance().setHasRefreshed(false)
            mDisplayWrapTypeList.clear()
        }
        if (mDisplayWrapTypeList.isEmpty() && null == mGiftEngine) {
            mGiftEngine = ReadGiftEngine()
            getCommonGiftTypeList("5")
            loadViewPager()
        }
    }

    /*** 得到常规礼物类型  */
    private fun getCommonGiftTypeList(rtype: String) {
        // The local list shadows the field and is copied in only when non-empty. An empty result
        // drops the engine again, so the next show() retries, and requests a config update. On
        // success the stock merge runs first, since it needs the new list in the field, then the
        // room's replacement config, then the result is stored in RoomBusinessInfoManager.
        var mDisplayWrapTypeList = getDisplayWrapTypeList(rtype)
        if (null == mDisplayWrapTypeList) {
            mDisplayWrapTypeList = ArrayList()
        }
        if (mDisplayWrapTypeList.size > 0) {
            this.mDisplayWrapTypeList = mDisplayWrapTypeList
            updateStockGift() //需要更新库存礼物

            //1.1 加载替换设置的礼物
            replaceGift()

            //1.0 存储显示数据
            RoomBusinessInfoManager.addRewriteGift(mDisplayWrapTypeList)
        } else {
            mGiftEngine = null
            LogUtils.iToFile(
                "giftConfig",
                "0 baseGiftBoxDialog ConfigUpdataDispatcher.update2()"
            )
            ConfigUpdataDispatcher.update2()
        }
    }

    /**
     * Pairs are built as (new id, old id) for GiftBoxUtils.replaceGift. The passed list is emptied
     * afterwards, so each list is applied once.
     */
    private fun replaceGift(giftReplaceConfig: MutableList<ReplaceGiftIdBean>?) {
        if (giftReplaceConfig == null) {
            return
        }

        //获取替换数据，进行更新操作
        val replaceList = ArrayList<Pair<String?, String?>>()
        for (bean in giftReplaceConfig) {
            replaceList.add(Pair(bean.getNewGiftId(), bean.getOldGiftId()))
        }
        GiftBoxUtils.replaceGift(mDisplayWrapTypeList, replaceList)
        //清空数据
        giftReplaceConfig.clear()
    }

    /**
     * Unlike the overload above, this leaves the room's config list intact, so it is applied again
     * on every reload.
     */
    private fun replaceGift() {
        val giftReplaceConfig = RoomBusinessInfoManager.getGiftReplaceConfig()
        if (giftReplaceConfig == null) {
            return
        }
        //获取替换数据，进行更新操作
        val replaceList = ArrayList<Pair<String?, String?>>()
        for (bean in giftReplaceConfig) {
            replaceList.add(Pair(bean.getNewGiftId(), bean.getOldGiftId()))
        }
        GiftBoxUtils.replaceGift(mDisplayWrapTypeList, replaceList)
    }

    /**
     * Shell balance and the stock guide gift both come from the same merged stock list.
     */
    protected fun onStockGiftUpdate(stockGift: List<Gift>) {
        updateShellFromStock(stockGift)
        guideStoreGiftId = getGuideStoreGiftId(stockGift)
    }

    /**
     * Gets guide store gift id.
     *
     * @param stockGift the stock gift
     * @return the guide store gift id
     */
    protected fun getGuideStoreGiftId(stockGift: List<Gift>): String {
        val giftList = ArrayList<Gift>()
        // While the stock module needs an upgrade, no stock guide gift is chosen and the hot guide
        // is used.
        if (isStockUpgrade) {
            isStoreGiftGuide = false
            return ""
        }
        for (gift in stockGift) {
            if (gift.stockNum != 0 && !gift.isPopH5) {  //过滤库存为0 详情是h5的礼物
                giftList.add(gift)
            }
        }
        if (giftList.size == 0) {
            LogUtils.dToFile(TAG, "库存中没有免费的引导礼物")
            isStoreGiftGuide = false
            return ""
        }
        // Picks the highest price. Prices are parsed with Long.parseLong, so a non-numeric price
        // throws NumberFormatException. On ties Collections.max keeps the first: prices 100, 300,
        // 300 pick the first 300.
        val maxGift = Collections.max<Gift>(
            giftList,
            java.util.Comparator<Gift> { gift1, gift2 ->
                java.lang.Long.compare(
                    java.lang.Long.parseLong(gift1.price),
                    java.lang.Long.parseLong(gift2.price)
                )
            })
        val maxGiftId: String = maxGift.id
        isStoreGiftGuide = true
        LogUtils.dToFile(
            "newUserGuide", "getGuideStoreGiftId--maxTitle: "
                    + maxGift.title + " ,maxGiftId: " + maxGift.id
                    + " ,maxGiftPrice: " + maxGift.price + " ,isPoseH5: " + maxGift.isPopH5
        )
        return maxGiftId
    }

    /**
     * Returns null while mGiftEngine is null. It also recomputes guideHotGiftId each time it runs.
     */
    fun getDisplayWrapTypeList(rtype: String?): MutableList<WrapGiftType>? {
        val types: MutableList<WrapGiftType>? =
            mGiftEngine?.getRadioGiftList(rtype, ArrayList<String>())
        guideHotGiftId = getGuideHotGiftId(types)
        return types
    }

    /**
     * Gets guide hot gift id.
     *
     * @param types the types
     * @return the guide hot gift id
     */
    protected fun getGuideHotGiftId(types: List<WrapGiftType>?): String {
        var guideHotGiftId: String = ""
        if (null != types && types.isNotEmpty()) {
            for (type in types) {
                val gifts: List<Gift>? = type.getTypeGiftList()
                // The first category tagged "15" with at least one gift supplies its first gift's
                // id; the search stops there. Empty string when none matches.
                if ("15" == type.getTag() && null != gifts && gifts.size > 0) {
                    guideHotGiftId = gifts[0].getId()
                    LogUtils.d(
                        "newUserGuide", "Tag: " + type.getTag() + " ,TagName: " + type.getTagName()
                                + " ,giftTitle: " + gifts[0].getTitle()
                    )
                    break
                }
            }
        }
        LogUtils.d("newUserGuide", "guideHotGiftId: $guideHotGiftId")
        return guideHotGiftId
    }

    /**
     * A null or empty list leaves mShell unchanged. A non-empty list without id "1563" resets it
     * to 0. Example: stockNum 12 on that gift gives mShell 12.
     */
    private fun updateShellFromStock(stockGift: List<Gift>?) {
        if (stockGift == null || stockGift.size <= 0) {
            return
        }
        var isFind = false
        for (gift in stockGift) {
            if ("1563" == gift.id) {
                isFind = true
                LogUtils.i(TAG, gift.id.toString() + "  num =" + gift.stockNum)
                mShell = gift.stockNum.toLong()
                break
            }
        }
        if (!isFind) {
            mShell = 0
        }
        LogUtils.i(TAG, "$isFind updateShellFromStock mShell=$mShell")
    }

    //更新库存礼物
    fun updateStockGift() {
        val repertoryBeans = this.repertoryBeans
        LogUtils.iToFile(TAG, "开始更新库存礼物" + repertoryBeans)
        // A non-null empty list is only logged; it still goes on to the merge below.
        if (repertoryBeans == null || repertoryBeans.isEmpty()) {
            LogUtils.e(TAG, "异常：库存礼物为空")
        }
        // Needs stock data, an engine and loaded categories; without a category tagged "11"
        // nothing changes.
        if (repertoryBeans == null || null == mGiftEngine || mDisplayWrapTypeList.size <= 0) {
            LogUtils.eToFile(
                TAG,
                "数据空" + (repertoryBeans ?: "stock null") + (mGiftEngine ?: "engine null") + mDisplayWrapTypeList
            )
            return
        }

        //获取礼物引擎 库存引用
        val pos = GiftBoxUtils.getSourceIndex(
            mDisplayWrapTypeList,
            "11"
        )
        if (pos >= 0) {
            // The merged list replaces that category's gifts and refreshes the shell balance and
            // guide ids. The animation is replayed 500 ms after the notify so the redrawn pages
            // exist.
            val stockGift = GiftBoxUtils.getRealStockList(repertoryBeans, mGiftEngine!!.getStockGiftList())
            LogUtils.iToFile(TAG, "stockGift$stockGift")
            onStockGiftUpdate(stockGift)

            //更新库存礼物的属性
            mDisplayWrapTypeList[pos].setTypeGiftList(stockGift)

            if (mViewPager != null && mViewPager!!.adapter != null) {
                mViewPager!!.adapter!!.notifyDataSetChanged()
                mViewPager!!.postDelayed({ playCheckedAnimator() }, 500)
            }
        }
    }

    /**
     * Null input is ignored and the stored stock is kept.
     */
    fun updateStockGift(repertoryBeans: ArrayList<RepertoryBean>?) {
        LogUtils.iToFile(TAG, "updateStockGift升级库存宝箱数据：$repertoryBeans")
        if (repertoryBeans != null) {
            setRepertory(repertoryBeans)
            updateStockGift()
        }
    }

    //设置库存数据
    fun setRepertory(repertoryBeans: ArrayList<RepertoryBean>) {
        LogUtils.iToFile(TAG, "setRepertory设置库存宝箱数据：$repertoryBeans")
        this.repertoryBeans = repertoryBeans
    }


    private fun initListener() {
        // After toggling, updateAnonymousState may immediately clear the flag again for gifts that
        // don't allow it.
        mAnonymousView?.setOnClickListener(View.OnClickListener { v: View ->
            Tracker.onClick(v)
            mAnonymousView!!.setSelected(!mAnonymousView!!.isSelected)
            updateAnonymousState()
        })
        //送礼物检测
        mGiveGiftView?.setOnClickListener { v ->
            Tracker.onClick(v)
            if (!UserInfoUtils.isLogin()) {
                V6RxBus.INSTANCE.postEvent(
                    MethodMessageEvent(
                        MethodMessage.LOGOUT_MESSAGE,
                        "未登录"
                    ) as BaseEvent
                )
                return@setOnClickListener
            }
            // A true result from MultiGiftSecnCheckUtils.checkIsMultiSend stops this send.
            if (MultiGiftSecnCheckUtils.checkIsMultiSend()) {
                return@setOnClickListener
            }

            //判断当前的礼物是否为空 或者不可用
            if (mSelectGiftInfo == null) {
                val gift_empty = context.resources.getString(R.string.str_gift_empty)
                V6RxBus.INSTANCE.postEvent(
                    MethodMessageEvent(
                        MethodMessage.TOAST_MESSAGE,
                        gift_empty
                    ) as BaseEvent
                )
                return@setOnClickListener
            }

            // Must run before the branches, because both sendRed and fillSendGiftBean read
            // mGiftNumber.
            getGiftNumber()
            if ("-1001" == mSelectGiftInfo!!.gift.id) {
                //送红包
                sendRed(mGiftNumber.toInt())
                V6RxBus.INSTANCE.postEvent(
                    MethodMessageEvent(
                        MethodMessage.HIDE_GIFT_BOX,
                        "关闭宝箱"
                    ) as BaseEvent
                )
            } else if (mSelectGiftInfo!!.gift != null && "1" == mSelectGiftInfo!!.gift.msgflag) {
                // msgnum "0" means any count uses the message path. Otherwise only the listed
                // counts do; e.g. "1|520" with count 10 sends a plain gift, while count 520 goes
                // on to the message path.
                if ("0" != mSelectGiftInfo!!.gift.msgnum) {
                    val msgNum: String = mSelectGiftInfo!!.gift.msgnum
                    val msgnums: MutableList<String>
                    if (msgNum.contains("|")) {
                        msgnums = Arrays.asList(*msgNum.split("\\|".toRegex()).toTypedArray())
                    } else {
                        msgnums = ArrayList<String>()
                        msgnums.add(msgNum)
                    }
                    if (!msgnums.contains(mGiftNumber.toString())) {
                        sendGift(null)
                        return@setOnClickListener
                    }
                }
                // Gifts on the room's love balloon list take the balloon path; others are routed
                // by id.
                val giftBallonIds = RoomBusinessInfoManager.getGiftBallonIds()
                if (giftBallonIds != null && giftBallonIds.loveBalloonPids != null
                    && giftBallonIds.loveBalloonPids.contains(mSelectGiftInfo!!.gift.id)
                ) { //show ballon
                    showBallonAnimation()
                } else {
                    val giftId: String? = mSelectGiftInfo!!.gift.id
                    if ("1519" == giftId) {
                        showShoutDialog()
                    } else if ("1736" == giftId) {
                        showFireDialog()
                    } else {
                        showEditDialog()
                    }
                }
            } else {
                sendGift(null)
            }
        }
    }

    private fun showFireDialog() {
    }

    private fun showShoutDialog() {
    }

    protected fun sendGiftByH5() {}
    private fun showEditDialog() {
    }

    protected fun showBallonAnimation() {}
    /**
     * Null views are skipped; otherwise the consumer is attached through singleClick.
     */
    fun disposeClick(view: View?, consumer: Consumer<in Unit>) {
        if (view != null) {
            view.singleClick(consumer)
        }
    }

    /**
     * Re-selects the single receiver in the mic list and recomputes the send target.
     */
    private fun updateGiftReceiver() {
        if (null != receiveGiftView) {
            showGiftReceiverViewByGift()
            updateFireworksGiftReceiver(userInfoBean)
        }
    }

    /**
     * A null user means mic-list mode; a user means one explicit target. Either way mUserManager's
     * target is recomputed.
     */
    protected fun updateReceiverUI(userInfo: UserInfoBean?) {
        if (userInfo == null) { //从麦序转到麦序
            updateReceiverViewByChangeGift()
        } else { //单独送礼物给某人
            showGiftReceiverViewByGift()
        }
        updateFireworksGiftReceiver(userInfo)
    }

    /**
     * If the single receiver is in the mic list, only the entry with its id stays selected;
     * otherwise selection falls back to updateRadioUserList. It ends by choosing which receiver
     * view is visible.
     */
    private fun showGiftReceiverViewByGift() {
        if (null != receiveGiftView) {
            val radioUserList: MutableList<RadioUser>? = receiveGiftView!!.radioUserList
            if (userInfoBean != null) {
                if (radioUserList!!.contains(userInfoBean)) {
                    for (mic in radioUserList) {
                        mic!!.setSelect(false)
                    }
                    if (userInfoBean != null) {
                        for (mic in radioUserList) {
                            if (userInfoBean!!.getId() == mic!!.getId()) {
                                mic.setSelect(true)
                                break
                            }
                        }
                    }
                } else {
                    updateRadioUserList(radioUserList)
                }
            } else {
                updateRadioUserList(radioUserList)
            }
            receiveGiftView!!.setSelectUserBean(userInfoBean)
            receiveGiftView!!.notifyDataSetChanged()
        }
        updateReceiverViewByChangeGift()
    }


    /**
     * When the room has a saved user list, each entry with a matching id copies its select flag.
     * Otherwise entries whose seat is "主" are preselected.
     */
    private fun updateRadioUserList(mRadioUserList: List<RadioUser?>?) {
        val radioUserList = RoomBusinessInfoManager.getRadioUserList()
        if (radioUserList.size > 0) {
            if (null != mRadioUserList) {
                for (ubean in mRadioUserList) {
                    for (mic in radioUserList) {
                        if (ubean?.getId() == mic?.getId() && ubean != null) {
                            ubean.setSelect(mic?.isSelect() ?: false)
                        }
                    }
                }
            }
        } else {
            if (null != mRadioUserList) {
                for (mic in mRadioUserList) {
                    if (mic?.getMicSeat().equals("主") && mic != null) {
                        mic.setSelect(true)
                    }
                }
            }
        }
    }

    /**
     * Target order: the given user, else a saved change target (consumed here), else the first
     * shown user, else the room. For selected ids "430", "99" and "98" the label is overridden and
     * the target is swapped to the room, after saving the previous target as the change target.
     * Example: select "99" with user A targeted; the target becomes the room and A is restored on
     * the next call with null.
     */
    private fun updateFireworksGiftReceiver(userInfo: UserInfoBean?) {
        if (null == giftBoxReceiveView) {
            return
        }
        if (null != userInfo) {
            mUserManager.setTargetUserInfo(userInfo.getId(), userInfo.getAlias())
        } else {
            mUserManager.setTargetUserInfo("", "")
            if (!TextUtils.isEmpty(mUserManager.changeUid)) {
                mUserManager.setTargetUserInfo(
                    mUserManager.changeUid,
                    mUserManager.getChangeAlias()
                )
                mUserManager.setChangeUserInfo("", "")
            }
        }
        if (TextUtils.isEmpty(mUserManager.targetUid)) {
            if (giftBoxReceiveView!!.getmShowGiftUserList().size > 0) {
                val bean = giftBoxReceiveView!!.getmShowGiftUserList().get(0)
                if (null != bean) {
                    mUserManager.setTargetUserInfo(bean.getId(), bean.getAlias())
                }
            } else {
                mUserManager.setTargetUserInfo(
                    mUserManager.roomUid,
                    mUserManager.roomAlias
                )
            }
        }
        giftBoxReceiveView!!.setTargetViewText(mUserManager.targetAlias)
        if (null != mSelectGiftInfo) {
            if ("430" == mSelectGiftInfo!!.selectedGiftId) {
                giftBoxReceiveView!!.setTargetViewText("主播及房间注册玩家")
                setFireworksSendUserInfo()
            } else if ("99" == mSelectGiftInfo!!.selectedGiftId) {
                giftBoxReceiveView!!.setTargetViewText("房间注册玩家")
                setFireworksSendUserInfo()
            } else if ("98" == mSelectGiftInfo!!.selectedGiftId) {
                giftBoxReceiveView!!.setTargetViewText("主播和房管")
                setFireworksSendUserInfo()
            }
        }
    }

    /**
     * Saves the current target only if one exists, then points the target at the room.
     */
    protected fun setFireworksSendUserInfo() {
        if (!TextUtils.isEmpty(mUserManager.targetUid)) {
            mUserManager.setChangeUserInfo(
                mUserManager.targetUid,
                mUserManager.targetAlias
            )
        }
        mUserManager.setTargetUserInfo(mUserManager.roomUid, mUserManager.roomAlias)
    }


    private fun updateReceiverViewByChangeGift() {
        // Exactly one of the two receiver views is visible at any time, and isMultiple reads that
        // visibility.
        if (null != receiveGiftView) {
            receiveGiftView!!.setVisibility(if (isShowRadioBoxMicView()) View.VISIBLE else View.GONE)
        }
        if (null != giftBoxReceiveView) {
            giftBoxReceiveView!!.setVisibility(if (isShowRadioBoxMicView()) View.GONE else View.VISIBLE)
        }
    }

    /**
     * The mic list shows unless one of the ids "430", "99" or "98" is selected, or the mic list is
     * empty with no single receiver.
     */
    private fun isShowRadioBoxMicView(): Boolean {
        return !isSelectFireworks() && !isMicEmptyAndNoSelectUser()
    }

    private fun isMicEmptyAndNoSelectUser(): Boolean {
        var isMicEmpty = true
        if (null != receiveGiftView) {
            val list = receiveGiftView!!.radioUserList
            isMicEmpty = list == null || list.size == 0
        }
        return isMicEmpty && userInfoBean == null
    }

    protected fun isSelectFireworks(): Boolean {
        if (null == mSelectGiftInfo) {
            return false
        }
        return if ("430" == mSelectGiftInfo!!.selectedGiftId) {
            true
        } else "99" == mSelectGiftInfo!!.selectedGiftId || "98" == mSelectGiftInfo!!.selectedGiftId
    }

    /**
     * The adapter is created once; later calls swap in the current list. The click handler reads
     * the list again at click time, so position indexes what is shown then.
     */
    private fun initGiftBoxReceiver() {
        var mGifts: MutableList<UserInfoBean>? = null
        if (null != giftBoxReceiveView) {
            mGifts = giftBoxReceiveView?.getmShowGiftUserList()
        }
        if (gIftUserAdapter == null) {
            gIftUserAdapter = ReceiveGIftUserAdapter(mGifts, context)
            giftListUser?.setAdapter(gIftUserAdapter)
            giftListUser?.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                Tracker.onItemClick(parent, view, position, id)
                LogUtils.e("onItemClickListener", "" + position)
                var showGifts: MutableList<UserInfoBean>? = null
                if (null != giftBoxReceiveView) {
                    showGifts = giftBoxReceiveView?.getmShowGiftUserList()
                }
                if (showGifts != null) {
                    val bean = showGifts[position]
                    if (bean != null) {
                        updateReceiverUI(bean)
                    }
                    hidGiftListLayout()
                }
            }
        } else {
            gIftUserAdapter?.setAllList(mGifts)
            gIftUserAdapter?.notifyDataSetChanged()
        }
    }

    private fun initNumList() {
        // Default count options in display order; updateNumGiftView replaces them per gift.
        mNumDataList.add(SendNum("1", true))
        mNumDataList.add(SendNum("10"))
        mNumDataList.add(SendNum("50"))
        mNumDataList.add(SendNum("520"))
        mNumDataList.add(SendNum("1314"))
        mNumDataList.add(SendNum("9999"))
    }

    /**
     * Called on every page change; the balance switches between shell and coin to match.
     */
    protected fun onSelectType(type: String?) {
        inShellType = "17" == type
        updateCoinUI()
    }

    private fun loadViewPager() {
        // Needs categories and a pager. Each call builds a new adapter and navigator and hands the
        // pending wantGift to the adapter.
        if (mDisplayWrapTypeList.isEmpty() || mViewPager == null) {
            LogUtils.e(TAG, ContextHolder.getContext().getString(R.string.load_gift_error))
            return
        }
        animatorUtils = GiftBoxAnimatorUtils()
        mPageAdapter = GiftBoxPageAdapter2(context, mDisplayWrapTypeList)
        mPageAdapter!!.animatorUtils = animatorUtils
        mPageAdapter?.setHasStableIds(true)
        mPageAdapter?.wantGift = wantGift
        mViewPager!!.adapter = mPageAdapter
        initGuideGiftViewListener()
        mViewPager!!.offscreenPageLimit = 1
        // ViewPager2 keeps its pages in a RecyclerView as child 0. With offscreenPageLimit 1 and a
        // cache of 7, neighbouring pages stay bound, so playCheckedAnimator can find their
        // holders.
        val recyclerView = mViewPager!!.getChildAt(0) as RecyclerView
        recyclerView.setItemViewCacheSize(7)
        commonNavigator = CommonNavigator(context)
        commonNavigator?.setScrollPivotX(0.9f)
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Titles cover one fewer than the categories, so the last category has no tab and
                // is reached only by paging or toStore. Example: 5 categories give 4 titles.
                return if (mDisplayWrapTypeList.size >= 1) mDisplayWrapTypeList.size - 1 else 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val wrapType = mDisplayWrapTypeList[index]
                val titleView =
                    GiftBoxPagerTitleView(context, mIsLandscape)
                titleView.setText(wrapType.tagName)
                val isStock =
                    "11" == wrapType.tag
                // Each title build updates the bottom bar for its own category.
                updateBottomSendView(isStock && isStockUpgrade)
                titleView.setOnClickListener(View.OnClickListener { v ->
                    Tracker.onClick(v)
                    mViewPager!!.setCurrentItem(index)
                })
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        commonNavigator?.setAdapter(commonNavigatorAdapter)
        commonNavigator?.setAdjustMode(false)
        mPagerIndicator!!.setNavigator(commonNavigator as IPagerNavigator)
        bind(mPagerIndicator, mViewPager)
    }

    /**
     * Each call registers another callback on the pager.
     */
    private fun bind(magicIndicator: MagicIndicator?, mViewPager: ViewPager2?) {
        mViewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        mViewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // On each page change: the shell mode follows the tag, the bottom bar is hidden on the
            // stock page during an upgrade, a pending wantGift for this page is applied, and the
            // animation replays.
            override fun onPageSelected(position: Int) {
                magicIndicator?.onPageSelected(position)
                val tag = mDisplayWrapTypeList[position].tag
                onSelectType(tag)
                updateBottomSendView("11" == tag && isStockUpgrade)
                selectGift(position)
                playCheckedAnimator()
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator?.onPageScrollStateChanged(state)
            }
        })
    }

    /**
     * Without a multi-send reference, any animation is stopped. Otherwise it animates only when
     * the current page equals the reference's typePos and that page's holder is bound;
     * findViewHolderForAdapterPosition returns null for an unbound page, so nothing runs then.
     */
    internal fun playCheckedAnimator() {
        if (MultiGiftSecnCheckUtils.giftAtomicReference == null) {
            if (this.animatorUtils != null) {
                animatorUtils!!.stopAnimation()
            }
            return
        }
        if (mViewPager == null) {
            return
        }
        if (mViewPager!!.getChildAt(0) is RecyclerView && mViewPager!!.currentItem == MultiGiftSecnCheckUtils.giftAtomicReference.typePos
        ) {
            val recyclerView = mViewPager!!.getChildAt(0) as RecyclerView
            val viewHolder: RecyclerView.ViewHolder? =
                recyclerView.findViewHolderForAdapterPosition(mViewPager!!.currentItem)
            if (viewHolder is GiftBoxPageAdapter2.GiftViewHolder) {
                val holder: GiftBoxPageAdapter2.GiftViewHolder? =
                    recyclerView.findViewHolderForAdapterPosition(mViewPager!!.currentItem) as GiftBoxPageAdapter2.GiftViewHolder?
                if (holder?.mRecycleView != null) {
                    animatorUtils!!.startAnimation(
                        holder.mRecycleView!!,
                        mViewPager!!.currentItem
                    )
                }
            }
        }
    }

    /**
     * Acts only when showing and on the wanted page; otherwise wantGift stays pending.
     */
    internal fun selectGift(typePos: Int) {
        LogUtils.e(TAG, "selectGift -->position $typePos")
        if (mViewPager != null) {
            if (wantGift != null) {
                if (typePos == wantGift!!.typePos && isShowing) {
                    LogUtils.e(TAG, "selectGift -->wantgift is not null $typePos")
                    // The adapter gets a copy of wantGift, since the field is cleared below.
                    // Selection is applied at once, the scroll runs at 500 ms and the animation at
                    // 1000 ms. Clearing wantGift stops later page changes from reselecting it.
                    val wantGift = WantGift(
                        wantGift!!.giftId, wantGift!!.typePos,
                        wantGift!!.giftPos, wantGift!!.cid
                    )
                    wantGift.coordinate = this.wantGift!!.coordinate
                    mPageAdapter!!.selectGift(wantGift)
                    mPageAdapter!!.notifyDataSetChanged()
                    performCheckedGIft()
                    //跳转对应的位置
                    mViewPager!!.postDelayed({ mPageAdapter!!.scrollSelectGift() }, 500)
                    mViewPager!!.postDelayed({ playCheckedAnimator() }, 1000)
                    this.wantGift = null
                }
            }
        }
    }

    /**
     * 选中一个礼物，并刷新对应的选中状态
     */
    private fun performCheckedGIft() {
        // Builds the selection from tempGift with isShowPopDes true, so updateDescribe opens its
        // intro. Returns when no gift has been matched yet.
        if (tempGift == null) {
            return
        }
        LogUtils.e(TAG, "performCheckedGIft")
        mSelectGiftInfo = SelectGiftInfo()
        mSelectGiftInfo!!.selectedGiftId = tempGift?.id
        if (mSelectGiftInfo != null) {
            mSelectGiftInfo!!.gift = tempGift
        }
        if (mSelectGiftInfo != null) {
            mSelectGiftInfo!!.isShowPopDes = true
        }
        updateGiftSelectState()
    }

    protected fun updateCoinUI() {
        // Logged out shows 0 coins. Shell mode shows mShell, e.g. 12345 as "12,345".
        LogUtils.d(TAG, "${getLoadCoin()} coin shell: $shell")
        if (inShellType) {
            currencyTypeIcon?.setImageResource(R.drawable.common_currency_shell)
            rechargeBalanceView?.setText(String.format("%1\$s", df.format(shell)))
        } else {
            currencyTypeIcon?.setImageResource(R.drawable.common_currency6)
            rechargeBalanceView?.setText(String.format("%1\$s", df.format(if (UserInfoUtils.isLogin()) getLoadCoin() ?: 0L else 0L)))
        }
    }

    fun getLoadCoin(): Long? {
        // Not cached: each call reads the login user's coin again.
        return UserInfoUtils.getLoginUserCoin6()
    }

    protected val shell: Long
        get() = mShell

    private fun initGuideGiftViewListener() {
        // Stock guides show newUserGuide.bank, hot guides newUserGuide.hot; while newUserGuide is
        // null no tip is shown.
        mPageAdapter?.onGuideGiftViewListener = (object :
            GiftBoxPageAdapter2.OnGuideGiftViewListener {
            override fun updateGuideGiftViewPos(anchor: View?) {
                if (null != newUserGuide) {
                    showTipsPop(
                        anchor,
                        if (isStoreGiftGuide) newUserGuide!!.bank else newUserGuide!!.hot
                    )
                    LogUtils.dToFile(
                        "newUserGuide", "newUserGuide: " + newUserGuide.toString()
                                + " ,isStoreGiftGuide==>" + isStoreGiftGuide
                    )
                }
            }
        })
    }

    /**
     * An empty tip shows nothing. One popup window is created and reused, and any click on it
     * dismisses it.
     */
    private fun showTipsPop(anchorView: View?, tip: String?) {
        if (TextUtils.isEmpty(tip)) {
            return
        }
        if (null == mPopupWindow) {
            mPopupWindow = GuideTipsPopupWindow(context)
        }
        if (null != mPopupWindow) {
            val popupWindow = mPopupWindow!!.tips(
                tip!!
            )
            if (null != popupWindow) {
                val clickWindow = popupWindow.onClick { mView ->
                    Tracker.onClick(mView)
                    mPopupWindow?.dismiss()
                }
                clickWindow?.show(anchorView)
            }
        }
    }

    //更新底部UI部分
    protected fun updateBottomSendView(isHide: Boolean) {
        // INVISIBLE keeps the views' layout space. Visibility is set only when it changes.
        val visibility = if (isHide) View.INVISIBLE else View.VISIBLE
        if (null != bottomSendGiftView) {
            if (bottomSendGiftView!!.getVisibility() != visibility) {
                bottomSendGiftView!!.setVisibility(visibility)
            }
        }
        if (null != giftReceiveRL) {
            if (giftReceiveRL!!.getVisibility() != visibility) {
                giftReceiveRL!!.setVisibility(visibility)
            }
        }
    }

    /**
     * 根据礼物类型更新隐身状态
     */
    private fun updateAnonymousState() {
        // The anonymous switch is cleared when the selected gift id is "463" or "5037".
        if (mSelectGiftInfo != null) {
            if (mAnonymousView!!.isSelected &&
                (mSelectGiftInfo!!.gift.id == "463" ||
                        mSelectGiftInfo!!.gift.id == "5037")
            ) {
                mAnonymousView!!.isSelected = false
            }
        }
    }


    /**
     * With the mic list visible, the multi path runs and hides the box only when someone is
     * selected. Otherwise one gift goes to mUserManager's target and the box hides at once.
     */
    protected fun sendGift(sendText: String?) {
        if (null == mUserManager) {
            return
        }
        if (isMultiple) {
            sendGiftToMultiple(sendText)
        } else {
            sendGiftToSingle(sendText)
            V6RxBus.INSTANCE.postEvent(
                MethodMessageEvent(
                    MethodMessage.HIDE_GIFT_BOX,
                    "关闭宝箱"
                ) as BaseEvent
            )
        }
    }

    /**
     * 送礼物逻辑
     * @param sendText 文本扩充
     */
    protected fun sendGiftToSingle(sendText: String?) {
        // The target comes from mUserManager; the response is only logged and the subscription is
        // not kept.
        val bean = SendGiftBean()
        bean.setTid(mUserManager.targetUid)
        fillSendGiftBean(bean, sendText, stockGiftTag)
        TcpPipeBus.getInstance().sendTcpCmd(MultiSendGiftConverter(mAnonymousView!!.isSelected, bean, false))
            .doOnDispose {
                LogUtils.d(
                    TAG,
                    "doOnDispose"
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: TcpResponse ->
                    LogUtils.d(
                        TAG,
                        "response$response"
                    )
                }
            ) { e: Throwable ->
                LogUtils.d(
                    TAG,
                    "throwable -- " + e.message
                )
            }
    }

    /**
     * Multi-receiver mode is exactly "the mic list view is visible"; the !! requires the view to
     * be bound.
     */
    val isMultiple: Boolean
        get() = receiveGiftView!!.visibility == View.VISIBLE

    /**
     * Collects the selected mic users. If none are selected, it falls back to the view's selected
     * user. If that is also empty, a toast is posted and the box stays open. Example: 3 selected
     * users give 3 beans and one staggered batch.
     */
    private fun sendGiftToMultiple(text: String?) {
        val isStock = this.stockGiftTag
        val sendGiftBeans: MutableList<SendGiftBean> = ArrayList()
        if (null != receiveGiftView) {
            val receiverList: MutableList<RadioUser>? = receiveGiftView!!.radioUserList
            if (null != receiverList) {
                for (user in receiverList) {
                    if (user!!.isSelect) {
                        val bean = SendGiftBean()
                        bean.setTid(user.id)
                        fillSendGiftBean(bean, text, isStock)
                        sendGiftBeans.add(bean)
                    }
                }
            }
        }
        if (sendGiftBeans.size == 0) {
            val bean = receiveGiftView!!.selectedUserBean
            if (null != bean) {
                val sendGiftBean = SendGiftBean()
                sendGiftBean.setTid(bean.id)
                fillSendGiftBean(sendGiftBean, text, isStock)
                sendGiftBeans.add(sendGiftBean)
            }
        }
        if (sendGiftBeans.size > 0) {
            sendGiftToMultiPeopleInVideoLove(
                sendGiftBeans, mAnonymousView!!.isSelected, false,
                (null != receiveGiftView) && receiveGiftView!!.isCheckBoxChecked()
            )
            if (null != receiveGiftView) {
                val isCheck = receiveGiftView!!.isCheckBoxChecked()
                V6RxBus.INSTANCE.postEvent(
                    GiftMaiXuStateEvent(
                        isCheck
                    ) as BaseEvent
                )
            }
            V6RxBus.INSTANCE.postEvent(
                MethodMessageEvent(
                    MethodMessage.HIDE_GIFT_BOX,
                    "关闭宝箱"
                ) as BaseEvent
            )
        } else {
            V6RxBus.INSTANCE.postEvent(
                MethodMessageEvent(
                    MethodMessage.TOAST_MESSAGE,
                    "您还没有选择收礼人"
                ) as BaseEvent
            )
        }
    }

    fun sendGiftToMultiPeopleInVideoLove(
        giftList: List<SendGiftBean>,
        isAnonymous: Boolean,
        isNewTemplate: Boolean,
        isCheckBoxChecked: Boolean
    ) {
        // An earlier batch still running is disposed, so its remaining receivers are not sent.
        if (null != mSendGiftToMultiPeopleDisposable) {
            mSendGiftToMultiPeopleDisposable!!.dispose()
        }
        //处理礼物数据源
        val isMulti = giftList.size > 1
        val bigUUid = System.currentTimeMillis().toString()
        // intervalRange emits 0..n-1, the first at once and the rest 500 ms apart, on RxJava's
        // computation scheduler; 3 receivers take about 1 s. Each tick sends one bean's TCP
        // command.
        mSendGiftToMultiPeopleDisposable =
            Flowable.intervalRange(0, giftList.size.toLong(), 0, 500, TimeUnit.MILLISECONDS)
                .onBackpressureLatest()
                .subscribe { aLong ->
                    val sendGiftBean = giftList[aLong.toInt()]
                    if (isMulti) {
                        sendGiftBean.setMulti(true)
                    }
                    TcpPipeBus.getInstance().sendTcpCmd(
                        MultiSendGiftConverter(
                            isAnonymous,
                            sendGiftBean,
                            isNewTemplate,
                            isCheckBoxChecked,
                            bigUUid
                        )
                    )
                        .doOnDispose {
                            LogUtils.d(
                                TAG,
                                "doOnDispose"
                            )
                        }
                        .subscribe(
                            { response: TcpResponse? ->
                                LogUtils.d(
                                    TAG,
                                    "response$response"
                                )
                            }
                        ) { e: Throwable ->
                            LogUtils.d(
                                TAG,
                                "throwable -- " + e.message
                            )
                        }
                }
    }

    /**
     * @return stockGiftTag 1 库存 其他0
     */
    protected val stockGiftTag: Int
        get() = if (mSelectGiftInfo != null && mSelectGiftInfo!!.gift != null && "11" == mSelectGiftInfo!!.gift.cid) 1 else 0

    /*** 数据的填充 */
    protected fun fillSendGiftBean(bean: SendGiftBean, sendText: String?, stockGiftTag: Int) {
        // Requires a non-null mSelectGiftInfo. Gift "599" carries the text as enounce, and cid
        // "17" adds the extra "shell".
        LogUtils.e("fillSendGiftBean", mUserManager.roomUid)
        val gift = mSelectGiftInfo!!.gift
        bean.setRid(mUserManager.roomUid)
        bean.setGiftId(gift.id)
        bean.setNum(mGiftNumber.toInt())
        if ("599" == gift.id) {
            bean.setEnounce(sendText)
        } else {
            bean.setText(sendText)
        }
        bean.setStockTag(stockGiftTag)
        if ("17" == gift.cid) {
            bean.setExtra("shell")
        }
    }

    protected val redPacketNum: Int
        get() {
            if (mDisplayWrapTypeList.size == 0) {
                return 0
            }
            val gifts = mDisplayWrapTypeList[mDisplayWrapTypeList.size - 1].typeGiftList
            return if (gifts != null && gifts.size > 0) gifts[0].stockNum.toInt() else 0
        }

    protected fun sendRed(wantSendNum: Int) {}

    protected fun getGiftNumber() {
        // The regex [0-9]* matches only all-digit text. "520" gives 520, while "5a" keeps the old
        // count.
        if (null != sendGiftCountView) {
            val num = sendGiftCountView!!.giftNum
            if (!TextUtils.isEmpty(num) && Regex("[0-9]*").matches(num!!)) {
                mGiftNumber = SafeNumberSwitchUtils.switchLongValue(num)
            }
        }
    }

    /**
     * Clears the multi-send reference so the next open starts with no checked gift. attachEvent
     * runs only in init, so after detachEvent a reused view gets no further bus events.
     */
    fun onDismiss() {
        isShowing = false
        MultiGiftSecnCheckUtils.giftAtomicReference = null
        LogUtils.e(
            TAG,
            "onDestory -- MultiGiftSecnCheckUtils.giftAtomicReference is null =" + (MultiGiftSecnCheckUtils.giftAtomicReference == null)
        )

        detachEvent()
    }

    /**
     * Removes the EventManager observer, every RxBus subscription under TAG, and the discount
     * socket subscription.
     */
    private fun detachEvent() {
        EventManager.getDefault().detach(mGiftSelectObserver, GiftBoxSelectEvent::class.java)
        V6RxBus.INSTANCE.clearObservableByHolderId(TAG)
        mDiscountPropDisposable?.dispose()
    }
}
