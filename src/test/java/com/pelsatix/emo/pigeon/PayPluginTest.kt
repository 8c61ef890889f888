/*
 * Checks the pay plugin's Alipay applet flow: the request from Dart, the return to
 * AliPayAppletsRespActivity, and the toast Dart gets for each result. Each test has its own
 * LaunchedApp, and toasts are read from the showToast channel.
 * UnifyPayPlugin.setPaymentThroughForTest supplies the intent the payment returns with.
 */
package com.pelsatix.emo.pigeon

import android.content.Intent
import android.net.Uri
import cn.v6.recharge.activity.AliPayAppletsRespActivity
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.qingchen.espace.LaunchedApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayPluginTest {

    private val toast = "dev.flutter.pigeon.FlutterPayMethodApi.showToast"
    /**
     * The Robolectric application, where started activities are recorded.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var launched: LaunchedApp

    @Before
    fun setUp() {
        launched = LaunchedApp()
    }

    @After
    fun tearDown() {
        launched.close()
    }

    /**
     * A return to the app's applet result link carrying the given errCode.
     */
    private fun appletReturn(errCode: String): Intent =
        Intent(app, AliPayAppletsRespActivity::class.java)
            .setData(Uri.parse("espace://aliapplets/result?errCode=$errCode&errStr=x"))

    /** The applet returns to the app: the system starts AliPayAppletsRespActivity with its intent. */
    private fun returnToApp(intent: Intent) {
        // setup runs the activity's lifecycle, which reads the intent's data.
        Robolectric.buildActivity(AliPayAppletsRespActivity::class.java, intent).setup()
    }

    @Test
    fun appletPayReturnsUnpaidAndTheCancelIsToasted() {
        // Without this, the plugin reports the pay client as not installed, as the third test
        // checks.
        launched.installAlipay()
        // The applet call answers an empty string at once; the outcome reaches Dart later as a
        // toast.
        assertEquals("", launched.dart.call("HostPayMethodApi.useAliAppletsPay", "{\"order\":\"O1\"}"))
        // the UnionPay stand-in returns to the app's link unpaid; the system opens it in the app
        val returned = launched.launchStarted().single()
        assertEquals("1000", returned.data!!.getQueryParameter("errCode"))
        // errCode 1000 gives the cancelled-payment toast.
        assertEquals(listOf("用户取消支付"), launched.dart.awaitSent(toast))
    }

    @Test
    fun appletPaymentSetThroughByTheTestReturnsPaid() {
        launched.installAlipay()
        // The return intent with errCode 0000 is used instead, so the app receives a paid result.
        UnifyPayPlugin.setPaymentThroughForTest(appletReturn("0000"))
        launched.dart.call("HostPayMethodApi.useAliAppletsPay", "{\"order\":\"O2\"}")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AliPayAppletsRespActivity::class.java.name, started.component!!.className)
        returnToApp(started)
        assertEquals(listOf("支付成功"), launched.dart.awaitSent(toast))
    }

    @Test
    fun withoutAlipayNoRequestIsSentAndNotInstalledIsToasted() {
        UnifyPayPlugin.setPaymentThroughForTest(appletReturn("0000"))
        launched.dart.call("HostPayMethodApi.useAliAppletsPay", "{\"order\":\"O3\"}")
        assertEquals(listOf("支付客户端未安装"), launched.dart.awaitSent(toast))
        // No activity is started when the client is missing.
        assertNull(shadowOf(app).nextStartedActivity)
        UnifyPayPlugin.setPaymentThroughForTest(null)
    }

    @Test
    fun returnWithoutErrCodeIsAFailure() {
        // A return with no errCode in its query counts as a failure.
        returnToApp(Intent(app, AliPayAppletsRespActivity::class.java).setData(Uri.parse("espace://aliapplets/result")))
        assertEquals(listOf("支付失败"), launched.dart.awaitSent(toast))
    }

    @Test
    fun wechatAppletPayOnlyAnswersEmpty() {
        assertEquals("", launched.dart.call("HostPayMethodApi.useAppletsPay", "6", "60", "O4"))
        // The WeChat applet call sends no toast at all.
        assertFalse(launched.dart.sentChannels().contains(toast))
    }
}
