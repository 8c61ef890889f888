/*
 * Drives the gift box platform view the way Dart would. setUp starts StandIns and a LaunchedApp,
 * writes CONFIG to the gift config path, loads it, and waits until gift 303 resolves. It then
 * pushes the user, encpass, room and mic list through Dart calls. Each test calls open, which
 * creates the view through the Flutter platform views controller with a codec-encoded argument map
 * and attaches it to the activity, then clicks child views and polls with runUntil. Outgoing
 * socket commands collect in sent, and giftsBack reads what Dart received back over the socket.
 */
package cn.v6.giftbox

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.v6.gift.bean.Gift
import cn.v6.giftbox.utils.MultiGiftSecnCheckUtils
import cn.v6.giftbox.view.GiftBoxView
import cn.v6.giftbox.view.GiftIconView
import cn.v6.giftbox.view.ThinNumView
import cn.v6.v6library.socket.TcpPipeBus
import cn.v6.v6library.socket.common.TcpRequest
import cn.v6.v6library.socket.common.ZipUtil
import cn.v6.v6library.utils.FileStoragePathConfig
import com.common.bus.V6RxBus
import com.qingchen.espace.DartCodec
import com.qingchen.espace.LaunchedApp
import com.qingchen.espace.PigeonValue
import com.qingchen.espace.StandIns
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Base64
import java.util.Collections

/**
 * The gift box platform view from the start: the app launched, a gift config written and loaded,
 * the user, room and mic list set from Dart, then Dart creates the view. Gift sends are read where
 * the chat socket takes them (the TcpRequest events on the bus) and, with the socket connected from
 * Dart, as the room's gift messages (typeID 201) the chat server stand-in sends back to Dart.
 */
@RunWith(RobolectricTestRunner::class)
class GiftBoxViewTest {
    /**
     * Used to resolve the string resources that the assertions expect.
     */
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var standIns: StandIns
    private lateinit var app: LaunchedApp
    /**
     * Re-reads app on each access, because app is lateinit and only set in setUp.
     */
    private val dart get() = app.dart
    /**
     * Every decoded sendmessage payload, in arrival order; runUntil prints it when it times out.
     */
    private val sent = Collections.synchronizedList(mutableListOf<JSONObject>())

    @Before
    fun setUp() {
        // These ids and encpasses match what Dart is given below: 1001 is the sender, and 3001 and
        // 3002 are the two mic list members.
        standIns = StandIns.start()
        standIns.addUser("1001", "enc-1001", "Me")
        standIns.addUser("3001", "enc-3001", "Host")
        standIns.addUser("3002", "enc-3002", "Guest")
        app = LaunchedApp()
        dart.call("HostAppInfo.initAPPInfo")
        // Blocks until Dart reports initAPPInfoSuccess, before the gift config is written and
        // loaded.
        dart.awaitSent("FlutterAppInfo.initAPPInfoSuccess")
        File(FileStoragePathConfig.getGiftConfigPath()).mkdirs()
        // The config file must exist at this path before initGiftConfigInfo runs.
        File(FileStoragePathConfig.getGiftConfigPath(), FileStoragePathConfig.getGiftConfigName()).writeText(CONFIG)
        dart.call("HostAppInfo.initGiftConfigInfo")
        // Polls until gift 303, the last gift in CONFIG, no longer comes back as "null", which
        // shows the config has been loaded.
        runUntil { dart.call("HostInfoApi.getGiftBeanById", "303") != "null" }
        dart.call("HostInfoApi.updateUserInfo", """{"id":"1001","alias":"Me","coin":"500"}""")
        dart.call("HostInfoApi.updateEncpass", "enc-1001")
        dart.call("HostInfoApi.updateRoomInfo", """{"roominfo":{"id":"2001","alias":"Room"}}""")
        // 3001 sits in seat 99 and 3002 in seat 1; the first test expects gifts back for them in
        // that order.
        dart.call("HostInfoApi.updateRoomMaiXuListInfo",
            """[{"uid":"3001","alias":"Host","seat":"99"},{"uid":"3002","alias":"Guest","seat":"1"}]""")
        // These statics outlive a single test in the same JVM, so they are reset here;
        // guidePicksPriciestInStockGift waits for giftAtomicReference to become non-null again.
        MultiGiftSecnCheckUtils.giftAtomicReference = null
        MultiGiftSecnCheckUtils.isRequesting = false
        GiftIconView.saveGuideShowState()
        // Each TcpRequest posted on the bus under TAG is decoded into its JSON and appended to
        // sent; tearDown clears this holder id first.
        V6RxBus.toObservable(TAG, TcpRequest::class.java).subscribe { sent.add(decode(it.request)) }
    }

    @After
    fun tearDown() {
        V6RxBus.clearObservableByHolderId(TAG)
        dart.call("HostSocketMessageApi.stopSocket", "2001")
        dart.call("HostInfoApi.onDestory")
        app.close()
        standIns.close()
    }

    @Test
    fun selectGiftCountAndMicsThenSendPutsPropPropPerReceiverAndTheGiftComesBack() {
        // The socket must be up before the send, so that typeID 201 gift messages reach Dart for
        // giftsBack to read.
        connectSocket()
        val box = open()
        // Ticking all-mic makes both mic users receivers, so one send produces one prop_prop
        // command per receiver.
        box.req<CheckBox>(R.id.giftbox_cb_all_mic).performClick()
        giftView(box, "101").performClick()
        idle()
        // Opens the count list; the entry at position 1 is the one that yields count 10 in the
        // messages asserted below.
        box.req<View>(R.id.v_gift_count_bg).performClick()
        idle()
        box.req<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        box.req<View>(R.id.gift_send).performClick()
        // Waits for two gift messages, one per receiver.
        runUntil { giftsBack().size == 2 }

        // Each entry is tid:item:num, so 3001 and 3002 each got gift 101 with count 10.
        assertEquals(listOf("3001:101:10", "3002:101:10"), giftsBack())
        // Every captured command is prop_prop for room 2001, with isWholeWheat "1" in this all-mic
        // flow.
        sent.forEach {
            assertEquals("prop_prop", it.getString("t"))
            assertEquals("2001", it.getJSONObject("content").getString("r"))
            assertEquals("1", it.getJSONObject("content").getString("isWholeWheat"))
        }
    }

    @Test
    fun sendWithNoGiftChosenShowsEmptyGiftMessage() {
        val box = open()
        box.req<View>(R.id.gift_send).performClick()

        // With no gift chosen, the str_gift_empty text goes to Dart as an error tip and no socket
        // command is sent.
        assertEquals(listOf(context.getString(R.string.str_gift_empty)), dart.awaitSent("FlutterMethodApi.showErrorTips"))
        assertTrue(sent.isEmpty())
    }

    @Test
    fun guidePicksPriciestInStockGift() {
        // 302 is the priciest stock gift but none is left, so 303 (50) beats 301 (20)
        val box = open(stock = """{"301":{"num":1},"302":{"num":0},"303":{"num":2}}""")
        // The guide choice lands in giftAtomicReference, which setUp cleared.
        box.toGiftGuide()
        runUntil { MultiGiftSecnCheckUtils.giftAtomicReference != null }

        assertEquals("303", MultiGiftSecnCheckUtils.giftAtomicReference.giftId)
    }

    @Test
    fun fireworksGiftGoesToTheRoomNotTheMics() {
        val box = open()
        // 430 is the Fireworks gift in CONFIG; choosing it hides the receiver list.
        giftView(box, "430").performClick()
        idle()
        assertEquals(View.GONE, box.req<View>(R.id.gift_receive_recycle_view).visibility)

        box.req<View>(R.id.gift_send).performClick()
        runUntil { sent.size == 1 }

        // For this gift, content.t carries the room id 2001 instead of a receiver uid.
        assertEquals("2001", sent.single().getJSONObject("content").getString("t"))
    }

    @Test
    fun giftWithItsOwnCountsReplacesTheCountList() {
        val box = open()
        giftView(box, "102").performClick()
        idle()

        // Gift 102's sendNumList has two entries (3 and 7), which replace the count list, and the
        // first of them, 3, becomes the shown count.
        assertEquals(2, box.req<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
        assertEquals("3", box.req<ThinNumView>(R.id.tnv_send_gift_count).giftNum)
    }

    @Test
    fun choosingAGiftSendsItsDescriptionToDart() {
        val box = open()
        giftView(box, "101").performClick()

        // args[0] is 1L, equal to gift 101's introtype in CONFIG, and args[1] is the gift JSON
        // that carries its intro.
        val args = dart.awaitSent("FlutterGiftBoxApi.showDescribe") as List<*>
        assertEquals(1L, args[0])
        assertEquals("A rose", JSONObject(args[1] as String).getString("intro"))
    }

    @Test
    fun followStateOfTheChosenUserComesFromInfoCard() {
        // The follow from 1001 to 3002 exists before the box opens with 3002 as the preset maixu
        // user, so the label must switch to followed once the info card answer arrives.
        standIns.api.addFollow("1001", "3002")
        val box = open(maixu = """{"uid":"3002","alias":"Guest"}""")
        val follow = box.req<TextView>(R.id.giftbox_tv_follow)

        runUntil { follow.text == context.getString(R.string.giftbox_followed) }
    }

    @Test
    fun coinAndStockUpdatesFromDartShowInTheBox() {
        val box = open(stock = """{"301":{"num":1}}""")
        dart.call("HostGiftBoxApi.updateCoinUI", "800", "0")
        // Raises 301's stock from the opening 1 to 4.
        dart.call("HostGiftBoxApi.updateRoomGiftInfo", """{"301":{"num":4}}""")
        val pager = box.req<ViewPager2>(R.id.vp_giftbox)
        // Moves to the last page before 301's item is looked up.
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)

        runUntil { box.req<TextView>(R.id.tv_recharge_balance).text == "800" }
        assertEquals("4个", giftView(box, "301").req<TextView>(R.id.tv_gift_num).text)
    }

    @Test
    fun rechargeStoreAndUserCardTapsReachDart() {
        val box = open(maixu = """{"uid":"3002","alias":"Guest"}""")
        box.req<View>(R.id.v_recharge).performClick()
        // Advances the main looper clock by 100 ms so that work the recharge tap posts with a
        // delay runs before waiting on Dart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        dart.awaitSent("FlutterGiftBoxApi.toRechargeView")
        box.req<View>(R.id.tv_store).performClick()
        dart.awaitSent("FlutterGiftBoxApi.updateGiftStockNum")
        box.req<View>(R.id.giftbox_tv_selected_user).performClick()

        // Tapping the selected-user label sends the preset maixu uid.
        assertEquals(listOf("3002"), dart.awaitSent("FlutterGiftBoxApi.showUserInfoCard"))
    }

    @Test
    fun reopenedBoxKeepsDartCallsWhenTheOldOneIsDisposedAfterIt() {
        val old = open()
        // The second box needs its own view id, 2; the first one is removed and disposed only
        // after it exists.
        val box = open(viewId = 2)
        (old.parent as ViewGroup).removeView(old)
        app.activity.flutterEngine!!.platformViewsController.disposeView(1)
        // This call must still reach box 2 after the older view with id 1 is disposed.
        dart.call("HostGiftBoxApi.updateCoinUI", "800", "0")

        runUntil { box.req<TextView>(R.id.tv_recharge_balance).text == "800" }
    }

    private fun connectSocket() {
        // Removes any earlier auth_key, so the wait below only passes on the key set by this
        // connect.
        TcpPipeBus.getInstance().publicCache.remove("auth_key")
        // Registers typeID 201 before connecting, so gift messages are forwarded to Dart.
        dart.call("HostSocketMessageApi.toAddSocketEventTypeID", 201L)
        dart.call("HostSocketMessageApi.connectSocket", "2001", "0")
        runUntil { TcpPipeBus.getInstance().publicCache.getString("auth_key") != null }
    }

    private fun open(stock: String = "", maixu: String = "", viewId: Int = 1): GiftBoxView {
        // guideId is always empty; tests that give no stock or maixu pass empty strings.
        val args = mapOf("stock" to stock, "guideId" to "", "maixu" to maixu)
        val view = app.activity.flutterEngine!!.platformViewsController
            .createView(app.activity, "plugins.flutter.io/gift_box_view", viewId, DartCodec.encodeMessage(args)).view as GiftBoxView
        app.activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Runs posted main-thread work so the view is laid out and bound before the test clicks
        // it.
        idle()
        return view
    }

    /** The room's gift messages Dart got from the socket, as "receiver:gift:count". */
    private fun giftsBack(): List<String> = synchronized(dart.received) {
        // Keeps only the socket events sent to Dart and unwraps the PigeonValue fields of the
        // first argument: fields[0] is the typeID and fields[1] is the message JSON, for example
        // tid 3001, item 101, num 10 giving "3001:101:10".
        dart.received.filter { it.first.endsWith("FlutterSocketMessageApi.toReceiveSocketEvent") }
            .map { ((it.second as List<*>)[0] as PigeonValue).fields }
            .filter { it[0] == 201L }
            .map { JSONObject(it[1] as String) }
            .map { "${it.get("tid")}:${it.getJSONObject("content").get("item")}:${it.getJSONObject("content").get("num")}" }
    }

    /** The bound item of the gift with this id, on whichever page shows it. */
    private fun giftView(root: View, giftId: String): View {
        var found: View? = null
        // Items are bound after posting, so the tree is searched again on every poll.
        runUntil {
            found = find(root) { (it.getTag(R.id.tag_gift) as? Gift)?.id == giftId }
            found != null
        }
        return found!!
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        // Depth-first and pre-order, returning the first view that matches.
        if (match(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        }
        return null
    }

    private fun <T : View> View.req(id: Int): T = findViewById<T>(id)!!

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun runUntil(done: () -> Boolean) {
        // A 15 s wall-clock budget; each round runs the main looper, then sleeps 10 ms so work on
        // other threads can progress.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; sent: $sent, to Dart: ${dart.sentChannels()}")
            idle()
            Thread.sleep(10)
        }
    }

    /** The JSON of a "sendmessage" command: its content is deflated, Base64'd, with ( ) @ for + / =. */
    private fun decode(request: String): JSONObject {
        // The request is CRLF-separated lines; only the line starting with content= is used.
        val content = request.split("\r\n").first { it.startsWith("content=") }.removePrefix("content=")
        // Undoes the substitution of (, ) and @ for +, / and =, then Base64-decodes and inflates
        // the result as UTF-8.
        val bytes = Base64.getDecoder().decode(content.replace('(', '+').replace(')', '/').replace('@', '='))
        return JSONObject(String(ZipUtil.inflate(bytes), Charsets.UTF_8))
    }

    companion object {
        private const val TAG = "GiftBoxViewTest"
        /**
         * Categories are 1, 15 and 11; 301, 302 and 303 in cid 11 cost 20, 80 and 50 for the guide
         * test, and 102 carries its own sendNumList.
         */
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
