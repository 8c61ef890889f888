/*
 * Embeds the native gift box view in a Flutter screen and connects the two sides in both
 * directions. The constructor reads the creation parameters, which are the stock JSON, a guide
 * gift id and a "maixu" user JSON, and uses them to set up the native view. It also subscribes to
 * bus events and forwards each one to Flutter through FlutterGiftBoxApi, ignoring the replies.
 * Flutter calls back through the HostGiftBoxApi overrides to refresh stock and coin values. On
 * dispose, the instance drops its subscriptions and posts a zero height event; it unregisters the
 * host handler only if it still owns it.
 */
package com.pelsatix.emo.giftbox

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import cn.v6.gift.bean.RepertoryBean
import cn.v6.gift.event.UpdateCoinNum
import cn.v6.gift.giftutils.GiftUtil
import cn.v6.giftbox.bean.RoomBusinessInfoManager
import cn.v6.giftbox.bean.SelectGiftInfo
import cn.v6.giftbox.event.GiftBoxMessageEvent
import cn.v6.giftbox.event.OpenPageEvent
import cn.v6.giftbox.event.RadioFollowEvent
import cn.v6.giftbox.event.RadioGiftBoxHeightEvent
import cn.v6.giftbox.event.RefreshMessageEvent
import cn.v6.giftbox.event.ShowUserDialogEvent
import cn.v6.giftbox.event.UpdateGiftStocktEvent
import cn.v6.giftbox.view.GiftIconView
import cn.v6.v6library.bean.SoundUser
import cn.v6.v6library.bean.UserInfoBean
import cn.v6.v6library.bean.UserInfoUoption
import cn.v6.v6library.utils.JsonParseUtils
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.UserInfoUtils

import com.common.bus.V6RxBus
import com.google.gson.reflect.TypeToken
import com.pelsatix.emo.pigeon.GiftBoxPigeon

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.reactivex.android.schedulers.AndroidSchedulers

class GiftBoxView(
    var context: Context,
    var messenger: BinaryMessenger?,
    id: Int,
    createParamsMap: Map<String, Any>
) : PlatformView, GiftBoxPigeon.HostGiftBoxApi {
    /**
     * The view id makes this holder id unique per instance, so clearObservableByHolderId in
     * dispose removes only this view's subscriptions.
     */
    private val TAG = "GiftBoxView_$id"
    private lateinit var giftBoxView: cn.v6.giftbox.view.GiftBoxView
    private var flutterGiftBoxApi: GiftBoxPigeon.FlutterGiftBoxApi? = null

    companion object {
        /**
         * Shared by all instances and points to the last one created, which is the instance whose
         * handler is currently set on the messenger.
         */
        private var activeHost: GiftBoxView? = null
    }

    init {
       // Registers this instance as the host handler on the messenger. dispose() clears it by
       // passing null unless a newer view has taken over, so calls that arrive after disposal do
       // not reach a dead view.
       GiftBoxPigeon.HostGiftBoxApi.setup(messenger, this)
       activeHost = this

        // Subscribers reach this api through safe calls, so once dispose sets it to null, any late
        // events are dropped.
        flutterGiftBoxApi = GiftBoxPigeon.FlutterGiftBoxApi(messenger)
        initEventBus()

        // Starts empty, so the view gets an empty stock list when "stock" is missing or empty.
        var mRepertory = arrayListOf<RepertoryBean>()
        if (createParamsMap.containsKey("stock")) {
            val repertory = createParamsMap["stock"] as String?
            if (!TextUtils.isEmpty(repertory)) {
                mRepertory = GiftUtil.conversionRepertoryGiftList(repertory)
            }
        }

        // An empty id means no gift was requested, which lets the fallback below pick a gift.
        var selectGiftId = if (createParamsMap.containsKey("guideId")) {
            createParamsMap["guideId"] as String
        } else {
            ""
        }

        // A receiver is built only when "maixu" holds non-empty JSON; otherwise it is null and no
        // receiver is preset.
        val maixuUserInfo:UserInfoBean? = if (createParamsMap.containsKey("maixu")) {
            val maixu = createParamsMap["maixu"]  as String?
            if (!TextUtils.isEmpty(maixu)) {

                // Only uid, alias, rid and picuser are copied from the parsed SoundUser into the
                // UserInfoBean.
                val soundUser: SoundUser =
                    JsonParseUtils.json2Obj(
                        maixu,
                        SoundUser::class.java
                    )
                val userInfoBean = UserInfoBean()
                userInfoBean.id = soundUser.uid
                userInfoBean.alias = soundUser.alias
                userInfoBean.rid = soundUser.rid
                val option = UserInfoUoption()
                option.picuser = soundUser.picuser
                userInfoBean.uoption = option
                userInfoBean
            }else {
                null
            }
        }else {
            null
        }

        giftBoxView = cn.v6.giftbox.view.GiftBoxView(context)
        // 设置库存礼物数据
        giftBoxView.setRepertory(mRepertory)
        // The receiver and the selected user are reset before the anchors are loaded; the parsed
        // receiver, which may be null, is applied after that.
        giftBoxView.setGiftReceiver(null)
        giftBoxView.clearReceiverGiftViewSelectUserBean()
        val onlineAnchor: MutableList<SoundUser> = RoomBusinessInfoManager.getSoundList()
        // 设置在线主播数据
        giftBoxView.updateOnlineAnchor(onlineAnchor)

        giftBoxView.setGiftReceiver(maixuUserInfo)
        giftBoxView.show()

        val selectGiftInfo: SelectGiftInfo? = RoomBusinessInfoManager.getSelectGiftInfo()
        // 如果外部没有设置选中的礼物就显示上次选中的礼物
        if (TextUtils.isEmpty(selectGiftId) && !TextUtils.isEmpty(selectGiftInfo?.selectedGiftId)) {
            selectGiftId = selectGiftInfo?.selectedGiftId ?: ""
        }
        if (!TextUtils.isEmpty(selectGiftId)) {
            giftBoxView.setGiftPosition(selectGiftId)
        } else {
            if (GiftIconView.isShowGiftBoxGuide()) {
                giftBoxView.toGiftGuide()
            }
        }

        // Only layout params that already exist are changed; if there are none, nothing is set
        // here.
        val layParams = giftBoxView.getLayoutParams()
        if (layParams != null) {
            layParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Pairs with the 0 posted in dispose, so listeners see the box open at 500 and close at 0.
        V6RxBus.postEvent(RadioGiftBoxHeightEvent(500))
    }

    /**
     * Every subscription is registered under TAG and observed on the main thread, and each one
     * calls Flutter with an empty reply callback.
     */
    private  fun initEventBus() {
        V6RxBus.toObservable(TAG,RadioFollowEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                flutterGiftBoxApi?.addFollowUser(it.uid) {

                }
            }

        V6RxBus.toObservable(TAG,UpdateGiftStocktEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                flutterGiftBoxApi?.updateGiftStockNum(){

                }
            }

        V6RxBus.toObservable(TAG,ShowUserDialogEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                flutterGiftBoxApi?.showUserInfoCard(it.uid) {

                }
            }

        V6RxBus.toObservable(TAG,OpenPageEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Type "1" opens the exchange page and "2" the recharge page; any other type is
                // ignored.
                if (it.type == "1") {
                    flutterGiftBoxApi?.toExchargeView {

                    }
                }else if (it.type == "2") {
                    flutterGiftBoxApi?.toRechargeView {

                    }
                }
            }

        V6RxBus.toObservable(TAG,RefreshMessageEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only type "1" asks Flutter to reload user info.
                if (it.type == "1") {
                    flutterGiftBoxApi?.getUserInfo{

                    }
                }
            }

        V6RxBus.toObservable(TAG,GiftBoxMessageEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only this message type is handled; its content is a JSON list of SoundUser that
                // replaces the view's online anchor list.
                if ("updateRoomMaiXuListInfo" == it.type) {
                    val argJson: String = it.content
                    LogUtils.e("updateRoomMaiXuListInfo---2", argJson)
                    val soundUserList: List<SoundUser> = JsonParseUtils.json2List(
                        argJson,
                        object : TypeToken<List<SoundUser?>?>() {}.type
                    )
                    LogUtils.e(
                        "updateRoomMaiXuListInfo---2",
                        soundUserList.toString()
                    )
                    giftBoxView.updateOnlineAnchor(soundUserList)
                }
            }


    }

    override fun getView(): View {

        return giftBoxView
    }

    /**
     * Subscriptions are cleared before the api is set to null, so no bus event is forwarded during
     * teardown.
     */
    override fun dispose() {
        V6RxBus.clearObservableByHolderId(TAG)
        // A newer instance may already have replaced the handler; only the current owner resets it
        // to null.
        if (activeHost === this) {
            GiftBoxPigeon.HostGiftBoxApi.setup(messenger, null)
            activeHost = null
        }
        giftBoxView.onDismiss()
        flutterGiftBoxApi = null
        V6RxBus.postEvent(RadioGiftBoxHeightEvent(0))
    }

    override fun updateRoomGiftInfo(giftInfo: String?) {
        // Uses the same parser as the "stock" creation parameter and pushes the new stock into the
        // view.
        val repertoryGiftList = GiftUtil.conversionRepertoryGiftList(giftInfo as String)
        giftBoxView.updateStockGift(repertoryGiftList)
    }

    /**
     * Updates the cached user's coin and wealth first, then broadcasts UpdateCoinNum so other bus
     * listeners can refresh.
     */
    override fun updateCoinUI(coin: String, wealth: String) {
        UserInfoUtils.getUserInfoBean().setCoin(coin)
        UserInfoUtils.getUserInfoBean().setWealth(wealth)
        V6RxBus.postEvent(UpdateCoinNum(coin, wealth))
    }
}
