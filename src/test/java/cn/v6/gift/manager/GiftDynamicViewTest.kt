package cn.v6.gift.manager

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cn.v6.gift.bean.StaticGift
import cn.v6.gift.event.GiftCleanAnimationBtnState
import cn.v6.gift.event.UpdateCoinNum
import cn.v6.gift.giftutils.GiftJsonParser
import cn.v6.sixroom.video.special.play.PlayTaskHandle
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.bean.UserInfoBean
import cn.v6.v6library.socket.TcpPipeBus
import cn.v6.v6library.utils.FileStoragePathConfig
import cn.v6.v6library.utils.MD5Utils
import cn.v6.v6library.utils.UserInfoUtils
import com.common.bus.V6RxBus
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The gift play view's native side: 201 messages from the socket bus become static flights and
 * full-screen VAP gifts played one after another; 201001 updates coin and wealth; the clean button
 * empties the queue.
 */
@RunWith(RobolectricTestRunner::class)
class GiftDynamicViewTest {

    private val app = RuntimeEnvironment.getApplication()
    private val registry by lazy { LifecycleRegistry(owner) }
    private val owner: LifecycleOwner = object : LifecycleOwner {
        override fun getLifecycle(): Lifecycle = registry
    }
    private val cleanStates = CopyOnWriteArrayList<String>()
    private val statics = CopyOnWriteArrayList<String>()
    private val coins = CopyOnWriteArrayList<String>()
    private val view = GiftDynamicView()

    /** An mp4 of box headers with a vapc box, 750x1334, placed where the config download puts it. */
    private fun vapGift(id: String): String {
        val url = "http://127.0.0.1/gift/$id.mp4"
        val bytes = byteArrayOf(0, 0, 0, 16) + "ftyp".toByteArray() + ByteArray(8) +
            byteArrayOf(0, 0, 0, 16) + "vapc".toByteArray() + ByteArray(8) + byteArrayOf(0, 0, 0, 8) + "mdat".toByteArray()
        val file = File(FileStoragePathConfig.getGiftResVapPath(), MD5Utils.getMD5Str(url) + ".mp4")
        file.parentFile!!.mkdirs()
        file.writeBytes(bytes)
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "750")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1334")
        return """{"id":"$id","cid":"1","gtype":"10","title":"g$id","mobilenewpath":"$url","mobilenewpathmd5":"${MD5Utils.getFileMD5(file)}"}"""
    }

    private fun msg201(item: String) =
        """{"tm":1,"fid":7,"frid":7,"from":"a","to":"b","tid":8,"trid":8,"coin6Rank":"0","content":{"item":$item,"num":1,"msg":"","effect":1}}"""

    private fun runUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out; clean states $cleanStates")
    }

    @Before
    fun setUp() {
        ContextHolder.initial(app)
        // SoLoader reads the native library folder, which Robolectric leaves unset
        app.applicationInfo.nativeLibraryDir = app.filesDir.path
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        val dir = File(FileStoragePathConfig.getGiftConfigPath()).apply { mkdirs() }
        File(dir, FileStoragePathConfig.getGiftConfigName()).writeText(
            """{"ver":"1","typeCfgV1":[{"cid":"1","title":"A"}],"gifts":[${vapGift("301")},${vapGift("302")},${vapGift("303")},
               {"id":"304","cid":"1","gtype":"1","title":"g304"}]}"""
        )
        GiftJsonParser.getInstance().refresh()
        runUntil { GiftJsonParser.getInstance().getGiftBeanById("304") != null }
        V6RxBus.toObservable("test", GiftCleanAnimationBtnState::class.java).subscribe { cleanStates.add(it.type) }
        V6RxBus.toObservable("test", StaticGift::class.java).subscribe { statics.add(it.gift.id) }
        V6RxBus.toObservable("test", UpdateCoinNum::class.java).subscribe { coins.add("${it.coin}/${it.wealth}") }
        view.setLifeCycleOwner(owner)
        view.setRootDynamicView(RelativeLayout(app))
        view.commit(app)
        // the manager subscribes to the socket bus on a worker thread
        runUntil { TcpPipeBus.getInstance().responseSubject.hasObservers() }
    }

    @After
    fun tearDown() {
        view.onDestory()
        V6RxBus.clearObservableByHolderId("test")
        PlayTaskHandle.release()
    }

    @Test
    fun giftMessagesFlyStaticAndPlayDynamicOneAfterAnother() {
        listOf("301", "304", "302").forEach { TcpPipeBus.getInstance().postMsg(201, msg201(it)) }
        runUntil { cleanStates.count { it == "1" } == 2 && cleanStates.last() == "0" }
        assertEquals(listOf("304"), statics)
    }

    @Test
    fun coinAndWealthMessageUpdatesTheUser() {
        UserInfoUtils.setUserInfoBean(UserInfoBean())
        TcpPipeBus.getInstance().postMsg(201001, """{"typeID":201001,"content":{"coin":"88","wealth":"3"}}""")
        runUntil { coins.isNotEmpty() }
        assertEquals("88", UserInfoUtils.getUserInfoBean().coin)
        assertEquals("3", UserInfoUtils.getUserInfoBean().wealth)
        assertEquals(listOf("88/3"), coins)
    }

    @Test
    fun cleanButtonEmptiesTheQueue() {
        listOf("301", "302", "303").forEach { TcpPipeBus.getInstance().postMsg(201, msg201(it)) }
        // step until the first gift starts, then press clean: the two waiting gifts never play
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) { if (cleanStates.isEmpty()) { if (looper.isIdle) Thread.sleep(10) else looper.runOneTask() } }
        view.giftCleanBtnClick()
        runUntil { cleanStates.last() == "0" && looper.isIdle }
        Thread.sleep(200)
        looper.idle()
        assertEquals(1, cleanStates.count { it == "1" })
    }
}
