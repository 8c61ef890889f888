/*
 * Turns gift socket messages and Gift bus events into a queue of dynamic animations that play one
 * at a time. registerDynamicGift listens to TCP types 201 and 201001 and to Gift events on the
 * bus. A 201 message is parsed into a GiftBean, merged onto the configured Gift and posted back on
 * the bus as a Gift, which is the same event type the queue subscription listens for. A 201001
 * message updates the user's coin and wealth. Queued gifts are polled by getDynamicGift and posted
 * to the LiveData that matches their type, and the view must call notifyCurrentAnimFinish after
 * each animation so the next entry is pulled.
 */
package cn.v6.gift.giftutils

import android.os.Build

import androidx.lifecycle.MutableLiveData

import cn.v6.gift.bean.Gift
import cn.v6.gift.bean.GiftBean
import cn.v6.gift.bean.GiftDynamicBean
import cn.v6.gift.bean.StaticGift
import cn.v6.gift.bean.UpdateCoinWealthBean
import cn.v6.gift.bean.VapInfo
import cn.v6.gift.constarts.PropsId
import cn.v6.gift.event.UpdateCoinNum
import cn.v6.gift.manager.GiftVoiceManager
import cn.v6.gift.processor.DynamicGIftQueue
import cn.v6.sixroom.video.special.utils.ConfigModelWrap
import cn.v6.v6library.socket.TcpPipeBus
import cn.v6.v6library.socket.common.RemoteMsgReceiver
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.UserInfoUtils

import com.common.bus.V6RxBus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class GiftDynamicViewManger{
    /**
     * TAG also serves as the holder id for the bus subscription, which unRegisterDynamicGift
     * clears by this same id.
     */
    private var TAG = "GiftDynamicViewManger"
    /**
     * The queue is touched from the computation thread (bus events) and the io thread
     * (notifyCurrentAnimFinish); polling goes through the synchronized getDynamicGift.
     */
    private val giftQueue = DynamicGIftQueue()
    /**
     * This holds only the TCP subscription, captured in doOnSubscribe; the bus subscription is
     * released through its holder id instead.
     */
    private var mCountDownDisposable: Disposable?=null
    /**
     * While this is true, incoming Gift events are dropped rather than held for later.
     */
    private var isSuspend = false
    /**
     * 动效礼物LiveData
     */
    val lotteryData = MutableLiveData<GiftDynamicBean>()
    val svgaData = MutableLiveData<GiftDynamicBean>()
    val h5Data = MutableLiveData<GiftDynamicBean>()
    val poseData = MutableLiveData<GiftDynamicBean>()
    /**
     * getDynamicGift posts false here when it finds the queue empty; nothing in this class posts
     * true.
     */
    val durationData = MutableLiveData<Boolean>()
    val mp4Data = MutableLiveData<GiftDynamicBean>()
    val vapData = MutableLiveData<GiftDynamicBean>()
    val vapxData = MutableLiveData<GiftDynamicBean>()

    /**
     * Releases both subscriptions but leaves queued gifts and the running flag untouched.
     */
    fun unRegisterDynamicGift() {
        mCountDownDisposable?.dispose()
        V6RxBus.clearObservableByHolderId(TAG)
    }

    fun registerDynamicGift() {
        LogUtils.d("DynamicGift", "receice gift event+122311")
        // Socket messages are subscribed on the computation scheduler and handled on the main
        // thread, so processSocketResponse runs on the main thread.
        TcpPipeBus.getInstance()
            .filterObservable(listOf( 201,201001))
            .doOnSubscribe { disposable -> mCountDownDisposable = disposable }
            .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                processSocketResponse(it)
            }
        // Bus gifts are handled on the computation thread, which is why getDynamicGift and the
        // LiveData updates use postValue.
        V6RxBus.toObservable(TAG, Gift::class.java)
            .observeOn(Schedulers.computation())
            .subscribe{gift->
                LogUtils.d("DynamicGift", "receice gift event")
                //isGiftEffectsSwitchOpen ： 动画效果总开关
                if (!GiftEffectsSwitch.isGiftEffectsSwitchOpen()){
                    return@subscribe
                }
                if (!isSuspend){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        // On API 24 and above, a gift whose dynamicPriority is Integer.MAX_VALUE-1
                        // is skipped; below 24, every gift is queued whatever its priority.
                        when (gift.dynamicPriority){
                            Integer.MAX_VALUE-1->{
                                // gifts with this priority are not queued
                            }
                            else->{
                                giftQueue.proccedGift(gift)
                                // Playback is only started when the queue is idle; otherwise the
                                // finish callback of the running animation pulls this gift later.
                                if (!giftQueue.isAnimRuning()){
                                    getDynamicGift()
                                }
                            }
                        }
                    }else{
                        giftQueue.proccedGift(gift)
                        if (!giftQueue.isAnimRuning()){
                            getDynamicGift()
                        }
                    }
                }
            }
    }


    private var giftVoiceManager = GiftVoiceManager()

    private fun processSocketResponse(remoteMsgReceiver: RemoteMsgReceiver?) {
        // A null message or typeId 0 is ignored, and any type other than 201 or 201001 falls
        // through the when without effect.
        if (remoteMsgReceiver == null || remoteMsgReceiver.typeId == 0) {
            return
        }
        LogUtils.d(TAG, "registerReceive:" + remoteMsgReceiver.typeId)
        when (remoteMsgReceiver.typeId) {
            // Only a JSONException from parsing is caught; it is printed and that message is
            // dropped.
            201 -> try {
                var msg = remoteMsgReceiver.msg
                LogUtils.d(TAG, "201 is coming")
                process_201(JSONObject(msg),201)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
           201001 -> {
                // The shared user info bean is updated before UpdateCoinNum is posted, so
                // subscribers that read UserInfoUtils already see the new values.
                var beanCoinAndWealth = remoteMsgReceiver.getRemoteContentValue(UpdateCoinWealthBean::class.java)
                var coin = beanCoinAndWealth.coin
                var wealth=beanCoinAndWealth.wealth
                UserInfoUtils.getUserInfoBean().coin = coin
                UserInfoUtils.getUserInfoBean().wealth = wealth

                V6RxBus.postEvent(UpdateCoinNum(coin,wealth))
            }
        }
    }


    /**
     * 解析201协议
     */
    @Throws(JSONException::class)
    fun process_201(contentJson: JSONObject, typeID: Int) {
        LogUtils.d(TAG, "201 is process")
        LogUtils.iToFile("giftSocket", contentJson.toString())
        val systemGiftMes = GiftBean()
        systemGiftMes.typeId = typeID
        // Keys read with getX (tm, fid, frid, from, to, coin6Rank, content, item, num, msg) are
        // required and throw JSONException when missing, while optX keys fall back to defaults.
        systemGiftMes.tm = contentJson.getLong("tm")
        systemGiftMes.fid = contentJson.getInt("fid")
        systemGiftMes.frid = contentJson.getInt("frid")
        systemGiftMes.from = contentJson.getString("from")
        systemGiftMes.to = contentJson.getString("to")
        systemGiftMes.coin6Rank = contentJson.getString("coin6Rank")
        systemGiftMes.fb = contentJson.optString("fb")
        systemGiftMes.propType = contentJson.optString("propType")
        systemGiftMes.bgPic = contentJson.optString("bgPic")
        systemGiftMes.propMsg = contentJson.optString("propMsg")
        systemGiftMes.byName = contentJson.optString("byName")
        systemGiftMes.toName = contentJson.optString("toName")
        systemGiftMes.toPic = contentJson.optString("toPic")
        systemGiftMes.byPic = contentJson.optString("byPic")
        systemGiftMes.isShowGiver = contentJson.optString("isShowGiver")
        systemGiftMes.router = contentJson.optString("router")
        systemGiftMes.routerName = contentJson.optString("routerName")
        systemGiftMes.isSpecialNum = contentJson.optInt("isSpecialNum")
        var gson = Gson()
        var listType = object : TypeToken<List<VapInfo?>?>() {}.type

        // vapInfo arrives as a JSON string and is parsed by Gson into a list of VapInfo.
        systemGiftMes.vapInfo=gson.fromJson(contentJson.optString("vapInfo"), listType)

        val content = contentJson.getJSONObject("content")
        systemGiftMes.item = content.getInt("item")
        systemGiftMes.num = content.getInt("num")
        // For item 430, tid and trid are not read and are set to 0; every other item requires both
        // keys.
        if (systemGiftMes.item == Integer.parseInt("430")) {
            systemGiftMes.tid = 0
            systemGiftMes.trid = 0
        } else {
            systemGiftMes.tid = contentJson.getInt("tid")
            systemGiftMes.trid = contentJson.getInt("trid")
        }
        systemGiftMes.msg = content.getString("msg")
        systemGiftMes.groupnum = content.optInt("groupnum")
        systemGiftMes.effect = content.optInt("effect")
        // 是否连送
        systemGiftMes.isContinuous = "1" == content.optString("isContinue")
        // showItem is only assigned when the key exists; otherwise the bean keeps its default.
        if (content.has("showItem")) {
            systemGiftMes.showItem = content.getString("showItem")
        }

        // keep is optional; when present, its tmp_id becomes countinueId.
        val optJSONObject = content.optJSONObject("keep")
        if (optJSONObject != null) {
            systemGiftMes.countinueId = optJSONObject.optLong("tmp_id")
        }
        systemGiftMes.isInventory = content.optInt("isInventory")
        systemGiftMes.giftCoin = content.optString("giftCoin")
        val arraySystemMessage = ArrayList<String>()
        // prop is read from the top-level message, not from content; a missing array yields an
        // empty list.
        val propArray = contentJson.optJSONArray("prop")
        if (propArray != null) {
            for (i in 0 until propArray.length()) {
                val message = propArray.optString(i)
                arraySystemMessage.add(message)
            }
        }
        systemGiftMes.prop = arraySystemMessage
        LogUtils.d(TAG, "201 is process sucessed")
        doCallBack(systemGiftMes)
    }

    /**
     * 解析到系统消息对象后 执行回调
     *
     * @param systemGiftMes 系统回调对象
     */
    private fun doCallBack(systemGiftMes: GiftBean?) {
        LogUtils.d(TAG, "201 is process docallback")
        if (systemGiftMes == null) {
            LogUtils.d(TAG, "201 is process isNull")
            return
        }
        var giftItemBean: Gift
        // Gold, silver and diamond guard items skip the config lookup and use a blank Gift, and handleLogic
        // is not run for them, so no bus event is posted.
        val isOtherMessage= systemGiftMes.item == PropsId.ID_GOLD_GUARD || systemGiftMes.item == PropsId.ID_SILVER_GUARD || systemGiftMes.item == PropsId.ID_DIAMOND_GUARD
        if (isOtherMessage) {
            giftItemBean = Gift()
            LogUtils.d(TAG, "201 is process giftItemBean" + giftItemBean)
            LogUtils.d(TAG, "201 is process giftItemBean")
        } else {
            val foundGift = findGiftBean(systemGiftMes)
            LogUtils.d(TAG, "201 is process giftItemBean is$foundGift")
            LogUtils.d(TAG, "201 is process giftItemBean is")
            // An item id that is missing from the local gift config drops the message without
            // posting anything.
            giftItemBean = foundGift ?: run {
                LogUtils.d(TAG, "201 is process giftItemBean is Null")
                return
            }
        }
        LogUtils.d(TAG, "201 is process docallback1")
        // These assignments overwrite fields on the Gift returned by the config lookup, or on the
        // blank Gift for guard items.
        giftItemBean.typeId = systemGiftMes.typeId
        giftItemBean.fid = systemGiftMes.fid
        giftItemBean.frid = systemGiftMes.frid
        giftItemBean.from = systemGiftMes.from
        giftItemBean.item = systemGiftMes.item
        giftItemBean.msg = systemGiftMes.msg
        giftItemBean.groupnum = systemGiftMes.groupnum
        giftItemBean.effect = systemGiftMes.effect
        giftItemBean.isContinuous = systemGiftMes.isContinuous
        giftItemBean.countinueId = systemGiftMes.countinueId
        giftItemBean.isInventory = systemGiftMes.isInventory
        giftItemBean.num = systemGiftMes.num
        giftItemBean.tid = systemGiftMes.tid
        giftItemBean.to = systemGiftMes.to
        giftItemBean.trid = systemGiftMes.trid
        giftItemBean.coin6Rank = systemGiftMes.coin6Rank
        giftItemBean.tm = systemGiftMes.tm
        giftItemBean.showItem = systemGiftMes.showItem
        giftItemBean.toPic = systemGiftMes.toPic
        giftItemBean.byPic = systemGiftMes.byPic
        giftItemBean.byPic = systemGiftMes.byPic
        giftItemBean.isShowGiver = systemGiftMes.isShowGiver
        giftItemBean.giftCoin = systemGiftMes.giftCoin
        giftItemBean.isSpecialNum = systemGiftMes.isSpecialNum
        giftItemBean.vapInfo=systemGiftMes.vapInfo
        LogUtils.d(TAG, "201 is process docallback2")
        // bgPic, byName, propMsg, propType and toName are copied only on this path, so guard items
        // never carry them.
        if (!isOtherMessage){
            //具体逻辑分发
              giftItemBean =handleLogic(systemGiftMes, giftItemBean)
        }
        // These lines only log the config-driven display flags and change nothing.
        LogUtils.iToFile("giftConfig", "礼物公聊控制字段: giftmsg_roommsg =" + giftItemBean.giftRoomMsgState)
        LogUtils.iToFile("giftConfig", "礼物横条控制字段: giftmsg_float = " + giftItemBean.giftFloatState)
        LogUtils.iToFile("giftConfig", "礼物摆造型控制字段: giftmsg_shape = " + giftItemBean.giftShapeState)
        LogUtils.iToFile("giftConfig", "送礼人信息显示控制字段: giftmsg_shape = " + giftItemBean.isShowGiver)
    }
    /**
     * 补充礼物信息，fid 不为 0 时发送礼物事件
     */
    private fun handleLogic(
        systemGiftMes: GiftBean,
        giftItemBean: Gift
    ): Gift {
        try {
            giftItemBean.bgPic= systemGiftMes.bgPic
            giftItemBean.byName= systemGiftMes.byName
            giftItemBean.propMsg= systemGiftMes.propMsg
            giftItemBean.propType= systemGiftMes.propType
            giftItemBean.toName= systemGiftMes.toName
            // Nothing is posted when fid is 0, although the name and picture fields are still
            // copied. Otherwise the full Gift is posted first, followed by its StaticGift form
            // from filter2Static.
            if (systemGiftMes.fid != 0) {
                val info: String = "with config: " + GiftJsonParser.getInstance()
                    .getVersion() + " info: " + giftItemBean.log()
                LogUtils.iToFile("giftSocket", info)
                V6RxBus.postEvent(giftItemBean)
                val staticGift: StaticGift = GiftHelper.filter2Static(giftItemBean)
                V6RxBus.postEvent(staticGift)
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
        return giftItemBean
    }
    /**
     * 通过itemId获取giftBean
     *
     * @param systemGiftMes 礼物信息
     */
    private fun findGiftBean(systemGiftMes: GiftBean): Gift? {
        LogUtils.d(TAG, "praser giftbean" + systemGiftMes)
        LogUtils.d(TAG, "praser giftbean" + GiftJsonParser.getInstance().getGiftBeanById(systemGiftMes.item.toString()))
        // The lookup key is the item id as a string, so item 430 is looked up as "430".
        return GiftJsonParser.getInstance().getGiftBeanById(systemGiftMes.item.toString())
    }

    /**
     * This runs on both the computation thread and the io thread, so the check, the poll and the
     * running mark must happen together; without that, two callers could each start an animation.
     */
    @Synchronized
    private fun getDynamicGift(){
        if (!giftQueue.isAnimRuning()){
            var item=giftQueue.poll()
            if (item!=null){
                // The running flag is set before dispatch so that gifts arriving meanwhile are
                // only queued.
                giftQueue.notifyIsAnimRun(true)
                dispatchLiveData(item)
            }else{
                // postValue is used because this never runs on the main thread.
                durationData.postValue(false)
            }
        }
    }

    private fun dispatchLiveData(giftDynamicBean: GiftDynamicBean){
        LogUtils.d("DynamicGift", "dispatchLiveData")
        // The type string selects the LiveData: "8" svga, "7" lottery, "3" h5, "1" pose, "9" mp4,
        // "10" vap, "11" vapx. Any other type posts nothing.
        if ("8" == giftDynamicBean.type){
            svgaData.postValue(giftDynamicBean)
        }else if ("7" == giftDynamicBean.type){
            lotteryData.postValue(giftDynamicBean)
        }else if("3"== giftDynamicBean.type){
            h5Data.postValue(giftDynamicBean)
        }else if ("1"== giftDynamicBean.type){
            poseData.postValue(giftDynamicBean)
        }else if ("9"== giftDynamicBean.type){
            // mp4 gifts get the current configModel attached at dispatch time.
            giftDynamicBean.configModel = ConfigModelWrap.getInstance().configModel
            mp4Data.postValue(giftDynamicBean)
        }else if ("10"== giftDynamicBean.type){
            vapData.postValue(giftDynamicBean)
        }else if ("11"== giftDynamicBean.type){
            vapxData.postValue(giftDynamicBean)
        }
    }


    fun notifyCurrentAnimFinish(){
        // The flag is cleared synchronously first so the isAnimRuning check inside getDynamicGift
        // passes.
        giftQueue.notifyIsAnimRun(false)
        LogUtils.d("DynamicGift", "notifyCurrentAnimFinish")
        // The next poll runs on the io thread, and the observer ignores every signal, including
        // errors.
        Observable.create<String> { emitter ->
            LogUtils.d("DynamicGift", "notifyCurrentAnimFinish getData")
            getDynamicGift()
            emitter.onNext("finish")
        }
            .subscribeOn(Schedulers.io())
            .subscribe(object: Observer<String>{
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: String) {}
                override fun onError(e: Throwable) {}
            })
    }


    /**
     * This drops pending gifts only; the running flag stays as it was.
     */
    fun cleanQueue(){
        giftQueue.clean()
    }

    /**
     * Suspending only blocks new bus gifts; entries already queued still play as each animation
     * finishes.
     */
    fun susPend(isSuspend:Boolean){
        this.isSuspend = isSuspend
    }

    fun addOtherMsgGift(gift: Gift){}
}
