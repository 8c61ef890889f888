package com.pelsatix.emo.pigeon

import android.net.Uri
import android.os.Looper
import cn.v6.suer.ads.data.ActivitiesDataManager
import cn.v6.suer.ads.data.AdSp
import cn.v6.suer.ads.event.bean.GetActivitiesBean
import cn.v6.v6library.utils.UserInfoUtils
import com.qingchen.espace.LaunchedApp
import com.qingchen.espace.StandIns
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Dart's side of the pop-up system from the start: MainActivity launched, initAPPInfo done (which
 * adds RoomPopSystemPlugin), activities served by the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RoomPopSystemPluginTest {

    private val standIns = StandIns.start()
    private val api = standIns.api
    private lateinit var app: LaunchedApp
    private val dart get() = app.dart
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        app = LaunchedApp()
        dart.call("HostAppInfo.initAPPInfo")
        dart.awaitSent("FlutterAppInfo.initAPPInfoSuccess")
        awaitActivities { it != null } // the (empty) activities initAPPInfo fetched
    }

    @After
    fun tearDown() {
        app.close()
        standIns.close()
    }

    /**
     * daily, group, delay and step fill dayliy_times, group and the con's delay_tm and step_tm.
     * extra is spliced in before con and must end with a comma.
     */
    private fun popup(name: String, extra: String = "", daily: Int = 1, group: String = "", delay: Int = 0, step: Int = 0): String =
        """{"eventname":"$name","stm":"${now - 60}","etm":"${now + 3600}","dayliy_times":"$daily","group":"$group",
           "url":"https://h5.test/$name","poptype":"align","app_name":{"android":[]},$extra
           "con":[{"page":"index","delay_tm":"$delay","show_tm":"0","step_tm":"$step","role":"all","tpltype":["all"]}]}"""

    /** The tag of the web view Dart opens for a pop-up: its event name and url, as native keys it. */
    private fun tagOf(info: String) = JSONObject(info).let { it.getString("eventName") + it.getString("url") }

    /**
     * Idles the main looper every 10 ms for millis of wall time, so delayed tasks come due.
     */
    private fun runFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Waits up to 1000 rounds for at least count showings, then returns all of them.
     */
    private fun awaitPopUps(count: Int): List<String> {
        repeat(1000) {
            if (popUpsShown().size >= count) return popUpsShown()
            runFor(10)
        }
        throw AssertionError("pop-ups shown: ${popUpsShown()}")
    }

    /**
     * Each showPopUp's first argument is the popup's JSON. Only its eventName is kept, in order of
     * arrival.
     */
    private fun popUpsShown(): List<String> = dart.received.filter { it.first.endsWith("FlutterPopUpSystem.showPopUp") }
        .map { JSONObject((it.second as List<*>)[0] as String).getString("eventName") }

    /**
     * Each round reads the latest value of the user-level activities live data.
     */
    private fun awaitActivities(done: (GetActivitiesBean?) -> Boolean) {
        repeat(500) {
            if (done(ActivitiesDataManager.getInstance().userLevelActivitiesLiveData.value)) return
            runFor(10)
        }
        throw AssertionError("no activities data")
    }

    private fun fetchAndOpenIndex() {
        dart.call("HostPopUpSystemInfo.getActivitiesHttpData", "")
        awaitActivities { !it?.pop_cht?.popup.isNullOrEmpty() }
        // The page calls follow in lifecycle order, and only once the fetched popup list is
        // non-empty.
        for (call in listOf("init", "onCreate", "onResume")) dart.call("HostPopUpSystem.$call", "INDEX")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun httpActivitiesThatMatchTheIndexPageReachDart() {
        api.addPopupActivity(popup("welcome"))
        api.addPopupActivity(popup("newerClientOnly", """"client":{"3":"999.0"},"""))
        // notStarted gets an stm ten minutes ahead.
        api.addPopupActivity(popup("notStarted").replace(""""stm":"${now - 60}"""", """"stm":"${now + 600}""""))
        api.addPopupActivity(popup("shownToday"))
        // The count key is the event name plus the login uid. One showing already meets the daily
        // cap of 1.
        AdSp.putPopupCount("shownToday" + UserInfoUtils.getLoginUID(), 1)

        fetchAndOpenIndex()

        dart.awaitSent("FlutterPopUpSystem.showPopUp")
        // newerClientOnly, notStarted and shownToday are all left out.
        assertEquals(listOf("welcome"), popUpsShown())
    }

    @Test
    fun webViewCallsCountEachShowingUpToTheDailyCap() {
        api.addPopupActivity(popup("twiceADay", daily = 2, step = 1))
        fetchAndOpenIndex()

        // Each round reports the whole web view life of the latest showing.
        repeat(2) {
            val info = (dart.received.filter { it.first.endsWith("showPopUp") }.last().second as List<*>)[0] as String
            dart.call("HostPopUpWebView.onWebViewCreated", tagOf(info))
            dart.call("HostPopUpWebView.onPageStarted", tagOf(info))
            dart.call("HostPopUpWebView.onPageFinished", tagOf(info))
            dart.call("HostPopUpWebView.onDismiss", tagOf(info))
            // the next showing comes after the step time (1 s) while the daily count allows it
            if (it == 0) awaitPopUps(2)
        }
        // Waits past the step time again to see that no third showing comes once the cap of 2 is
        // reached.
        runFor(2500)
        assertEquals(listOf("twiceADay", "twiceADay"), popUpsShown())
        // Each reported showing added one to the daily count.
        assertEquals(2, AdSp.getPopupCount("twiceADay" + UserInfoUtils.getLoginUID()))
    }

    @Test
    fun aGroupShowsNoMorePopUpsThanItsCap() {
        // Group g may show one popup.
        api.setGroupPopNum("g", 1)
        api.addPopupActivity(popup("first", group = "g"))
        api.addPopupActivity(popup("second", group = "g", delay = 1))
        api.addPopupActivity(popup("otherGroup", group = "h", delay = 1))
        fetchAndOpenIndex()

        val info = (dart.awaitSent("FlutterPopUpSystem.showPopUp") as List<*>)[0] as String
        // Reports the first popup's web view as created and started.
        dart.call("HostPopUpWebView.onWebViewCreated", tagOf(info))
        dart.call("HostPopUpWebView.onPageStarted", tagOf(info))
        // Lets the 1 s delays of the other two popups pass.
        runFor(2500)
        // second, in group g, is held back by the cap, while otherGroup in group h still shows.
        assertEquals(listOf("first", "otherGroup"), popUpsShown())
    }

    @Test
    fun aRouteRequestedByThePopUpPageOpensThatPageInDart() {
        api.addPopupActivity(popup("withLink"))
        fetchAndOpenIndex()
        val tag = tagOf((dart.awaitSent("FlutterPopUpSystem.showPopUp") as List<*>)[0] as String)
        dart.call("HostPopUpWebView.onWebViewCreated", tag)

        val page = "https://h5.test/page?id=1"
        val route = "router://ad/acivity/page/webview?type=normal&url=" + Uri.encode(page)
        val command = JSONObject().put("method", "requestRoute").put("param", JSONObject().put("route", route))
        // The command goes to jsEntry of the web view found by tag.
        val result = dart.call("HostPopUpWebView.jsEntry", tag, "jsEntry", command.toString()) as String

        assertEquals("0", JSONObject(result).getString("flag"))
        // Flag 0, and Dart is asked to show the decoded url as a normal pop-up.
        assertEquals(listOf(page), dart.awaitSent("FlutterPopUpWebView.showPopUpNormal"))
    }
}
