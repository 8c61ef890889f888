package com.pelsatix.emo.pigeon

import android.os.Looper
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
 * A room's pop-up activities from the chat socket, from the start: Dart logs in to a room through
 * the socket, asks for the room's activities and gets its 320 chartlets back.
 */
@RunWith(RobolectricTestRunner::class)
class RoomPopSystemSocketTest {

    private lateinit var standIns: StandIns
    private lateinit var app: LaunchedApp
    private val dart get() = app.dart
    /**
     * Seconds, like the stm and etm fields: each chartlet started a minute ago and ends in an
     * hour, so all three are in their window.
     */
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        standIns = StandIns.start()
        standIns.addUser("1001", "enc-1001", "Viewer")
        app = LaunchedApp()
        dart.call("HostAppInfo.initAPPInfo")
        dart.awaitSent("FlutterAppInfo.initAPPInfoSuccess")
        dart.call("HostInfoApi.updateUserInfo", """{"id":"1001","alias":"Viewer"}""")
        dart.call("HostInfoApi.updateEncpass", "enc-1001")
    }

    @After
    fun tearDown() {
        // Stops room 2002, the one the test connects to.
        dart.call("HostSocketMessageApi.stopSocket", "2002")
        app.close()
        standIns.close()
    }

    /** signle 0 is a chartlet shown once, alone at its position; 1 one shown without limit. */
    private fun chartlet(name: String, position: String, signle: Int = 0) =
        """{"eventname":"$name","stm":"${now - 60}","etm":"${now + 3600}","url":"https://h5.test/$name","sH":"60","sW":"60","signle":$signle,
           "position":"$position","role":"all","tpltype":["voiceRoom"],"app_name":{"android":[]}}"""

    /**
     * Each showChartlet carries a JSON string as its first argument; the eventName values of every
     * message's chartletList are joined into one list, so a repeated show counts twice.
     */
    private fun chartletsShown(): List<String> = dart.received.filter { it.first.endsWith("FlutterPopUpSystem.showChartlet") }
        .flatMap { msg ->
            val list = JSONObject((msg.second as List<*>)[0] as String).getJSONArray("chartletList")
            (0 until list.length()).map { list.getJSONObject(it).getString("eventName") }
        }

    /**
     * The main looper is idled on each pass so that posted work runs; after the given seconds,
     * check fails with the channels sent so far.
     */
    private fun await(what: String, seconds: Int, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; sent to Dart: ${dart.sentChannels()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theRoomsChartletsFromTheChatServerReachDart() {
        // Two chartlets share room_right_bottom, one of them once-only (signle 0); indexOnly sits
        // at index_right_bottom.
        standIns.chat.putPopup("2002", 320, """{"chartlet":[${chartlet("rotating", "room_right_bottom", 1)},
            ${chartlet("roomBadge", "room_right_bottom")},
            ${chartlet("indexOnly", "index_right_bottom")}],"chartlet_sec":[{"p":"room_right_bottom","s":"15"}]}""")
        dart.call("HostSocketMessageApi.connectSocket", "2002", "0")
        await("login", 15) { standIns.chat.roomUsers("2002") == listOf("1001") }

        for (call in listOf("init", "onCreate", "onResume")) dart.call("HostPopUpSystem.$call", "ROOM")
        dart.call("HostPopUpSystemInfo.getActivitiesSocketData", "2002", "320", "1")

        // a 320 without its 322 is sent after five seconds; the once-only chartlet stands alone
        await("the 320 chartlet", 10) { chartletsShown().isNotEmpty() }
        // Only roomBadge shows: indexOnly is not at a room position, and the once-only roomBadge
        // keeps rotating out of its position.
        assertEquals(listOf("roomBadge"), chartletsShown())
    }
}
