/*
 * Calls the app-info host APIs the way Dart does on a launched app, and checks the answers and
 * their effects on the activity. It covers the getters and the environment switch with its global
 * URL fields. It also covers the secure window flag, one-tap login without a carrier login, and
 * opening an apk through the file provider.
 */
package com.pelsatix.emo.pigeon

import android.content.Intent
import android.os.Build
import android.view.WindowManager
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.utils.AppDeveloperUtils
import com.qingchen.espace.LaunchedApp
import com.qingchen.espace.PigeonValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppInfoPluginTest {

    @Test
    fun infoGettersEnvironmentAndSecureFlagAnswerDart() {
        LaunchedApp().use { app ->
            assertEquals(Build.BRAND, app.dart.call("HostAppInfo.getBrand"))
            // The channel this build answers with.
            assertEquals("101292", app.dart.call("HostAppInfo.getChannel"))
            // Form encoding: a space becomes + and & becomes %26.
            assertEquals("a+b%26c", app.dart.call("HostAppInfo.getEncodedStr", "a b&c"))

            // Saved so that the finally block can put the global URLs back.
            val urls = listOf(UrlStrs.DOMAIN_PREFIX, UrlStrs.URL_MOBILE, UrlStrs.URL_RESOURCE_BASE, UrlStrs.STATIC_RES_URL)
            try {
                // A PigeonValue holding 1 switches to the dev environment and answers true, and
                // URL_MOBILE then points at the dev API. A PigeonValue holding 0 switches back.
                assertEquals(true, app.dart.call("EnvironmentHost.getEnvironment", PigeonValue(128, listOf(1))))
                assertTrue(AppDeveloperUtils.isAppDev())
                assertEquals("http://dev-api.example/api/", UrlStrs.URL_MOBILE)
                app.dart.call("EnvironmentHost.getEnvironment", PigeonValue(128, listOf(0)))
                assertFalse(AppDeveloperUtils.isAppDev())
            } finally {
                // Runs even when an assertion fails, so later code sees the online URLs.
                AppDeveloperUtils.setAppOnLine()
                UrlStrs.DOMAIN_PREFIX = urls[0]; UrlStrs.URL_MOBILE = urls[1]
                UrlStrs.URL_RESOURCE_BASE = urls[2]; UrlStrs.STATIC_RES_URL = urls[3]
            }

            // Reads the window flags anew on each call, masked to FLAG_SECURE.
            val flags = { app.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE }
            app.dart.call("HostAppInfo.enableFlagSecureOn")
            assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags())
            app.dart.call("HostAppInfo.enableFlagSecureOFF")
            assertEquals(0, flags())
        }
    }

    @Test
    fun oneTapLoginWithoutCarrierLoginAnswersEmptyPhone() {
        LaunchedApp().use { app ->
            app.dart.call("AuthorizedLoginHost.getJAuthorizedLoginInfo")
            // Without a carrier login the answer is a PigeonValue of an empty phone and "0".
            assertEquals(PigeonValue(128, listOf("", "0")),
                (app.dart.awaitSent("JAuthorizedLoginFlutterApi.getJAuthorizedLoginInfo") as List<*>)[0])
        }
    }

    @Test
    fun openFileStartsTheInstallerOnTheSharedFile() {
        LaunchedApp().use { app ->
            val apk = File(app.activity.cacheDir, "update.apk").apply { writeBytes(ByteArray(4)) }
            app.dart.call("HostAppInfo.openFile", apk.path)
            val intent = shadowOf(app.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("application/vnd.android.package-archive", intent.type)
            // The file in cacheDir is shared as a content URI of the fileprovider authority under
            // its cache path, with read permission granted.
            assertEquals("content://com.qingchen.espace.fileprovider/cache/update.apk", intent.data.toString())
            assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        }
    }
}
