package com.qingchen.espace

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
                // The pigeon handlers are checked only after the success reply, so they must be
                // registered by the time initAPPInfo answers.
                app.dart.awaitSent("FlutterAppInfo.initAPPInfoSuccess")
                val executor = app.activity.flutterEngine!!.dartExecutor
                assertTrue(executor.hasMessageHandler("dev.flutter.pigeon.HostSocketMessageApi.connectSocket"))
                assertTrue(executor.hasMessageHandler("dev.flutter.pigeon.HostPopUpSystem.init"))
            }
        }
    }
}
