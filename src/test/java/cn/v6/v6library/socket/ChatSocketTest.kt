package cn.v6.v6library.socket

import android.os.Looper
import cn.v6.giftbox.converter.SendFlutterConverter
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.bean.StringMsgBean
import cn.v6.v6library.bean.UserInfoBean
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.manager.OkHttpManager
import cn.v6.v6library.net.NetworkManager
import cn.v6.v6library.provider.Provider
import cn.v6.v6library.socket.chat.ChatMsgSocket
import cn.v6.v6library.socket.common.SocketUtil
import cn.v6.v6library.socket.common.TcpResponse
import cn.v6.v6library.socket.flutter.FlutterTcpPipeBus
import cn.v6.v6library.utils.AppDeveloperUtils
import cn.v6.v6library.utils.UserInfoUtils
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ApiServer
import standin.server.ChatServer

@RunWith(RobolectricTestRunner::class)
class ChatSocketTest {
    private lateinit var chat: ChatServer
    private lateinit var api: ApiServer

    @Before
    fun setUp() {
        ContextHolder.initial(RuntimeEnvironment.getApplication())
        chat = ChatServer().start()
        // The app builds its OkHttp clients once; ones built before the stand-in's certificate
        // became the trust store (by an earlier test) are dropped so they are built again.
        for (holder in listOf(NetworkManager::class.java, OkHttpManager::class.java)) {
            holder.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        chat.addUser("1001", "enc-1001", "Viewer")
        chat.addUser("2002", "enc-2002", "Anchor")
        api = ApiServer().start()
        api.setChatServerAddresses(listOf(chat.hostPort()))
        AppDeveloperUtils.setAppDev()
        UrlStrs.URL_MOBILE = api.baseUrl() + "/api/"
    }

    @After
    fun tearDown() {
        chat.shutdown()
        api.close()
        AppDeveloperUtils.setAppOnLine()
    }

    @Test
    fun connectLoginForwardSendAndStop() {
        // Provider (encpass, read by ChatSocketService) registered for this test's application.
        Robolectric.setupContentProvider(Provider::class.java, RuntimeEnvironment.getApplication().packageName + ".provider")
        UserInfoUtils.setUserInfoBean(UserInfoBean().apply { id = "1001" })
        Provider.writeEncpass("enc-1001")
        TcpPipeBus.getInstance().publicCache.remove("auth_key")
        val toDart = CopyOnWriteArrayList<StringMsgBean>()
        val toDartDisposable = FlutterTcpPipeBus.getInstance().toObservable(StringMsgBean::class.java)
            .subscribe { toDart.add(it) }
        FlutterTcpPipeBus.getInstance().addAllowAccessId(201)

        val socket = ChatMsgSocket("0", "2002")
        socket.startSocket()
        awaitTrue("login") { chat.roomUsers("2002") == listOf("1001") }
        awaitTrue("auth key (408)") { TcpPipeBus.getInstance().publicCache.getString("auth_key") != null }
        chat.sendToRoom("2002", 9090, """{"text":"not on the allow list"}""")

        val authKey = TcpPipeBus.getInstance().publicCache.getString("auth_key")
        val gift = """{"t":"prop_prop","content":{"t":"2002","ak":"$authKey","r":"2002","i":"5","n":3,"m":"hi"}}"""
        val replies = CopyOnWriteArrayList<TcpResponse>()
        TcpPipeBus.getInstance().sendTcpCmd(SendFlutterConverter(gift)).subscribe({ replies.add(it) }, {})
        awaitTrue("reply") { replies.isNotEmpty() }
        assertTrue(replies[0].isSucceed)
        awaitTrue("gift message") { toDart.isNotEmpty() }
        assertEquals(listOf(201), toDart.map { it.typeId })
        assertEquals(3, JSONObject(toDart[0].receiveContent).getJSONObject("content").getInt("num"))

        socket.stopSocket()
        awaitTrue("left the room") { chat.roomUsers("2002").isEmpty() }
        toDartDisposable.dispose()
    }

    @Test
    fun wrongEncpassIsRefusedAndNotTakenForLogin() {
        val events = CopyOnWriteArrayList<String>()
        val pipe = TcpPipeBuilder()
            .setLoginStr(SocketUtil.loginCommand("1001", "wrong", "2002"))
            .setEncpass("wrong")
            .setAddressBeans(listOf(chat.hostPort()))
            .build()
        pipe.addReceiveListener { events.add(SocketUtil.decryptContent(it.recCmd.contentValue, it.recCmd.encBoolValue)) }
        pipe.start()
        awaitTrue("refused") { chat.loginFailures() == 1 }
        Thread.sleep(300)
        pipe.stop()

        assertTrue(chat.roomUsers("2002").isEmpty())
        assertFalse(events.any { it.contains("LoginSuccess") })
    }

    private fun awaitTrue(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what " }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
