/*
 * Sends requestRoute commands to SixRoomWebViewJavascript.jsEntry as a headless pop-up web view
 * would. It checks both the flag in the JSON answer and the OpenEvent posted on V6RxBus. setUp
 * builds the command and route tables first. Events under the test's holder id are collected, and
 * tearDown clears that holder.
 */
package cn.v6.v6library.webview

import android.os.Looper
import cn.v6.v6library.event.OpenEvent
import cn.v6.v6library.jscommand.JsCommandGenerator
import cn.v6.v6library.routertab.RouterTabGenerator
import com.common.bus.V6RxBus
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsEntryRequestRouteTest {

    private val tag = "JsEntryRequestRouteTest"
    private val events = mutableListOf<OpenEvent>()

    /** The web view side of the bridge: what a pop-up web view tells the page. */
    private val page = object : ViewJsCallback {
        override fun appShootIDCard(side: String?) {}
        override fun animComplete(gid: String?, pDuration: Long, pRuningDuration: Long) {}
        override fun appRegisterSocketMessage(socketTypeID: String?, functionName: String?) {}
        override fun appSendSocketNew(jsonConfig: String?) {}
        override fun getPlayerBottom() = "0"
        override fun getWebViewType() = SixRoomWebViewJavascript.WEB_VIEW_TYPE_HEADLESS
        override fun getWebViewId() = "7"
        override fun getAdsPosition(): String? = null
        override fun onDestroy() {}
    }

    @Before
    fun setUp() {
        // Both tables are generated before jsEntry can resolve requestRoute or a route path.
        JsCommandGenerator.getInstance().generatorJsCommand()
        RouterTabGenerator.getInstance().generatorRouterTab()
        V6RxBus.toObservable(tag, OpenEvent::class.java).subscribe { events.add(it) }
    }

    @After
    fun tearDown() = V6RxBus.clearObservableByHolderId(tag)

    private fun jsEntry(param: String): JSONObject {
        // The param is inserted raw into the command JSON, so it must be a JSON object string.
        val result = SixRoomWebViewJavascript(page).jsEntry("""{"method":"requestRoute","param":$param}""")
        // Idles the main looper so that work posted by the command has run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        return JSONObject(result)
    }

    @Test
    fun requestRouteOpensTheWebViewThroughTheBus() {
        val url = "https://m.h5host.example/act?id=1"
        // The url is encoded so that its own query survives inside the route's url parameter.
        val route = "router://ad/acivity/page/webview?type=normal&isHappy=0&url=" + android.net.Uri.encode(url)
        val result = jsEntry(JSONObject().put("route", route).toString())

        assertEquals("0", result.getString("flag"))
        assertEquals(1, events.size)
        // The OpenEvent carries the decoded url and the type normal.
        assertEquals(url, events[0].url)
        assertEquals("normal", events[0].param?.type)
    }

    @Test
    fun badRoutesAnswerWithoutOpening() {
        // An empty route and a popup-type route with url x both give flag 2; a path missing from
        // the router table gives flag 1. None of them posts an OpenEvent.
        assertEquals("2", jsEntry("""{"route":""}""").getString("flag"))
        assertEquals("2", jsEntry("""{"route":"router://ad/acivity/page/webview?type=popup&url=x"}""").getString("flag"))
        assertEquals("1", jsEntry("""{"route":"router://ad/acivity/page/nowhere"}""").getString("flag"))
        assertTrue(events.isEmpty())
    }
}
