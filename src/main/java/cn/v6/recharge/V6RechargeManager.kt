/*
 * Drives an in-app recharge: it creates an order on the server and parses the reply into an
 * OrderBean. When that order calls for bank payment, it hands the order to a WeChat mini program
 * or to the UnifyPay Alipay channel. WeChat results come back later as WXPayResultEvent on the
 * RxBus: a cancel or a failure is posted at once, while a success starts an order-status query
 * whose coin balances are merged into the inherited orderStatusBean before postRechargeResult.
 * Every subscription goes into the inherited compositeDisposable, and the bus listener is
 * registered at most once until onLifecylceDestroy clears the guard.
 */
package cn.v6.recharge

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import cn.v6.recharge.api.OrderStatusApi
import cn.v6.recharge.bean.OrderBean
import cn.v6.recharge.bean.OrderStatusBean
import cn.v6.recharge.bean.RechargeParams
import cn.v6.recharge.bean.WXPayResultEvent
import cn.v6.v6library.CommonStrs
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.net.RetrofitUtils
import cn.v6.v6library.net.ServerException
import cn.v6.v6library.packageconfig.PackageConfigUtils
import cn.v6.v6library.provider.Provider
import cn.v6.v6library.utils.AppInfoUtils
import cn.v6.v6library.utils.JsonParseUtils
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.UserInfoUtils

import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.common.bus.V6RxBus
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

class V6RechargeManager : RechargeManager() {

    /**
     * Guards registWxPayResultListener so that repeated recharge calls do not stack several bus
     * subscribers, each of which would post the same result again.
     */
    private var hasRegistListener = false

    /**
     * The three RESULT_TYPE values are compared against WXPayResultEvent.resultCode; any other
     * code is ignored by the listener.
     */
    private val RESULT_TYPE_SUCCEED = 0

    private val RESULT_TYPE_FAILED = -1

    private val RESULT_TYPE_CANCEL = -2
    private var getOrderStatusDisposable: Disposable? = null

    private var manualGetOrderStatusDisposable: Disposable? = null

    /**
     * Id of the most recently created order, set on the main thread once order creation succeeds.
     */
    private var orderId: String? = null

    override fun recharge(context: Context, rechargeParams: RechargeParams) {
        super.recharge(context, rechargeParams)
        LogUtils.wToFile("V6RechargeTag", "V6RechargeUseCase  调用充值接口recharge ")
        // The check and set happen before the first order is made, so a WeChat result for this
        // order always finds a live subscriber.
        if (!hasRegistListener) {
            hasRegistListener = true
            registWxPayResultListener(context)
            LogUtils.wToFile("V6RechargeTag", "V6RechargeUseCase 注册监听")
        }
        // A payType of 1 takes its gatype from package config; every other payType, including 2,
        // sends the fixed "alipaylessnew".
        val gaType = if (rechargeParams.payType == 1) {
            PackageConfigUtils.getGatatypeOnWeixin()
        } else {
            "alipaylessnew"
        }
        // A manual polling subscription that is still running is disposed first, so an older
        // order's query cannot post over the new order's result.
        val getOrderStatusDisposable = manualGetOrderStatusDisposable
        if (getOrderStatusDisposable != null && !getOrderStatusDisposable.isDisposed) {
            LogUtils.d("V6RechargeTag", "manualGetOrderStatusDisposable dispose")
            manualGetOrderStatusDisposable?.dispose()
        }
        val dis = makeOrder(rechargeParams, gaType)
            .map { json: String? ->
                LogUtils.wToFile("V6RechargeTag", "V6RechargeUseCase 秀场生成订单--- json == $json")
                // The literal "fail" reply becomes ServerException 1006, and a malformed JSON
                // reply becomes 1007. Both reach handleThrowError through the subscribe error
                // branch.
                if ("fail" == json) {
                    throw ServerException(
                        "1006",
                        ContextHolder.getContext().getString(R.string.tip_network_error_title)
                    )
                } else {
                    try {
                        var resInfo = OrderBean()
                        val objectApi = JSONObject(json)
                        val flag = objectApi.getString("flag")
                        // Any flag other than "1" is turned into a ServerException carrying that
                        // flag as its code and the raw content text as its message.
                        if ("1" != flag) {
                            throw ServerException(flag, objectApi.optString("content"))
                        } else {
                            val contentOrderObj = objectApi.getJSONObject("content")
                            val msg = contentOrderObj.optString("msg")
                            // The tranno is read only when msg itself is a JSON object. A
                            // plain-text msg yields "", so useBankPay is false and no payment app
                            // is launched from here.
                            val useBankPay = if (JsonParseUtils.isJsonObject(msg)) {
                                msg.let { contentOrderObj.optJSONObject("msg").optString("tranno") }
                            } else {
                                ""
                            }
                            // useBankPay is true only for that exact tranno. Because of this,
                            // whenever it is true, msg is known to be a JSON object, which
                            // generateAppletsPayPath relies on when it parses msg again.
                            resInfo.useBankPay = "QR001008" == useBankPay
                            resInfo.msg = msg
                            resInfo.key = objectApi.optString("key")
                            resInfo.orderid = contentOrderObj.optString("orderid")
                            return@map resInfo
                        }
                    } catch (e: JSONException) {
                        throw ServerException(
                            "1007",
                            ContextHolder.getContext().getString(R.string.tip_json_parse_error_title)
                        )
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orderBean ->
                LogUtils.d("V6RechargeTag", "useBankPay : " + orderBean.useBankPay)
                orderId = orderBean.orderid
                // When useBankPay is false, or when payType is neither 1 nor 2, the order is
                // created but nothing further happens in this class.
                if (orderBean.useBankPay) {
                    if (1 == rechargeParams.payType) {
                        // The mini program is launched only when both msg and orderid are
                        // non-null; otherwise the call is silently skipped.
                        orderBean.msg?.let { orderBean.orderid?.let { it1 -> useAppletsPay(context, rechargeParams, it, it1) } }
                    } else if (2 == rechargeParams.payType) {
                        orderBean.msg?.let { useAliAppletsPay(context, it) }
                    }
                }
            }) { throwable -> handleThrowError(throwable) }
        // Added to the shared composite so that the order request is disposed together with the
        // listener and the status queries.
        compositeDisposable.add(dis)
    }

    private fun useAliAppletsPay(context: Context, payData: String) {
        // A missing client is reported right away as flag -1 without calling the plugin. In
        // contrast, an exception thrown by the plugin below is only logged, and no result is
        // posted.
        if (!isAliPayInstalled(context)) {
            orderStatusBean.flag = "-1"
            orderStatusBean.content = "支付客户端未安装"
            postRechargeResult()
            return
        }
        try {
            val unifyPayPlugin = UnifyPayPlugin.getInstance(context)
            val req = UnifyPayRequest()
            req.payChannel = "04"
            req.payData = payData
            unifyPayPlugin.sendPayRequest(req)
        } catch (e: Exception) {
            LogUtils.eToFile("V6RechargeTag", "useBankPay error == " + e.message)
        }
    }

    /**
     * 判断支付宝是否安装
     */
    private fun isAliPayInstalled(context: Context): Boolean {
        // Installation is inferred from whether any activity resolves a VIEW intent for the
        // alipays scheme, not from a package name lookup.
        val uri: Uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent("android.intent.action.VIEW", uri)
        return intent.resolveActivity(context.getPackageManager()) != null
    }

    /**
     * Opens the release build of the mini program through the WeChat SDK. The payment outcome is
     * expected back as a WXPayResultEvent, not as a return value.
     */
    private fun useAppletsPay(
        context: Context,
        rechargeParams: RechargeParams,
        msg: String, orderId: String
    ) {
        LogUtils.wToFile("V6RechargeTag", "useAppletsPay  ---- rechargeParams = $rechargeParams")
        val api = WXAPIFactory.createWXAPI(context, CommonStrs.WEI_XIN_APP_ID)
        val req = WXLaunchMiniProgram.Req()
        req.userName = "gh_xxxxxxxxxxxx"
        req.path = generateAppletsPayPath(rechargeParams, msg, orderId)
        LogUtils.wToFile("V6RechargeTag", "req.path generated, orderId = $orderId");
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }

    private fun generateAppletsPayPath(
        rechargeParams: RechargeParams,
        msg: String,
        orderId: String?
    ): String? {
        // The fixed parameters come first, then every key of msg. Kotlin's StringBuilder.append
        // writes a null value, such as a missing user-info bean, as the text "null".
        val sb = StringBuilder("pages/apppay/apppay")
        val loginInfoBean = UserInfoUtils.getUserInfoBean()
        sb.append("?").append("ovalue").append("=").append(rechargeParams.ovalue)
            .append("&").append("orderid").append("=").append(orderId)
            .append("&").append("payRMB").append("=").append(rechargeParams.money)
            .append("&").append("uid").append("=").append(loginInfoBean?.id)
            .append("&").append("rid").append("=").append(loginInfoBean?.rid)
            .append("&").append("alias").append("=").append(loginInfoBean?.alias)
            .append("&").append("pxuid").append("=").append(rechargeParams.pxuid)
            .append("&").append("otherUid").append("=").append(rechargeParams.otherUid)
            .append("&").append("logiuid").append("=").append(loginInfoBean?.id)
            .append("&").append("encpass").append("=").append(Provider.readEncpass())
            .append("&").append("fromapp").append("=")
            .append(AppInfoUtils.getAppName(ContextHolder.getContext()))
        // 将订单 msg 中的字段逐个追加为参数
        val jsonObject = JSONObject(msg)
        // Keys are appended in JSONObject iteration order, and optString turns nested objects into
        // their JSON text. For example, msg {"a":"1"} adds "&a=1" to the end of the path.
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            sb.append("&").append(key).append("=").append(jsonObject.optString(key))
        }
        return sb.toString();
    }

    private fun registWxPayResultListener(context: Context) {
        // Events are delivered on the main thread, where orderStatusBean is written and the result
        // is posted.
        val disposable = V6RxBus.INSTANCE.toObservable("", WXPayResultEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { wxPayResultEvent: WXPayResultEvent ->
                LogUtils.wToFile(
                    "V6RechargeTag",
                    "V6RechargeUseCase 收到微信回调 wxPayResultEvent == $wxPayResultEvent"
                )
                when (wxPayResultEvent.resultCode) {
                    // Cancel and failure post immediately with flags -2 and -1. Success sets flag
                    // 1 and defers posting until the status query finishes.
                    RESULT_TYPE_CANCEL -> {
                        orderStatusBean.flag = "-2"
                        orderStatusBean.content = "取消支付"
                        postRechargeResult()
                    }
                    RESULT_TYPE_FAILED -> {
                        orderStatusBean.flag = "-1"
                        orderStatusBean.content = "支付失败"
                        postRechargeResult()
                    }
                    RESULT_TYPE_SUCCEED -> {
                        orderStatusBean.flag = "1"
                        orderStatusBean.content = "支付成功"
                        orderStatusBean.orderId = wxPayResultEvent.requestId
                        // The order id comes from the event's requestId. If that id is null or
                        // empty, queryRechargeResult returns at once and no success result is
                        // posted.
                        queryRechargeResult(wxPayResultEvent.requestId)
                    }
                }
            }
        compositeDisposable.add(disposable)
    }

    private fun queryRechargeResult(orderId: String?) {
        if (orderId.isNullOrEmpty()) return
        // The query result is merged into the shared orderStatusBean field, not the local
        // parameter of the same name. Only the three coin fields are copied, so the flag and
        // content set by the listener stay as they are.
        getOrderStatusDisposable = getOrderStatus(orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orderStatusBean ->
                this.orderStatusBean.sixCoin = orderStatusBean.sixCoin

                this.orderStatusBean.zuan6 = orderStatusBean.zuan6

                this.orderStatusBean.shengCoin = orderStatusBean.shengCoin
                postRechargeResult()
            }, { throwable ->
                orderStatusBean.content = throwable.message
                postRechargeResult()
            })
        // Kept in the composite so that disposing the manager also cancels a pending query,
        // including one waiting in its retry timer.
        compositeDisposable.add(getOrderStatusDisposable!!)
    }

    private fun getOrderStatus(orderId: String): Observable<OrderStatusBean> {
        val map = HashMap<String, String>()
        map["padapi"] = "coop-mobile-payOrderstatusV2.php"
        val loginUID = UserInfoUtils.getLoginUID()
        map["uid"] = loginUID
        map["encpass"] = Provider.readEncpass()
        map["orderid"] = orderId
        LogUtils.wToFile("V6RechargeTag", "V6RechargeUseCase 执行秀场查询订单状态-------------------- getOrderStatus  orderId ==$orderId")
        // The STRING converter hands the raw response body to the map below, which parses it the
        // same way as the order reply.
        val asyncRetrofit = RetrofitUtils.getAsyncRetrofit(RetrofitUtils.RetrofitConverter.STRING, UrlStrs.URL_MOBILE)
        val orderStatus = asyncRetrofit.create(OrderStatusApi::class.java).getOrderStatus(map)
            .map { json: String? ->
                LogUtils.wToFile("V6RechargeTag", "秀场获取查询的订单信息  json == $json")
                if ("fail" == json) {
                    throw ServerException(
                        "1006",
                        ContextHolder.getContext().getString(R.string.tip_network_error_title)
                    )
                } else {
                    try {
                        var jsonObj = JSONObject(json)
                        var resultDataBean = OrderStatusBean()
                        val flag = jsonObj.optString("flag")
                        val content = jsonObj.optString("content")
                        val key = jsonObj.optString("key")
                        LogUtils.dToFile("V6RechargeTag", "秀场获取查询的订单 flag = $flag, content = $content")
                        // A flag other than "1" becomes a ServerException whose errorCode is the
                        // flag, and that errorCode is what the retry logic below inspects.
                        if ("1" != flag) {
                            throw ServerException(flag, content)
                        } else {
                            var contentObj = jsonObj.getJSONObject("content")
                            // The server field coin6 maps to sixCoin, shcoin maps to shengCoin,
                            // and sixcoin maps to zuan6.
                            resultDataBean.sixCoin = contentObj.optString("coin6")
                            resultDataBean.shengCoin = contentObj.optString("shcoin")
                            resultDataBean.zuan6 = contentObj.optString("sixcoin") //钻6
                            val loginInfoBean = UserInfoUtils.getUserInfoBean()
                            // As a side effect, the cached user info takes the new coin balance
                            // when one is returned. This runs on the io scheduler set below.
                            if (!TextUtils.isEmpty(resultDataBean.sixCoin) && null != loginInfoBean) {
                                loginInfoBean.coin = resultDataBean.sixCoin
                            }
                            resultDataBean.flag = flag
                            resultDataBean.key = key
                            return@map resultDataBean
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        throw ServerException(
                            "1007",
                            ContextHolder.getContext().getString(R.string.tip_json_parse_error_title)
                        )
                    }
                }
            }
            .retryWhen { throwableObservable ->
                throwableObservable.flatMap(object : Function<Throwable, ObservableSource<*>> {
                    // The counter lives in this Function object, which is created once per
                    // subscription, so each getOrderStatus call gets its own retry budget.
                    var mRetryCount = 0
                    override fun apply(throwable: Throwable): ObservableSource<*> {
                        mRetryCount++
                        var errorCode = ""
                        if (throwable is ServerException) {
                            errorCode = throwable.errorCode
                        }
                        LogUtils.wToFile("V6RechargeTag", "V6RechargeUseCase getOrderStatus 重试第 $mRetryCount 次")
                        // For example, a first -1 gives count 1 and a retry after 3 s. A second -1
                        // gives count 2 and another retry. A third gives count 3, and the error
                        // goes downstream. So there are at most 3 attempts, and any other error
                        // fails at once.
                        return if (("-1" == errorCode || "-2" == errorCode)
                            && mRetryCount <= 2
                        ) { //错误码为 -1 或 -2 时每 3S 重试，最多 2 次
                            Observable.timer(3, TimeUnit.SECONDS)
                        } else {
                            Observable.error<Any>(throwable)
                        }
                    }
                })
            }
            .subscribeOn(Schedulers.io())
        return orderStatus
    }

    override fun onLifecylceDestroy() {
        super.onLifecylceDestroy()
        // Clearing the guard lets the next recharge call register the WXPayResultEvent listener
        // again.
        hasRegistListener = false
    }


    //手动停止轮询查询结果
    fun stopQueryRechargeResult() {
        // Disposes only the manual polling subscription; status queries started by the WeChat
        // listener are not touched.
        if (null != manualGetOrderStatusDisposable && !manualGetOrderStatusDisposable!!.isDisposed) {
            manualGetOrderStatusDisposable?.dispose()
        }
    }

    companion object {
        private const val RESULT_SUCCESS = "9000"

        private const val RESULT_REPEAT = "5000"

        private const val RESULT_CANCEL = "6001"
    }
}
