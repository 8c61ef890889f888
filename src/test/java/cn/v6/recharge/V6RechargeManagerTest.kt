/*
 * Exercises V6RechargeManager's order confirmation against StandIns. setUp registers user 1001
 * both in StandIns and locally with the same encpass, and records each OrderStatusBean posted on
 * V6RxBus into results. makeOrder places an Alipay order that is reported unpaid at once, clears
 * results, and returns the newest order id from StandIns. A WXPayResultEvent carrying that id then
 * starts the server query whose outcome each test checks.
 */
package cn.v6.recharge

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import cn.v6.recharge.bean.OrderStatusBean
import cn.v6.recharge.bean.RechargeParams
import cn.v6.recharge.bean.WXPayResultEvent
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.bean.UserInfoBean
import cn.v6.v6library.provider.Provider
import cn.v6.v6library.utils.UserInfoUtils
import com.common.bus.V6RxBus
import com.qingchen.espace.StandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class V6RechargeManagerTest {

    private lateinit var standIns: StandIns
    private val results = CopyOnWriteArrayList<OrderStatusBean>()

    @Before
    fun setUp() {
        ContextHolder.initial(RuntimeEnvironment.getApplication())
        standIns = StandIns.start()
        standIns.addUser("1001", "enc-1001", "payer")
        UserInfoUtils.setUserInfoBean(UserInfoBean().apply { id = "1001"; alias = "payer" })
        Provider.writeEncpass("enc-1001")
        V6RxBus.toObservable("test", OrderStatusBean::class.java).subscribe {
            // Copies the three checked fields into a new bean, so each record holds the values as
            // they were when posted.
            results.add(OrderStatusBean().apply { flag = it.flag; sixCoin = it.sixCoin; content = it.content })
        }
    }

    @After
    fun tearDown() {
        V6RxBus.clearObservableByHolderId("test")
        standIns.close()
    }

    private fun waitFor(seconds: Int, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        // Polls until the condition holds or time runs out, then asserts it once more, so a
        // timeout fails the test.
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** An Alipay order: no Alipay here, so the installed check reports it unpaid at once. */
    private fun makeOrder(manager: V6RechargeManager): String {
        manager.recharge(RuntimeEnvironment.getApplication(),
            RechargeParams().apply { money = "1"; ovalue = "100"; payType = 2 })
        waitFor(10) { results.isNotEmpty() }
        // Flag "-1" is the immediate unpaid report for the Alipay attempt.
        assertEquals("-1", results[0].flag)
        results.clear()
        // The last order id StandIns knows is the one just created.
        return standIns.api.orderIds().last()
    }

    @Test
    fun paidOrderIsConfirmedByTheServerWithItsCoins() {
        val manager = V6RechargeManager()
        val orderId = makeOrder(manager)
        // The order is marked paid in StandIns before the WeChat result (code 0) arrives, so the
        // following query finds it paid.
        standIns.api.markOrderPaid(orderId)
        V6RxBus.postEvent(WXPayResultEvent(0, orderId))
        waitFor(10) { results.isNotEmpty() }
        // Flag "1" with a non-empty sixCoin is the confirmed result.
        assertEquals("1", results[0].flag)
        assertTrue(results[0].sixCoin.isNotEmpty())
    }

    @Test
    fun unpaidOrderIsQueriedTwiceMoreThenReported() {
        val manager = V6RechargeManager()
        val orderId = makeOrder(manager)
        val started = System.currentTimeMillis()
        V6RxBus.postEvent(WXPayResultEvent(0, orderId))
        waitFor(20) { results.isNotEmpty() }
        // two retries, three seconds apart, before the server's unpaid answer is posted
        assertTrue(System.currentTimeMillis() - started >= 6000)
        // No reported result carries coins for the unpaid order.
        assertEquals(0, results.count { it.sixCoin?.isNotEmpty() == true })
    }
}
