package com.qingchen.espace

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import cn.v6.suer.ads.manager.AdSystem
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** MainActivity launched as the launcher starts it, with Dart played over its engine. */
class LaunchedApp(onMessage: (channel: String, args: Any?) -> Unit = { _, _ -> }) : AutoCloseable {
    val controller: ActivityController<MainActivity>
    val activity: MainActivity
    val dart: DartPlayer
    private val app = RuntimeEnvironment.getApplication()

    init {
        // Fresco's SoLoader reads the native library folder, which Robolectric leaves unset
        app.applicationInfo.nativeLibraryDir = app.filesDir.path
        // the device's Android id lives in its secure settings; Robolectric's System settings do
        // not read that moved key from there, so the device answers it there too
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        @Suppress("DEPRECATION")
        Settings.System.putString(app.contentResolver, Settings.System.ANDROID_ID, ANDROID_ID)
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // The engine exists once setup() has run, and Dart is played over its executor.
        dart = DartPlayer(activity.flutterEngine!!.dartExecutor, onMessage)
    }

    /** The phone has an app for alipays:// links, as a phone with Alipay does. */
    fun installAlipay() {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "alipay.app"; name = "alipay.app.Launcher" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info)
    }

    /**
     * Plays the system for the activities started since the last call: hands each to [seen], then
     * launches it when it resolves to another activity of this app, as Android does.
     */
    fun launchStarted(seen: (Intent) -> Unit = {}): List<Intent> {
        // Drains every intent started since the last call, so none is handled twice.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        for (intent in started) {
            seen(intent)
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: continue
            // Activities of other apps are only reported, and MainActivity is already running.
            if (info.packageName != app.packageName || info.name == activity.javaClass.name) continue
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup()
        }
        return started
    }

    override fun close() {
        // Torn down in lifecycle order, before the ad system is released.
        controller.pause().stop().destroy()
        // initAPPInfo starts the ad system, whose receiver belongs to this test's application
        if (AdSystem.isHasInit()) AdSystem.release()
    }

    private companion object {
        /**
         * A fixed id, so every launch looks like the same device.
         */
        const val ANDROID_ID = "8f3c2a71d94e5b06"
    }
}
