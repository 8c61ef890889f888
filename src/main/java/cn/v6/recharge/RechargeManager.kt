/*
 * Base for recharge flows. makeOrder builds the order request map, logs it with encpass masked,
 * and returns an Observable that sends the request on the io scheduler. makeOrder also sets
 * isFromRoom from ruid, and postRechargeResult later reads it to remember the order id of a
 * successful in-room recharge before broadcasting the shared orderStatusBean on V6RxBus.
 * handleThrowError fills that same bean with failure data and then goes through
 * postRechargeResult, so success and failure are published the same way. Subclasses override
 * recharge and onLifecylceDestroy.
 */
package cn.v6.recharge

import android.content.Context

import cn.v6.recharge.api.MakeOrderApi
import cn.v6.recharge.bean.OrderStatusBean
import cn.v6.recharge.bean.RechargeParams
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.net.RetrofitUtils
import cn.v6.v6library.net.ServerException
import cn.v6.v6library.provider.Provider
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.UserInfoUtils

import com.common.bus.V6RxBus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 实现充值的基类
 */
open class RechargeManager {
    companion object {
        const val TAG = "V6RechargeTag"
    }

    // 是否是在房间里面充值的
    protected var isFromRoom = false

    /**
     * Stays empty until postRechargeResult sees flag "1" while isFromRoom is true.
     */
    protected var mLastOrderId: String = ""

    /**
     * A single bean is reused for every result, so fields a given path does not set keep their
     * earlier values.
     */
    protected val orderStatusBean: OrderStatusBean = OrderStatusBean()
    protected val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private var hasRegistLifecycleListener: Boolean = false

    fun makeOrder(params: RechargeParams, gateType: String): Observable<String> {
        val ruid = params.ruid
        // Only makeOrder updates this flag; a null or empty ruid counts as not from a room.
        isFromRoom = !ruid.isNullOrEmpty()
        val map = generateMakeOrderParams(params, gateType)
        for (mutableEntry in map) {
            // Only the log output is masked; the request map still carries the real encpass.
            val value = if (mutableEntry.key == "encpass") "***" else mutableEntry.value
            LogUtils.wToFile(TAG, "生成订单  key == " + mutableEntry.key + " + value == " + value)
        }
        LogUtils.wToFile(TAG, "makeOrder 是不是从房间充值的 isFromRoom == $isFromRoom")
        // The returned Observable performs the request on the io scheduler once it is subscribed.
        return RetrofitUtils.getAsyncRetrofit(
            RetrofitUtils.RetrofitConverter.STRING,
            UrlStrs.URL_MOBILE
        )
            .create(MakeOrderApi::class.java)
            .makeOrder(map).subscribeOn(Schedulers.io())
    }

    // 生成下订单的参数
    private fun generateMakeOrderParams(rechargeParams: RechargeParams, gateType: String): MutableMap<String, String> {
        val map = HashMap<String, String>()
        // isSixZhuan chooses which of the two order endpoints goes into padapi.
        val padapi = if (rechargeParams.isSixZhuan) "coop-mobile-payClientMakeOrderForLove.php" else "coop-mobile-payClientMakeOrder.php"
        map["padapi"] = padapi
        map["gatetype"] = gateType
        val money = rechargeParams.money
        map["money"] = money
        val ovalue = rechargeParams.ovalue
        map["ovalue"] = ovalue
        val uid = UserInfoUtils.getLoginUID()
        map["uid"] = uid
        val encpass = Provider.readEncpass()
        map["encpass"] = encpass

        // Optional fields are added only when non-null, so an empty ruid is still sent even though
        // isFromRoom is then false.
        val tno = rechargeParams.tno
        if (tno != null) {
            map["tno"] = tno
        }
        val ruid = rechargeParams.ruid
        if (ruid != null) {
            map["ruid"] = ruid
        }
        val pxuid = rechargeParams.pxuid
        if (pxuid != null) {
            map["pxuid"] = pxuid
        }
        val otherUid = rechargeParams.otherUid
        if (otherUid != null) {
            map["otheruid"] = otherUid
        }
        return map
    }

    // 发送充值结果
    fun postRechargeResult() {
        LogUtils.wToFile(
            TAG,
            "rechargeUsecase 执行postRechargeResult 将支付结果发送 isFromRoom == $isFromRoom  orderStatusBean == $orderStatusBean"
        )
        // 房间内充值成功时记录订单号
        if ("1" == orderStatusBean.flag && this.isFromRoom) {
            this.mLastOrderId = this.orderStatusBean.orderId
            LogUtils.wToFile(TAG, "mLastOrderId 赋值-------+$mLastOrderId")
        }
        // The bean is posted whatever its flag, so listeners receive failures too.
        V6RxBus.postEvent(orderStatusBean)
    }

    // 处理错误并发送充值结果
    protected fun handleThrowError(throwable: Throwable) {
        // serverFlag changes only for ServerException; for other throwables it keeps its previous
        // value.
        if (throwable is ServerException) {
            orderStatusBean.serverFlag = throwable.errorCode
        }
        orderStatusBean.content = throwable.message
        // Because the flag is "-1", postRechargeResult will not overwrite mLastOrderId.
        orderStatusBean.flag = "-1"
        LogUtils.wToFile(
            TAG,
            "RechargeUsecase 执行了 handleThrowError  orderStatusBean == $orderStatusBean"
        )

        postRechargeResult()
    }

    open fun recharge(context: Context, rechargeParams: RechargeParams) {
        // The base class only invokes the registration hook; subclasses add the actual payment
        // steps.
        registLifecycleListener(context)
    }

    private fun registLifecycleListener(context: Context) {
    }

    /**
     * Teardown hook for subclasses; it is empty in the base class.
     */
    open fun onLifecylceDestroy() {
    }
}
