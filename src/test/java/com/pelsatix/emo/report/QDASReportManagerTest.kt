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
            app.dart.call("QDASReportInfo.reportLogin", "1001", "phone")
            app.dart.call("QDASReportInfo.reportCustomEvent", "gift_send", mapOf("id" to "7"))
            app.dart.call("QDASReportInfo.setUid", "1001")
            val records = QHStatAgent.getRecords().drop(before)
            assertEquals(4, records.size)
            assertTrue(records[0], records[0].startsWith("onPay(vip, 6.0"))
            assertEquals("onAccountLogin(1001, phone)", records[1])
        }
    }

    @Test
    fun payWithoutAmountIsAnErrorForDartAndNotReported() {
        LaunchedApp().use { app ->
            val before = QHStatAgent.getRecords().size
            val reply = app.dart.send("QDASReportInfo.reportPay", listOf("vip", null, null)) as List<*>
            assertEquals("NullPointerException", reply[1])
            assertEquals(before, QHStatAgent.getRecords().size)
        }
    }
}
