/*
 * Bridges Flutter payment requests to a native unified pay SDK and reports outcomes as an
 * OrderStatusBean event. Flutter calls arrive through the Pigeon host API registered in
 * onAttachedToEngine, and useAliAppletsPay checks that an app handling the alipays scheme exists
 * before sending a UnifyPayRequest. The payment result comes back as an AliPayAppletsRespEvent on
 * V6RxBus. Its intent URI errCode is mapped onto the single shared orderStatusBean, which
 * postRechargeResult posts on the same bus, where the OrderStatusBean subscription forwards its
 * content to Flutter as a toast. onDetachedFromEngine must run to drop both bus subscriptions,
 * which are keyed by TAG.
 */
package com.pelsatix.emo.pigeon

import android.content.Context
import android.content.Intent
import android.net.Uri

import cn.v6.recharge.api.OrderStatusApi
import cn.v6.recharge.bean.AliPayAppletsRespEvent
import cn.v6.recharge.bean.OrderStatusBean
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.net.RetrofitUtils
import cn.v6.v6library.net.ServerException
import cn.v6.v6library.utils.LogUtils

import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.common.bus.V6RxBus

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

class PayPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, PayMethodPigeon.HostPayMethodApi {

    companion object {
        const val RESULT_TYPE_SUCCEED = 0
        const val RESULT_TYPE_FAILED = -1
        const val RESULT_TYPE_CANCEL = -2
        private const val TAG = "PayPlugin"
    }


    private var getOrderStatusDisposable: Disposable? = null
    protected val compositeDisposable = CompositeDisposable()
    /**
     * One mutable result object reused by every payment path. Each path overwrites it before
     * posting, so a later result replaces an earlier one in place. In this file flag "1" marks
     * success and "-1" marks failure.
     */
    private val orderStatusBean = OrderStatusBean()

    private var mLastOrderId: String = ""

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Registering this instance as the Pigeon host handler is what lets Flutter reach
        // useAliAppletsPay and useAppletsPay. onDetachedFromEngine undoes it by passing null.
        PayMethodPigeon.HostPayMethodApi.setup(
            flutterPluginBinding.binaryMessenger,
            this)

        val flutterPayMethodApi: PayMethodPigeon.FlutterPayMethodApi =
            PayMethodPigeon.FlutterPayMethodApi(flutterPluginBinding.binaryMessenger)

        // Both subscriptions use holderID TAG so that clearObservableByHolderId in
        // onDetachedFromEngine can remove them. They are not added to compositeDisposable.
        V6RxBus.toObservable(
            holderID = TAG,
            dataClass = AliPayAppletsRespEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LogUtils.eToFile("AliPayAppletsRespActivity", "aliApplets received"+it.intent)
                dealAliAppletsRechargeResult(intent = it.intent)
            }

        // Receives the orderStatusBean posted by postRechargeResult and shows its content in
        // Flutter, ignoring Flutter's reply through the empty callback. Observing on the main
        // thread keeps the Flutter channel call on the platform thread.
        V6RxBus.toObservable(
            holderID = TAG,
            dataClass = OrderStatusBean::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                flutterPayMethodApi.showToast(message = it.content){
                }
            }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null unregisters the host handler, so the messenger stops routing Pigeon calls
        // to this detached instance.
        PayMethodPigeon.HostPayMethodApi.setup(binding.binaryMessenger, null)
        //清除rxbus
        V6RxBus.clearObservableByHolderId(TAG)
    }

    /**
     * Every call on a plain MethodChannel gets notImplemented; payment calls come through the
     * Pigeon API.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented()
    }

    /**
     * A null payData starts no payment and posts no result. The return value is always an empty
     * string; any outcome reaches Flutter later through the bus and the toast.
     */
    override fun useAliAppletsPay(payData: String?): String {
        payData?.let { useAliAppletsPay(context = ContextHolder.getMainActivity(), payData = it) }

        return ""
    }

    override fun useAppletsPay(money: String, coin: String, orderId: String): String {
        LogUtils.e(TAG, "money  == $money" + "---orderId" + orderId)
        return ""
    }

    /**
     * When no alipays handler is installed, it posts a failure with the client-not-installed
     * message and returns before touching the SDK. Otherwise the request is sent without waiting
     * for a result, which comes back as an AliPayAppletsRespEvent handled by
     * dealAliAppletsRechargeResult.
     */
    private fun useAliAppletsPay(context: Context, payData: String?) {
        if (!isAliPayInstalled(context)) {
            orderStatusBean.setFlag("-1")
            orderStatusBean.setContent("支付客户端未安装")
            LogUtils.e(TAG, "payData  == " + "支付客户端未安装")
            postRechargeResult()
            return
        }
        try {
            val mUnifyPayPlugin = UnifyPayPlugin.getInstance(context)
            val request = UnifyPayRequest()
            request.payChannel = "04"
            request.payData = payData
            LogUtils.e(TAG, "useBankPay  == " + request.payData)
            mUnifyPayPlugin.sendPayRequest(request)
        } catch (e: Exception) {
            // An SDK exception is only logged. No OrderStatusBean is posted, so Flutter gets no
            // result for this attempt.
            LogUtils.eToFile(TAG, "useBankPay error == " + e.message)
        }

    }

    private fun useAppletsPay(context: Context, money: String, coin: String, orderId: String) {
    }

    /**
     * Resolves a VIEW intent for the alipays scheme against the package manager. A null component
     * means no installed app can handle it.
     */
    private fun isAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    /**
     * Posts the shared orderStatusBean itself, so the OrderStatusBean subscriber in
     * onAttachedToEngine sees whatever flag and content were set last.
     */
    fun postRechargeResult() {
        LogUtils.wToFile(
            TAG,
            "rechargeUsecase 执行postRechargeResult 将支付结果发送 orderStatusBean == $orderStatusBean"
        )
        V6RxBus.postEvent(orderStatusBean)
    }

    /**
     * A null intent or a null URI posts nothing. The errCode query parameter picks the result:
     * "0000" sets flag "1" with the success message, and each other listed code sets flag "-1"
     * with its own message. For example, errCode=1000 posts flag "-1" with the user-cancelled
     * message.
     */
    fun dealAliAppletsRechargeResult(intent: Intent?) {
        try {
            if (intent != null) {
                val uri = intent.data
                if (uri != null) {
                    val errCode = uri.getQueryParameter("errCode")
                    LogUtils.eToFile(
                        TAG,
                        "aliApplets received result errCode == " + errCode + " ,errStr == " + uri.getQueryParameter(
                            "errStr"
                        )
                    )
                    // A missing or empty errCode is reported as a payment failure rather than
                    // ignored.
                    if (errCode.isNullOrEmpty()) {
                        orderStatusBean.setFlag("-1")
                        orderStatusBean.setContent("支付失败")

                        postRechargeResult()
                        return
                    }

                    // An errCode not listed below falls into the empty else branch. Nothing is
                    // posted, and orderStatusBean keeps its previous values.
                    when (errCode) {
                        "0000" -> {
                            orderStatusBean.setFlag("1")
                            orderStatusBean.setContent("支付成功")

                            postRechargeResult()
                        }
                        "1000" -> {
                            orderStatusBean.setFlag("-1")
                            orderStatusBean.setContent("用户取消支付")

                            postRechargeResult()
                        }
                        "1001" -> {
                            orderStatusBean.setFlag("-1")
                            orderStatusBean.setContent("参数错误")

                            postRechargeResult()
                        }
                        "1002" -> {
                            orderStatusBean.setFlag("-1")
                            orderStatusBean.setContent("网络连接错误")

                            postRechargeResult()
                        }
                        "1003" -> {
                            orderStatusBean.setFlag("-1")
                            orderStatusBean.setContent("支付客户端未安装")

                            postRechargeResult()
                        }
                        "2001" -> {
                            orderStatusBean.setFlag("-1")
                            // The message says the order is still processing and may already be
                            // paid, so its state must be checked with the server. It is still
                            // posted with flag "-1".
                            orderStatusBean
                                .setContent("订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态")

                            postRechargeResult()
                        }
                        "2002" -> {
                            orderStatusBean.setFlag("-1")
                            orderStatusBean.setContent("订单号重复")

                            postRechargeResult()
                        }
                        "2003" -> {
                            orderStatusBean.setFlag("-1")
                            orderStatusBean.setContent("订单支付失败")

                            postRechargeResult()
                        }
                        "9999" -> {
                            orderStatusBean.setFlag("-1")
                            orderStatusBean.setContent("其他支付错误")

                            postRechargeResult()
                        }
                        else -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // Any exception while reading the URI or posting is reported as a failure, with the
            // exception message as content; that message may be null.
            orderStatusBean.setFlag("-1")
            orderStatusBean.setContent(e.message)

            postRechargeResult()
        }
    }

    /**
     * A null or empty orderId returns without querying or posting.
     */
    private fun queryRechargeResult(orderId: String?) {
        if (orderId.isNullOrEmpty()) {
            return
        }
        getOrderStatusDisposable = getOrderStatus(orderId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    postRechargeResult()
                },
                {
                    // On error only content is replaced; flag keeps whatever value the last result
                    // left.
                    orderStatusBean.setContent(it.message)

                    postRechargeResult()
                })
        compositeDisposable.add(getOrderStatusDisposable!!)
    }

    /**
     * Returns an Observable that, once subscribed, sends the orderid parameter to OrderStatusApi
     * on the io scheduler. It maps the string body to a new OrderStatusBean that holds only flag.
     */
    private fun getOrderStatus(orderId: String): Observable<OrderStatusBean> {
        val params: MutableMap<String, String> = HashMap()
        params["orderid"] = orderId
        LogUtils.wToFile(
            TAG,
            "V6RechargeUseCase 执行秀场查询订单状态-------------------- getOrderStatus  orderId ==$orderId"
        )
        return RetrofitUtils.getAsyncRetrofit(RetrofitUtils.RetrofitConverter.STRING,
            UrlStrs.URL_MOBILE).create(
            OrderStatusApi::class.java
        )
            .getOrderStatus(params)
            .map { json: String ->
                LogUtils.wToFile("PayPlugin", "秀场获取查询的订单信息  json == $json")
                // A literal "fail" body becomes ServerException "1006" with the network-error
                // string, and unparsable JSON becomes "1007". The retry rule below retries neither
                // code.
                if ("fail" == json) {
                    throw ServerException(
                        "1006", ContextHolder.getContext()
                            .getString(cn.v6.gift.R.string.tip_network_error_title)
                    )
                }
                try {
                    val jObject = JSONObject(json)
                    val bean = OrderStatusBean()
                    // optString yields an empty string when flag is missing, so the bean gets ""
                    // instead of an error.
                    val flag = jObject.optString("flag")
                    LogUtils.dToFile(TAG, "秀场获取查询的订单 flag = $flag")
                    bean.setFlag(flag)
                    bean
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                    throw ServerException(
                        "1007", ContextHolder.getContext()
                            .getString(cn.v6.gift.R.string.tip_json_parse_error_title)
                    )
                }
            }
            .retryWhen { throwableObservable: Observable<Throwable> ->
                throwableObservable.flatMap(object : Function<Throwable, ObservableSource<*>> {
                    // retryWhen calls its lambda once per subscription, so this counter counts
                    // retries for that subscription only.
                    private var mRetryCount = 0
                    @Throws(Exception::class)
                    override fun apply(throwable: Throwable): ObservableSource<*> {
                        mRetryCount++
                        var errorCode = ""
                        if (throwable is ServerException) {
                            errorCode = throwable.errorCode
                        }
                        LogUtils.wToFile(
                            TAG,
                            "V6RechargeUseCase getOrderStatus 重试第 $mRetryCount 次"
                        )
                        // Only ServerException codes "-1" and "-2" are retried. Any other
                        // throwable fails at once, including a non-ServerException, whose
                        // errorCode stays empty. With a retried code, the first and second errors
                        // each wait and resubscribe, and the third (count 3 > 2) is passed on, so
                        // at most three requests are made.
                        return if (("-1" != errorCode && "-2" != errorCode)
                            || mRetryCount > 2
                        ) {
                            // 除-1，-2外的其他错误，不进行重试
                            Observable.error<Any>(throwable)
                        } else {
                            // The timer emits once after 3 seconds, and that emission triggers the
                            // resubscription.
                            Observable.timer(3, TimeUnit.SECONDS)
                        }
                    }
                })
            }
            .subscribeOn(Schedulers.io())
    }
}
