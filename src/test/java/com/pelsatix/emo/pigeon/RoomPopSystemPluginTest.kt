package com.pelsatix.emo.pigeon

import android.os.Looper
import cn.v6.suer.ads.data.ActivitiesDataManager
import cn.v6.suer.ads.data.AdSp
import cn.v6.suer.ads.manager.AdSystem
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.constants.UrlStrs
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ApiServer

/**
 * Dart's side of the pop-up system (RoomPopSystemPlugin attached to the Flutter stand-in's
 * messenger) against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RoomPopSystemPluginTest {

    private val api = ApiServer().start()
    private val messenger = DartExecutor()
    private val dart = DartPlayer(messenger)
    private val plugin = RoomPopSystemPlugin()
    private val binding = FlutterPlugin.FlutterPluginBinding(null, messenger, null)
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ContextHolder.initial(app)
        ContextHolder.setApplication(app)
        MMKV.initialize(app)
        UrlStrs.URL_MOBILE = api.baseUrl() + "/api/"
        plugin.onAttachedToEngine(binding)
        AdSystem.init()
    }

    @After
    fun tearDown() {
        plugin.onDetachedFromEngine(binding)
        AdSystem.release()
        api.close()
    }

    private fun popup(name: String, extra: String = ""): String =
        """{"eventname":"$name","stm":"${now - 60}","etm":"${now + 3600}","dayliy_times":"1","group":"",
           "url":"https://h5.test/$name","poptype":"align","app_name":{"android":[]},$extra
           "con":[{"page":"index","delay_tm":"0","show_tm":"0","step_tm":"0","role":"all","tpltype":["all"]}]}"""

    private fun popUpsShown(): List<String> = dart.received.filter { it.first.endsWith("FlutterPopUpSystem.showPopUp") }
        .map { JSONObject((it.second as List<*>)[0] as String).getString("eventName") }

    private fun fetchAndOpenIndex() {
        dart.call("HostPopUpSystemInfo.getActivitiesHttpData", "")
        repeat(500) {
            if (ActivitiesDataManager.getInstance().userLevelActivitiesLiveData.value != null) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        for (call in listOf("init", "onCreate", "onResume")) dart.call("HostPopUpSystem.$call", "INDEX")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun httpActivitiesThatMatchTheIndexPageReachDart() {
        api.addPopupActivity(popup("welcome"))
        api.addPopupActivity(popup("newerClientOnly", """"client":{"3":"999.0"},"""))
        api.addPopupActivity(popup("notStarted").replace(""""stm":"${now - 60}"""", """"stm":"${now + 600}""""))
        api.addPopupActivity(popup("shownToday"))
        AdSp.putPopupCount("shownToday" + UserInfoUtils.getLoginUID(), 1)

        fetchAndOpenIndex()

        dart.awaitSent("FlutterPopUpSystem.showPopUp")
        assertEquals(listOf("welcome"), popUpsShown())
    }
}
