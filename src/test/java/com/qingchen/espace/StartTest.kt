package com.qingchen.espace

import cn.v6.v6library.utils.MD5Utils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun initAppInfoEndsInSuccessAndAddsThePigeonPlugins() {
        StandIns.start().use {
            LaunchedApp().use { app ->
                app.dart.call("HostAppInfo.initAPPInfo")
                app.dart.awaitSent("FlutterAppInfo.initAPPInfoSuccess")
                val executor = app.activity.flutterEngine!!.dartExecutor
                assertTrue(executor.hasMessageHandler("dev.flutter.pigeon.HostSocketMessageApi.connectSocket"))
                assertTrue(executor.hasMessageHandler("dev.flutter.pigeon.HostPopUpSystem.init"))
                // no MAC or Bluetooth address can be read here: the device id is not one that every
                // such device would share
                val deviceId = app.dart.call("HostAppInfo.getRealUUId")
                assertTrue(deviceId != MD5Utils.encode("null") && deviceId != MD5Utils.encode(""))
            }
        }
    }
}
