/*
 * Posts native events on V6RxBus and checks which FlutterPigeonPlugin call each one becomes on
 * Dart's side, along with its arguments.
 */
package com.pelsatix.emo.pigeon

import cn.v6.gift.bean.Gift
import cn.v6.giftbox.event.GiftBixInfoViewEvent
import cn.v6.giftbox.event.MethodMessageEvent
import cn.v6.v6library.constants.MethodMessage
import cn.v6.v6library.event.UserInfoUpdateEvent
import com.common.bus.V6RxBus
import com.qingchen.espace.LaunchedApp
import com.qingchen.espace.StandIns
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Native bus events reach Dart once initAPPInfo has added FlutterPigeonPlugin. */
@RunWith(RobolectricTestRunner::class)
class FlutterPigeonPluginEventsTest {

    /**
     * StandIns and the app are both closed by use, the app first. block runs only after
     * initAPPInfoSuccess, so the plugin is already listening.
     */
    private fun started(block: (LaunchedApp) -> Unit) {
        StandIns.start().use {
            LaunchedApp().use { app ->
                app.dart.call("HostAppInfo.initAPPInfo")
                app.dart.awaitSent("FlutterAppInfo.initAPPInfoSuccess")
                block(app)
            }
        }
    }

    @Test
    fun toastMessagesAreErrorTipsAndOtherTypesAreMethodCalls() = started { app ->
        V6RxBus.postEvent(MethodMessageEvent(MethodMessage.TOAST_MESSAGE, "no coins"))
        V6RxBus.postEvent(MethodMessageEvent(MethodMessage.HIDE_GIFT_BOX, "now"))
        assertEquals(listOf("no coins"), app.dart.awaitSent("FlutterMethodApi.showErrorTips"))
        assertEquals(listOf(MethodMessage.HIDE_GIFT_BOX, "now"), app.dart.awaitSent("FlutterMethodApi.callMethod"))
    }

    @Test
    fun userInfoAndGiftDescriptionEventsReachDart() = started { app ->
        V6RxBus.postEvent(UserInfoUpdateEvent("enc-1001"))
        assertEquals(listOf("enc-1001"), app.dart.awaitSent("FlutterInfoApi.updateEncpass"))

        // The type arrives in Dart as a Long, the gift as JSON of its fields, and canReplace as a
        // Boolean.
        V6RxBus.postEvent(GiftBixInfoViewEvent(1, Gift().apply { id = "101"; intro = "a rose" }, true))
        val (type, json, canReplace) = app.dart.awaitSent("FlutterGiftBoxApi.showDescribe") as List<*>
        assertEquals(1L, type)
        assertEquals("a rose", JSONObject(json as String).getString("intro"))
        assertEquals(true, canReplace)
        // A type 0 event with no gift makes Dart clear the description.
        V6RxBus.postEvent(GiftBixInfoViewEvent(0, null, false))
        app.dart.awaitSent("FlutterGiftBoxApi.cleanGiftDescribe")
    }
}
