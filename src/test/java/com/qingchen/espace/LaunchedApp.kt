package com.qingchen.espace

import cn.v6.suer.ads.manager.AdSystem
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** MainActivity launched as the launcher starts it, with Dart played over its engine. */
class LaunchedApp(onMessage: (channel: String, args: Any?) -> Unit = { _, _ -> }) : AutoCloseable {
    val controller: ActivityController<MainActivity>
    val activity: MainActivity
    val dart: DartPlayer

    init {
        val app = RuntimeEnvironment.getApplication()
        // Fresco's SoLoader reads the native library folder, which Robolectric leaves unset
        app.applicationInfo.nativeLibraryDir = app.filesDir.path
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        dart = DartPlayer(activity.flutterEngine!!.dartExecutor, onMessage)
    }

    override fun close() {
        controller.pause().stop().destroy()
        // initAPPInfo starts the ad system, whose receiver belongs to this test's application
        if (AdSystem.isHasInit()) AdSystem.release()
    }
}
