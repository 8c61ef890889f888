package cn.v6.v6library.socket

import android.os.Looper
import cn.v6.v6library.socket.common.SocketUtil
import cn.v6.v6library.socket.common.TcpResponse
import com.qingchen.espace.DartPlayer
import com.qingchen.espace.LaunchedApp
import com.qingchen.espace.PigeonValue
import com.qingchen.espace.StandIns
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatSocketTest {
    private lateinit var standIns: StandIns
    private val chat get() = standIns.chat

    @Before
    fun setUp() {
        standIns = StandIns.start()
        // Users 2002 and 3003 serve as room ids below; 1001 is the one who logs in.
        standIns.addUser("1001", "enc-1001", "Viewer")
        standIns.addUser("2002", "enc-2002", "Anchor")
        standIns.addUser("3003", "enc-3003", "Second anchor")
    }

    @After
    fun tearDown() {
        standIns.close()
    }

    /** The socket messages Dart has received through toReceiveSocketEvent: typeId to content. */
    private fun DartPlayer.socketEvents(): List<Pair<Int, String>> = synchronized(received) {
        // Keeps only messages on the toReceiveSocketEvent channel. Their first argument is a
        // PigeonValue whose fields 0 and 1 are the typeId and the content. The read is done under
        // received's lock.
        received.filter { it.first.endsWith("FlutterSocketMessageApi.toReceiveSocketEvent") }
            .map { ((it.second as List<*>)[0] as PigeonValue).fields.let { f -> (f[0] as Number).toInt() to f[1] as String } }
    }

    /** Dart's launch and login: the app's info, then the viewer's user info and encpass. */
    private fun DartPlayer.logInAsViewer() {
        // initAPPInfo must finish before the user info and encpass are sent, so the wait sits
        // between them.
        call("HostAppInfo.initAPPInfo")
        awaitSent("FlutterAppInfo.initAPPInfoSuccess")
        call("HostInfoApi.updateUserInfo", """{"id":"1001","alias":"Viewer"}""")
        call("HostInfoApi.updateEncpass", "enc-1001")
    }

    @Test
    fun dartConnectsGetsAllowedMessagesSendsAndStops() {
        LaunchedApp().use { app ->
            val dart = app.dart
            dart.logInAsViewer()
            // Only typeIDs 408 and 201 may reach Dart; the 9090 message below checks that anything
            // else is dropped.
            dart.call("HostSocketMessageApi.toAddSocketEventTypeID", 408L)
            dart.call("HostSocketMessageApi.toAddSocketEventTypeID", 201L)
            val replies = CopyOnWriteArrayList<TcpResponse>()
            // Collects the replies to sent commands from the shared bus. The subscription is
            // disposed once they have been checked.
            val repliesDisposable = TcpPipeBus.getInstance().responseSubject.ofType(TcpResponse::class.java).subscribe { replies.add(it) }

            dart.call("HostSocketMessageApi.connectSocket", "2002", "0")
            // Login is done when the room lists only 1001 and Dart has its first event, which
            // carries the auth key.
            awaitTrue("login and auth key") { chat.roomUsers("2002") == listOf("1001") && dart.socketEvents().isNotEmpty() }
            // The auth key sits in event 0's content under key 404 and has to go into ak of the
            // command sent next.
            val authKey = JSONObject(dart.socketEvents()[0].second).getJSONObject("content")
                .getJSONObject("404").getJSONObject("content").getString("authKey")
            // Not on the allow list, so Dart's events must not grow from it.
            chat.sendToRoom("2002", 9090, """{"text":"not on the allow list"}""")
            dart.call("HostSocketMessageApi.sendTcpCmd",
                """{"t":"prop_prop","content":{"t":"2002","ak":"$authKey","r":"2002","i":"5","n":3,"m":"hi"}}""")

            // Two events means the 408 login event plus the 201 broadcast; the 9090 message never
            // arrived.
            awaitTrue("the room's gift message") { dart.socketEvents().size == 2 }
            assertEquals(listOf(408, 201), dart.socketEvents().map { it.first })
            // num 3 in the broadcast is the n of the sent prop_prop command.
            assertEquals(3, JSONObject(dart.socketEvents()[1].second).getJSONObject("content").getInt("num"))
            // single also fails if no prop_prop reply came or several did.
            assertTrue(replies.single { it.t == "prop_prop" }.isSucceed)
            repliesDisposable.dispose()

            dart.call("HostSocketMessageApi.stopSocket", "2002")
            awaitTrue("left the room") { chat.roomUsers("2002").isEmpty() }
        }
    }

    @Test
    fun stopSocketStopsOnlyTheSocketOfThatRoom() {
        LaunchedApp().use { app ->
            val dart = app.dart
            dart.logInAsViewer()
            dart.call("HostSocketMessageApi.connectSocket", "2002", "0")
            dart.call("HostSocketMessageApi.connectSocket", "3003", "0")
            // One viewer holds sockets to two rooms at once.
            awaitTrue("both rooms joined") { chat.roomUsers("2002") == listOf("1001") && chat.roomUsers("3003") == listOf("1001") }

            dart.call("HostSocketMessageApi.stopSocket", "3003")
            awaitTrue("left the second room") { chat.roomUsers("3003").isEmpty() }
            // Stopping 3003 leaves the 2002 socket connected, with the viewer still in that room.
            assertEquals(listOf("1001"), chat.roomUsers("2002"))
            dart.call("HostSocketMessageApi.stopSocket", "2002")
        }
    }

    @Test
    fun wrongEncpassIsRefusedAndNotTakenForLogin() {
        val events = CopyOnWriteArrayList<String>()
        // Built straight from TcpPipeBuilder rather than through Dart, so the login command can
        // carry the wrong encpass.
        val pipe = TcpPipeBuilder()
            .setLoginStr(SocketUtil.loginCommand("1001", "wrong", "2002"))
            .setEncpass("wrong")
            .setAddressBeans(listOf(chat.hostPort()))
            .build()
        // Every received frame is decrypted to text so that the check below can look for
        // LoginSuccess.
        pipe.addReceiveListener { events.add(SocketUtil.decryptContent(it.recCmd.contentValue, it.recCmd.encBoolValue)) }
        pipe.start()
        awaitTrue("refused") { chat.loginFailures() == 1 }
        // Allows 300 ms after the refusal for any later frame to arrive before the pipe stops.
        Thread.sleep(300)
        pipe.stop()

        assertTrue(chat.roomUsers("2002").isEmpty())
        assertFalse(events.any { it.contains("LoginSuccess") })
    }

    /**
     * Polls condition until it holds, and fails naming what after 15 s. Between checks it runs all
     * due main-looper tasks and sleeps 20 ms.
     */
    private fun awaitTrue(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what " }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
