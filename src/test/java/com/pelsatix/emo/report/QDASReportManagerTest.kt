package com.pelsatix.emo.report

import com.qihoo.sdk.report.QHStatAgent
import com.qingchen.espace.LaunchedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QDASReportManagerTest {

    @Test
    fun reportsFromDartReachTheAnalyticsAgent() {
        LaunchedApp().use { app ->
            val before = QHStatAgent.getRecords().size
            app.dart.call("QDASReportInfo.reportPay", "vip", 6.0, mapOf("coin" to 60))
            app.dart.call("QDASReportInfo.reportOrder", "o-7", "CNY", 6.0)
            app.dart.call("QDASReportInfo.reportError", "boom", "Exception")
            app.dart.call("QDASReportInfo.reportLogin", "1001", "phone")
            app.dart.call("QDASReportInfo.reportLogout")
            app.dart.call("QDASReportInfo.reportRegister", "1001", "wx", mapOf("age" to 20))
            app.dart.call("QDASReportInfo.reportCustomEvent", "gift_send", mapOf("id" to "7"))
            app.dart.call("QDASReportInfo.setUid", "1001")
            // One record per host call, in call order, with arguments and maps rendered as text;
            // the Double 6.0 stays 6.0.
            assertEquals(
                listOf(
                    "onPay(vip, 6.0, {coin=60})", "onOrder(o-7, CNY, 6.0)", "onError(boom, Exception)",
                    "onAccountLogin(1001, phone)", "onAccountLogout()", "onRegister(1001, wx, {age=20})",
                    "onEvent(gift_send, {id=7})", "setUserId(1001)"
                ),
                QHStatAgent.getRecords().drop(before)
            )
        }
    }

    @Test
    fun initSdkInitialisesTheAgent() {
        LaunchedApp().use { app ->
            val before = QHStatAgent.getRecords().size
            app.dart.call("HostAppInfo.initSDK")
            // initSDK's result alone does not show the agent is ready, so the test waits for
            // native code to tell Flutter the init succeeded.
            app.dart.awaitSent("FlutterAppInfo.initSdkInfoSuccess")
            assertTrue("init()" in QHStatAgent.getRecords().drop(before))
        }
    }

    @Test
    fun payWithoutAmountIsAnErrorForDartAndNotReported() {
        LaunchedApp().use { app ->
            val before = QHStatAgent.getRecords().size
            // send is used instead of call because call throws on an error reply, and an error
            // reply is the list [message, class, details].
            val reply = app.dart.send("QDASReportInfo.reportPay", listOf("vip", null, null)) as List<*>
            assertEquals("NullPointerException", reply[1])
            // The failed pay call must leave the record count unchanged.
            assertEquals(before, QHStatAgent.getRecords().size)
        }
    }
}
