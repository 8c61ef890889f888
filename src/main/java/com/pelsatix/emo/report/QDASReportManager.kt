/*
 * Passes analytics reports that arrive from the Flutter side on to QHStatAgent. On attach, this
 * object and the engine's binary messenger go to QDASReportInfo.setup. On detach, setup is called
 * again on the same messenger with null. The report methods that have a body hand their arguments
 * to a QHStatAgent call, some adding the application context from ContextHolder.
 */
package com.pelsatix.emo.report

import cn.v6.v6library.ContextHolder
import com.qihoo.sdk.report.QHStatAgent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding

/**
 * 360数据统计
 */
class QDASReportManager: FlutterPlugin, QDASReportInfoManager.QDASReportInfo {

    /**
     * Holds the binding from the latest attach.
     */
    var flutterPlugin: FlutterPluginBinding? = null

    override fun reportPay(s: String?, d: Double?, map: Map<String, Any>?) {
        // d!! makes the argument a non-null Double, so overload resolution picks the more specific
        // reportPay below instead of calling this override again; a null amount throws
        // NullPointerException before anything is reported.
        reportPay(s, d!!, map)
    }

    override fun reportOrder(s: String?, s1: String?, d: Double?) {
        // As in reportPay, the non-null Double selects the reportOrder overload below, and a null
        // amount throws first.
        reportOrder(s, s1, d!!)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        flutterPlugin = flutterPluginBinding
        // Reports reach this object only after this call has handed it to setup.
        QDASReportInfoManager.QDASReportInfo.setup(flutterPluginBinding.binaryMessenger,this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Passing null instead of this object undoes the attach step on the same messenger.
        QDASReportInfoManager.QDASReportInfo.setup(binding.binaryMessenger,null)
    }
    /**
     * 自定义事件
     * @param reportKey String 数据统计key
     */
    override fun reportEvent(reportKey: String?, reportLevel: String?, reportPlan: String?) {

    }

    /**
     * 上报错误日志
     * @param reportInfo String 数据统计错误相息
     * @param reportType String?  	异常打印的型类，如：Exception/Error
     */
    override fun reportError(reportInfo: String?, reportType: String?) {
        QHStatAgent.onError(ContextHolder.getContext(),reportInfo,reportType)
    }

    /**
     * 用户登入统计
     * @param userid String? 用户id
     * @param fromChannel String? 来源
     */
    override fun reportLogin(userid: String?, fromChannel: String?) {
        QHStatAgent.onAccountLogin(userid,fromChannel)
    }

    /**
     * 用户登出统计
     */
    override fun reportLogout() {
        QHStatAgent.onAccountLogout()
    }

    /**
     * 注册统计
     * @param accountId String? 用户id
     * @param accountProvider String? 第三方
     * @param reportInfo 注册附加信息
     */
    override fun reportRegister(accountId: String?, accountProvider: String?, reportInfo: Map<String, Any>?) {
        QHStatAgent.onRegister(accountId,accountProvider,reportInfo)
    }

    /**
     * 自定义事件上报
     * @param reportKey String? key
     * @param reportInfo 事件属性
     */
    override fun reportCustomEvent(reportKey: String?, reportInfo:  Map<String, String>) {
        QHStatAgent.onEvent(ContextHolder.getContext(),reportKey,reportInfo)
    }


    override fun reportAdvertise() {

    }

    /**
     * Nullable overrides above delegate here once the amount is known to be non-null.
     */
    fun reportPay(item: String?, amount: Double, props: Map<String, Any>?) {
        QHStatAgent.onPay(item, amount, props)
        // 支付上报
    }

    fun reportOrder(transactionId: String?, currencyType: String?, currencyAmount: Double) {
        QHStatAgent.onOrder(transactionId, currencyType, currencyAmount)
    }

    /*  指定用户上报id  */
    override fun setUid(uid: String?) {
        QHStatAgent.setUserId(ContextHolder.getContext(), uid)
    }

}
