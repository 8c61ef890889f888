/*
 * setUp points UrlStrs at a local ApiServer and registers user 1001 and two popup activities, one
 * running now and one that ended an hour ago. It also installs a callback that stores a success in
 * result and a failure tag in errorFlag. Each test writes an encpass through Provider, calls
 * getEventPop, and polls the main looper until a callback fires. tearDown cancels the request and
 * closes the server.
 */
package cn.v6.suer.ads.data

import android.os.Looper
import cn.v6.suer.ads.event.bean.GetActivitiesBean
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.interfaces.RetrofitCallBack
import cn.v6.v6library.net.ObserverCancelableImpl
import cn.v6.v6library.provider.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ApiServer

/** The pop-up activities fetch (getEventPop) through RetrofitUtils against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class ActivitiesDataRequestTest {
    private lateinit var server: ApiServer
    private val request = ActivitiesDataRequest()
    /**
     * Set only by the callbacks and read by the polling in the tests.
     */
    @Volatile private var result: GetActivitiesBean? = null
    @Volatile private var errorFlag: String? = null

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ContextHolder.initial(app)
        // Registers Provider under the package's .provider authority, so the Provider calls in the
        // tests have a content provider to reach.
        Robolectric.setupContentProvider(Provider::class.java, app.packageName + ".provider")
        server = ApiServer().start()
        UrlStrs.DOMAIN_PREFIX = server.baseUrl()
        // Both URL statics are repointed, and URL_MOBILE is the base URL followed by /api/.
        UrlStrs.URL_MOBILE = server.baseUrl() + "/api/"
        server.addUser("1001", "enc-1001", "alice")
        // Activity times are in seconds.
        val now = System.currentTimeMillis() / 1000
        // "welcome" runs from 60 s ago to an hour ahead, while "old" ended an hour ago, so only
        // "welcome" should come back.
        server.addPopupActivity("""{"eventname":"welcome","stm":"${now - 60}","etm":"${now + 3600}","url":"https://h5.example/w"}""")
        server.addPopupActivity("""{"eventname":"old","stm":"${now - 7200}","etm":"${now - 3600}","url":"https://h5.example/o"}""")
        request.setGetEventPopCallBack(ObserverCancelableImpl(object : RetrofitCallBack<GetActivitiesBean> {
            override fun onSucceed(info: GetActivitiesBean?) { result = info }
            // Transport errors are ignored here; only handleErrorInfo's tag is recorded.
            override fun error(throwable: Throwable?) {}
            override fun handleErrorInfo(tag: String?, errorInfo: String?) { errorFlag = tag }
        }))
    }

    @After
    fun tearDown() {
        request.cancel()
        server.close()
    }

    @Test
    fun fetchGivesTheActivitiesStillRunning() {
        Provider.writeEncpass("enc-1001")
        request.getEventPop(null, "1")
        waitUntil { result != null }
        assertEquals(listOf("welcome"), result!!.pop_cht.popup.map { it.eventname })
        assertNull(errorFlag)
    }

    @Test
    fun expiredLoginReachesTheCallbackAsServerError() {
        // An encpass the server does not know for 1001 gives the login-expired flag.
        Provider.writeEncpass("enc-stale")
        request.getEventPop(null, "1")
        waitUntil { errorFlag != null }
        assertEquals(ApiServer.FLAG_LOGIN_EXPIRED, errorFlag)
        assertNull(result)
    }

    private fun waitUntil(done: () -> Boolean) {
        // Never asserts itself; the assertions after it fail if the 5 s pass without a callback.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
