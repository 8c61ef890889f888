package com.pelsatix.emo.pigeon

import android.os.Looper
import cn.v6.suer.ads.manager.AdSystem
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.bean.UserInfoBean
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.manager.OkHttpManager
import cn.v6.v6library.net.NetworkManager
import cn.v6.v6library.provider.Provider
import cn.v6.v6library.socket.chat.ChatMsgSocket
import cn.v6.v6library.utils.AppDeveloperUtils
import cn.v6.v6library.utils.UserInfoUtils
import com.qingchen.espace.DartPlayer
import com.tencent.mmkv.MMKV
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ApiServer
import standin.server.ChatServer

/**
 * A room's pop-up activities from the chat socket: Dart asks for them through RoomPopSystemPlugin
 * (attached to the Flutter stand-in's messenger) and gets the room's 320 chartlets back.
 */
@RunWith(RobolectricTestRunner::class)
class RoomPopSystemSocketTest {

    private val chat = ChatServer().start()
    private val api = ApiServer().start()
    private val messenger = DartExecutor()
    private val dart = DartPlayer(messenger)
    private val plugin = RoomPopSystemPlugin()
    private val binding = FlutterPlugin.FlutterPluginBinding(null, messenger, null)
    private var socket: ChatMsgSocket? = null
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ContextHolder.initial(app)
        ContextHolder.setApplication(app)
        MMKV.initialize(app)
        // OkHttp clients built before the chat stand-in's certificate became the trust store are
        // dropped, so they are built again.
        for (holder in listOf(NetworkManager::class.java, OkHttpManager::class.java)) {
            holder.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        chat.addUser("1001", "enc-1001", "Viewer")
        api.addUser("1001", "enc-1001", "Viewer")
        api.setChatServerAddresses(listOf(chat.hostPort()))
        AppDeveloperUtils.setAppDev()
        UrlStrs.URL_MOBILE = api.baseUrl() + "/api/"
        Robolectric.setupContentProvider(Provider::class.java, app.packageName + ".provider")
        UserInfoUtils.setUserInfoBean(UserInfoBean().apply { id = "1001" })
        Provider.writeEncpass("enc-1001")
        plugin.onAttachedToEngine(binding)
        AdSystem.init()
    }

    @After
    fun tearDown() {
        socket?.stopSocket()
        plugin.onDetachedFromEngine(binding)
        AdSystem.release()
        chat.shutdown()
        api.close()
    }

    private fun chartlet(name: String, position: String) =
        """{"eventname":"$name","stm":"${now - 60}","etm":"${now + 3600}","url":"https://h5.test/$name","sH":"60","sW":"60",
           "position":"$position","role":"all","tpltype":["voiceRoom"],"app_name":{"android":[]}}"""

    private fun chartletsShown(): List<String> = dart.received.filter { it.first.endsWith("FlutterPopUpSystem.showChartlet") }
        .flatMap { msg ->
            val list = JSONObject((msg.second as List<*>)[0] as String).getJSONArray("chartletList")
            (0 until list.length()).map { list.getJSONObject(it).getString("eventName") }
        }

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
        chat.putPopup("2002", 320, """{"chartlet":[${chartlet("roomBadge", "room_right_bottom")},
            ${chartlet("indexOnly", "index_right_bottom")}],"chartlet_sec":[{"p":"room_right_bottom","s":"15"}]}""")
        socket = ChatMsgSocket("0", "2002").apply { startSocket() }
        await("login", 15) { chat.roomUsers("2002") == listOf("1001") }

        for (call in listOf("init", "onCreate", "onResume")) dart.call("HostPopUpSystem.$call", "ROOM")
        dart.call("HostPopUpSystemInfo.getActivitiesSocketData", "2002", "320", "1")

        // a 320 without its 322 is sent after five seconds
        await("the 320 chartlet", 10) { chartletsShown().isNotEmpty() }
        assertEquals(listOf("roomBadge"), chartletsShown())
    }
}
