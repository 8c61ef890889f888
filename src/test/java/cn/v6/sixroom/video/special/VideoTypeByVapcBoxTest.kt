/*
 * Checks that GiftAnimView picks its player from the mp4's box layout. effectFile writes a file of
 * bare box headers, with or without a vapc box, and registers width and height for its path in
 * ShadowMediaMetadataRetriever. playedView plays the file and returns the first child of the video
 * container, captured in onVideoStart, polling the main looper up to 300 times. A vapc file must
 * give an AnimView; the other must give a plain View.
 */
package cn.v6.sixroom.video.special

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.sixroom.video.special.play.PlayTaskHandle
import com.pelsatix.emo.giftAnim.GiftAnimView
import com.tencent.qgame.animplayer.AnimView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoTypeByVapcBoxTest {

    /**
     * Its registry is never moved to another state in this test.
     */
    private val owner = object : LifecycleOwner {
        private val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @After
    fun tearDown() {
        PlayTaskHandle.release()
    }

    /** An mp4 made of box headers only: ftyp, then vapc for a VAP file, then mdat. */
    private fun effectFile(vap: Boolean): String {
        val out = ByteArrayOutputStream()
        fun box(type: String, length: Int) {
            // The size field is written big-endian with only the low byte set, so box lengths here
            // stay at or below 255.
            out.write(byteArrayOf(0, 0, 0, length.toByte()))
            out.write(type.toByteArray())
            // The length counts the 8 header bytes (4 for size and 4 for type), so the rest is
            // zero padding; mdat with length 8 is a header only.
            out.write(ByteArray(length - 8))
        }
        box("ftyp", 16)
        if (vap) box("vapc", 24)
        box("mdat", 8)
        val file = File.createTempFile("effect", ".mp4").apply { writeBytes(out.toByteArray()) }
        // The shadow answers only metadata registered for this exact path.
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "750")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1334")
        return file.path
    }

    /** Plays the file through the gift animation view; answers the view the player put in its container. */
    private fun playedView(path: String): View {
        val view = GiftAnimView(RuntimeEnvironment.getApplication())
        var shown: View? = null
        view.initPlayer(owner, object : I6AnimListener {
            override fun onVideoStart() { shown = view.obtainVideoViewContainer().getChildAt(0) }
            override fun onVideoComplete() {}
            override fun onFailed(errorType: Int, errorMsg: String?) {}
        })
        view.startVideo(path)
        // Up to 300 rounds of 10 ms, about 3 s, before giving up.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shown != null) return shown!!
            Thread.sleep(10)
        }
        throw AssertionError("the effect never started")
    }

    @Test
    fun fileWithVapcBoxPlaysOnVapAndOthersOnAlpha() {
        assertTrue(playedView(effectFile(vap = true)) is AnimView)
        val alphaView = playedView(effectFile(vap = false))
        assertFalse(alphaView is AnimView)
        // The class must be View itself, not any subclass.
        assertEquals(View::class.java, alphaView.javaClass)
    }
}
