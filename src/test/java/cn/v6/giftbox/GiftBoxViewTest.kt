package cn.v6.giftbox

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import cn.v6.gift.bean.Gift
import cn.v6.gift.giftutils.GiftJsonParser
import cn.v6.giftbox.bean.RoomBusinessInfoManager
import cn.v6.giftbox.event.MethodMessageEvent
import cn.v6.giftbox.utils.MultiGiftSecnCheckUtils
import cn.v6.giftbox.view.GiftBoxView
import cn.v6.giftbox.view.GiftIconView
import cn.v6.giftbox.view.ThinNumView
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.bean.RoomInfoBean
import cn.v6.v6library.bean.SoundUser
import cn.v6.v6library.bean.UserInfoBean
import cn.v6.v6library.constants.MethodMessage
import cn.v6.v6library.provider.Provider
import cn.v6.v6library.socket.common.TcpRequest
import cn.v6.v6library.socket.common.ZipUtil
import cn.v6.v6library.utils.FileStoragePathConfig
import cn.v6.v6library.utils.JsonParseUtils
import cn.v6.v6library.utils.UserInfoUtils
import com.common.bus.V6RxBus
import com.facebook.drawee.backends.pipeline.Fresco
import com.pelsatix.emo.giftbox.GiftBoxViewFactory
import com.qingchen.espace.StandIns
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformViewsController
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Base64
import java.util.Collections

/**
 * The gift box platform view as Dart opens it, with a gift config on disk, a logged-in user, a
 * room and two mic seats. Gift sends are read where the chat socket takes them: the TcpRequest
 * events on the bus.
 */
@RunWith(RobolectricTestRunner::class)
class GiftBoxViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val messenger = DartExecutor()
    private val views = PlatformViewsController()
    private lateinit var standIns: StandIns
    private val sent = Collections.synchronizedList(mutableListOf<JSONObject>())
    private val toasts = Collections.synchronizedList(mutableListOf<String>())
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Before
    fun setUp() {
        standIns = StandIns.start()
        ContextHolder.initial(context)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        ContextHolder.setLifecycleOwner(owner)
        // SoLoader reads the native library folder, which Robolectric leaves unset
        context.applicationInfo.nativeLibraryDir = context.filesDir.path
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(context)
        File(FileStoragePathConfig.getGiftConfigPath()).mkdirs()
        File(FileStoragePathConfig.getGiftConfigPath(), FileStoragePathConfig.getGiftConfigName()).writeText(CONFIG)
        GiftJsonParser.getInstance().refresh()
        runUntil { GiftJsonParser.getInstance().getGiftBeanById("303") != null }

        Robolectric.setupContentProvider(Provider::class.java, context.packageName + ".provider")
        Provider.writeEncpass("enc-1001")
        UserInfoUtils.setUserInfoBean(UserInfoBean().apply { id = "1001"; alias = "Me"; coin = "500" })
        RoomBusinessInfoManager.setRoomInfo(
            JsonParseUtils.json2Obj("""{"roominfo":{"id":"2001","alias":"Room"}}""", RoomInfoBean::class.java)
        )
        RoomBusinessInfoManager.getSoundList().apply {
            clear()
            add(SoundUser().apply { uid = "3001"; alias = "Host"; seat = "99" })
            add(SoundUser().apply { uid = "3002"; alias = "Guest"; seat = "1" })
        }
        RoomBusinessInfoManager.setSelectGiftInfo(null)
        MultiGiftSecnCheckUtils.giftAtomicReference = null
        MultiGiftSecnCheckUtils.isRequesting = false
        GiftIconView.saveGuideShowState()

        messenger.setDartSide { _, _, reply -> reply.reply(null) }
        V6RxBus.toObservable(TAG, TcpRequest::class.java).subscribe { sent.add(decode(it.request)) }
        V6RxBus.toObservable(TAG, MethodMessageEvent::class.java).subscribe {
            if (it.type == MethodMessage.TOAST_MESSAGE) toasts.add(it.message)
        }
        views.registry.registerViewFactory("plugins.flutter.io/gift_box_view", GiftBoxViewFactory(messenger))
    }

    @After
    fun tearDown() {
        V6RxBus.clearObservableByHolderId(TAG)
        views.onDetachedFromJNI()
        standIns.close()
    }

    @Test
    fun selectGiftCountAndMicsThenSendPutsPropPropPerReceiver() {
        val box = open(mapOf("stock" to "", "guideId" to "", "maixu" to ""))
        box.req<CheckBox>(R.id.giftbox_cb_all_mic).performClick()
        giftView(box, "101").performClick()
        idle()
        box.req<View>(R.id.v_gift_count_bg).performClick()
        idle()
        box.req<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        box.req<View>(R.id.gift_send).performClick()
        runUntil { sent.size == 2 }

        assertEquals(listOf("3001", "3002"), sent.map { it.getJSONObject("content").getString("t") })
        sent.forEach {
            assertEquals("prop_prop", it.getString("t"))
            val content = it.getJSONObject("content")
            assertEquals("101", content.getString("i"))
            assertEquals(10, content.getInt("n"))
            assertEquals("2001", content.getString("r"))
            assertEquals("1", content.getString("isWholeWheat"))
        }
    }

    @Test
    fun sendWithNoGiftChosenShowsEmptyGiftMessage() {
        val box = open(mapOf("stock" to "", "guideId" to "", "maixu" to ""))
        box.req<View>(R.id.gift_send).performClick()
        idle()

        assertEquals(listOf(context.getString(R.string.str_gift_empty)), toasts)
        assertTrue(sent.isEmpty())
    }

    @Test
    fun guidePicksPriciestInStockGift() {
        // 302 is the priciest stock gift but none is left, so 303 (50) beats 301 (20)
        val stock = """{"301":{"num":1},"302":{"num":0},"303":{"num":2}}"""
        val box = open(mapOf("stock" to stock, "guideId" to "", "maixu" to ""))
        box.toGiftGuide()
        runUntil { MultiGiftSecnCheckUtils.giftAtomicReference != null }

        assertEquals("303", MultiGiftSecnCheckUtils.giftAtomicReference.giftId)
    }

    @Test
    fun fireworksGiftGoesToTheRoomNotTheMics() {
        val box = open(mapOf("stock" to "", "guideId" to "", "maixu" to ""))
        giftView(box, "430").performClick()
        idle()
        assertEquals(View.GONE, box.req<View>(R.id.gift_receive_recycle_view).visibility)

        box.req<View>(R.id.gift_send).performClick()
        runUntil { sent.size == 1 }
        idle()

        assertEquals("2001", sent.single().getJSONObject("content").getString("t"))
    }

    @Test
    fun giftWithItsOwnCountsReplacesTheCountList() {
        val box = open(mapOf("stock" to "", "guideId" to "", "maixu" to ""))
        giftView(box, "102").performClick()
        idle()

        assertEquals(2, box.req<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
        assertEquals("3", box.req<ThinNumView>(R.id.tnv_send_gift_count).giftNum)
    }

    private fun open(args: Map<String, Any>): GiftBoxView {
        val view = views.createView(context, "plugins.flutter.io/gift_box_view", 1,
            StandardMessageCodec.INSTANCE.encodeMessage(args)).view as GiftBoxView
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(view)
        idle()
        return view
    }

    /** The bound item of the gift with this id, on whichever page shows it. */
    private fun giftView(root: View, giftId: String): View {
        var found: View? = null
        runUntil {
            found = find(root) { (it.getTag(R.id.tag_gift) as? Gift)?.id == giftId }
            found != null
        }
        return found!!
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        }
        return null
    }

    private fun <T : View> View.req(id: Int): T = findViewById<T>(id)!!

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun runUntil(done: () -> Boolean) {
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out; sent: $sent, toasts: $toasts")
    }

    /** The JSON of a "sendmessage" command: its content is deflated, Base64'd, with ( ) @ for + / =. */
    private fun decode(request: String): JSONObject {
        val content = request.split("\r\n").first { it.startsWith("content=") }.removePrefix("content=")
        val bytes = Base64.getDecoder().decode(content.replace('(', '+').replace(')', '/').replace('@', '='))
        return JSONObject(String(ZipUtil.inflate(bytes), Charsets.UTF_8))
    }

    companion object {
        private const val TAG = "GiftBoxViewTest"
        private val CONFIG = """
            {"ver":"1","defaultCid":"1",
             "typeCfgV1":[{"cid":"1","title":"Hot"},{"cid":"15","title":"New"},{"cid":"11","title":"Stock"}],
             "gifts":[
              {"id":"101","cid":"1","title":"Rose","price":"10","sort":"1","introtype":"1","intro":"A rose"},
              {"id":"102","cid":"1","title":"Cake","price":"100","sort":"1","sendNumList":[{"num":"3"},{"num":"7","isStar":"1"}]},
              {"id":"430","cid":"1","title":"Fireworks","price":"500","sort":"1"},
              {"id":"201","cid":"15","title":"Star","price":"1","sort":"1"},
              {"id":"301","cid":"11","title":"Box A","price":"20","sort":"1"},
              {"id":"302","cid":"11","title":"Box B","price":"80","sort":"1"},
              {"id":"303","cid":"11","title":"Box C","price":"50","sort":"1"}]}
        """.trimIndent()
    }
}
