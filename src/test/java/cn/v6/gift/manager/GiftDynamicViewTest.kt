package cn.v6.gift.manager

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.v6.gift.R
import cn.v6.gift.bean.StaticGift
import cn.v6.gift.event.GiftCleanAnimationBtnState
import cn.v6.gift.event.UpdateCoinNum
import cn.v6.sixroom.video.special.play.PlayTaskHandle
import cn.v6.v6library.socket.TcpPipeBus
import cn.v6.v6library.socket.common.RemoteMsgReceiver
import cn.v6.v6library.utils.FileStoragePathConfig
import cn.v6.v6library.utils.MD5Utils
import cn.v6.v6library.utils.UserInfoUtils
import com.common.bus.V6RxBus
import com.qingchen.espace.LaunchedApp
import com.qingchen.espace.PigeonValue
import com.qingchen.espace.StandIns
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The gift play view from the start: Dart has the gift config read, creates the view and joins a
 * room; gifts sent in the room (typeID 201 from the chat server) fly static or play full-screen VAP
 * one after another, each shows on the banner layer for its show time, the clean button state
 * reaches Dart and Dart's clean empties the queue; 201001 updates coin and wealth.
 */
@RunWith(RobolectricTestRunner::class)
class GiftDynamicViewTest {

    private lateinit var standIns: StandIns
    private lateinit var app: LaunchedApp
    private val dart get() = app.dart
    private val cleanStates = CopyOnWriteArrayList<String>()
    private val statics = CopyOnWriteArrayList<String>()
    private val coins = CopyOnWriteArrayList<String>()
    private val arrived = CopyOnWriteArrayList<Int>()
    private lateinit var arrivals: Disposable
    private lateinit var authKey: String
    private val vapFiles = mutableListOf<File>()

    /**
     * A video gift served by the API stand-in, an mp4 of box headers with a vapc box: VAP (gtype 10)
     * of 750x1334, or alpha (gtype 9) whose size the decoder cannot read, so its play fails.
     */
    private fun vapGift(id: String, gtype: String = "10"): String {
        val bytes = byteArrayOf(0, 0, 0, 16) + "ftyp".toByteArray() + ByteArray(8) +
            byteArrayOf(0, 0, 0, 16) + "vapc".toByteArray() + ByteArray(8) + byteArrayOf(0, 0, 0, 8) + "mdat".toByteArray()
        val url = standIns.api.addFile("/gift/$id.mp4", bytes)
        val dir = if (gtype == "9") FileStoragePathConfig.getGiftResAlphaPath() else FileStoragePathConfig.getGiftResVapPath()
        val path = File(dir, MD5Utils.getMD5Str(url) + ".mp4").also { vapFiles.add(it) }.path
        if (gtype == "10") {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "750")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1334")
        }
        val md5 = java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
        return """{"id":"$id","cid":"1","gtype":"$gtype","title":"g$id","mobilenewpath":"$url","mobilenewpathmd5":"$md5"}"""
    }

    private fun runUntil(done: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out; clean states $cleanStates, sent to Dart ${dart.sentChannels()}")
    }

    private fun sentToDart(method: String) = dart.sentChannels().count { it.endsWith("FlutterPlayerAnimationApi.$method") }

    /** Dart sends the gifts (prop_prop) to the room; returns once their 201s reached the app, not yet handled. */
    private fun sendGifts(vararg ids: String) {
        arrived.clear()
        for (id in ids) {
            dart.call("HostSocketMessageApi.sendTcpCmd",
                """{"t":"prop_prop","content":{"t":"2002","ak":"$authKey","r":"2002","i":"$id","n":1,"m":""}}""")
        }
        val end = System.currentTimeMillis() + 10_000
        while (arrived.size < ids.size) {
            check(System.currentTimeMillis() < end) { "gifts did not arrive" }
            Thread.sleep(10)
        }
    }

    @Before
    fun setUp() {
        standIns = StandIns.start()
        standIns.addUser("1001", "enc-1001", "Viewer")
        standIns.addUser("2002", "enc-2002", "Anchor")
        app = LaunchedApp()
        dart.call("HostAppInfo.initAPPInfo")
        dart.awaitSent("FlutterAppInfo.initAPPInfoSuccess")
        dart.call("HostInfoApi.updateUserInfo", """{"id":"1001","alias":"Viewer"}""")
        dart.call("HostInfoApi.updateEncpass", "enc-1001")
        // Dart writes the gift config and has it read; the VAP files are downloaded
        val dir = File(FileStoragePathConfig.getGiftConfigPath()).apply { mkdirs() }
        File(dir, FileStoragePathConfig.getGiftConfigName()).writeText(
            """{"ver":"1","typeCfgV1":[{"cid":"1","title":"A"}],"gifts":[${vapGift("301")},${vapGift("302")},${vapGift("303")},
               {"id":"304","cid":"1","gtype":"1","title":"g304"},${vapGift("305", "9")},
               {"id":"306","cid":"1","gtype":"0","title":"g306","price":"10","mpic":{"img":"${standIns.api.baseUrl()}/gift/306.png"}}]}"""
        )
        dart.call("HostAppInfo.initGiftConfigInfo")
        runUntil { vapFiles.all { it.exists() } }

        V6RxBus.toObservable("test", GiftCleanAnimationBtnState::class.java).subscribe { cleanStates.add(it.type) }
        V6RxBus.toObservable("test", StaticGift::class.java).subscribe { statics.add("${it.gift.id}:${it.gift.effect}") }
        V6RxBus.toObservable("test", UpdateCoinNum::class.java).subscribe { coins.add("${it.coin}/${it.wealth}") }
        arrivals = TcpPipeBus.getInstance().responseSubject.ofType(RemoteMsgReceiver::class.java).filter { it.typeId == 201 }.subscribe { arrived.add(it.typeId) }

        app.activity.flutterEngine!!.platformViewsController.createView(app.activity, "plugins.flutter.io/gift_play_view", 1, null)
        dart.call("HostSocketMessageApi.toAddSocketEventTypeID", 408L)
        dart.call("HostSocketMessageApi.connectSocket", "2002", "0")
        runUntil { dart.sentChannels().any { it.endsWith("toReceiveSocketEvent") } }
        val authKeyEvent = dart.received.first { it.first.endsWith("toReceiveSocketEvent") }
        authKey = JSONObject(((authKeyEvent.second as List<*>)[0] as PigeonValue).fields[1] as String)
            .getJSONObject("content").getJSONObject("404").getJSONObject("content").getString("authKey")
    }

    @After
    fun tearDown() {
        dart.call("HostSocketMessageApi.stopSocket", "2002")
        app.close()
        arrivals.dispose()
        V6RxBus.clearObservableByHolderId("test")
        PlayTaskHandle.release()
        standIns.close()
    }

    @Test
    fun giftMessagesFlyStaticAndPlayDynamicOneAfterAnother() {
        sendGifts("301", "304", "302")
        runUntil { sentToDart("showGiftCleanBtn") == 2 && cleanStates.last() == "0" }
        assertEquals(listOf("304:1"), statics)
        assertEquals("hideGiftCleanBtn", dart.sentChannels().last { it.contains("GiftCleanBtn") }.substringAfterLast('.'))
    }

    @Test
    fun failedAlphaGiftLetsTheNextGiftPlay() {
        sendGifts("305", "301")
        // the alpha gift ends on its failure, so the VAP gift behind it starts and ends
        runUntil { sentToDart("showGiftCleanBtn") == 1 && cleanStates.last() == "0" }
    }

    @Test
    fun dartsCleanEmptiesTheQueue() {
        sendGifts("301", "302", "303")
        // step until the first gift starts, then Dart presses clean: the gift already taken from
        // the queue by then still plays, the last one never does
        val looper = shadowOf(Looper.getMainLooper())
        repeat(1000) { if (cleanStates.isEmpty()) { if (looper.isIdle) Thread.sleep(10) else looper.runOneTask() } }
        dart.call("HostPlayerAnimationApi.cleanGiftAnimation")
        runUntil { cleanStates.last() == "0" && looper.isIdle }
        Thread.sleep(200)
        looper.idle()
        assertEquals(2, sentToDart("showGiftCleanBtn"))
        assertEquals(2, cleanStates.count { it == "1" })
    }

    @Test
    fun roomGiftShowsOnTheBannerLayerForItsShowTime() {
        val playView = app.activity.flutterEngine!!.platformViewsController.getView(1).view!!
        app.activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(playView, MATCH_PARENT, MATCH_PARENT)
        sendGifts("306")
        runUntil { playView.findViewById<TextView>(R.id.item_tv_content) != null }
        assertEquals("Viewer\n送g306 1个", playView.findViewById<TextView>(R.id.item_tv_content)!!.text.toString())
        // a gift worth under 1000 shows for 1.5 s, then its layer empties
        runUntil { playView.findViewById<TextView>(R.id.item_tv_content) == null }
    }

    @Test
    fun aDisposedPlayViewsBannerLayerTakesNoMoreGifts() {
        fun recyclerIn(view: View): RecyclerView? = view as? RecyclerView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { recyclerIn(group.getChildAt(it)) } }
        val controller = app.activity.flutterEngine!!.platformViewsController
        val oldLayer = recyclerIn(controller.getView(1).view!!)!!
        // Dart leaves the room's play view and creates another one
        controller.disposeView(1)
        controller.createView(app.activity, "plugins.flutter.io/gift_play_view", 2, null)
        val newLayer = recyclerIn(controller.getView(2).view!!)!!
        sendGifts("306")
        runUntil { newLayer.adapter!!.itemCount == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, oldLayer.adapter!!.itemCount)
    }

    @Test
    fun coinAndWealthMessageUpdatesTheUser() {
        standIns.chat.sendToRoom("2002", 201001, """{"coin":"88","wealth":"3"}""")
        runUntil { coins.isNotEmpty() }
        assertEquals("88", UserInfoUtils.getUserInfoBean().coin)
        assertEquals("3", UserInfoUtils.getUserInfoBean().wealth)
        assertEquals(listOf("88/3"), coins)
    }
}
