/*
 * Checks MainActivity's answer to a web view's file chooser. The test opens the chooser with a
 * callback and takes the activity started for the result. It hands that activity a result and sees
 * what the callback gets.
 */
package com.qingchen.espace

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import io.flutter.plugins.webviewflutter.WebViewFileUploader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityFileChooserTest {

    /**
     * Returns whether the callback ran and the Uris it was given, so a callback given null can be
     * told from one never called.
     */
    private fun pick(app: LaunchedApp, resultCode: Int, data: Intent?): Pair<Boolean, Array<Uri>?> {
        var answered = false
        var uris: Array<Uri>? = null
        assertTrue(app.activity.onShowFileChooser(ValueCallback { answered = true; uris = it }, "0"))
        // The chooser has to be started for a result with the file uploader's request code, or the
        // result would not come back to it.
        val started = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(WebViewFileUploader.REQUEST_CODE_FILE_CHOOSER, started.requestCode)
        // Delivers the result as the system would, running the activity's result handling before
        // this returns.
        shadowOf(app.activity).receiveResult(started.intent, resultCode, data)
        return answered to uris
    }

    @Test
    fun pickedImageFileComesBackToTheWebView() {
        LaunchedApp().use { app ->
            val image = File(app.activity.cacheDir, "picked.png").apply { writeBytes(ByteArray(3)) }
            val (answered, uris) = pick(app, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            assertTrue(answered)
            assertEquals(Uri.fromFile(image), uris!!.single())
        }
    }

    @Test
    fun cancelledPickAnswersNothing() {
        LaunchedApp().use { app ->
            val (answered, uris) = pick(app, Activity.RESULT_CANCELED, null)
            // A cancelled pick still answers the callback, with null, so the web view is not left
            // waiting.
            assertTrue(answered)
            assertNull(uris)
        }
    }
}
