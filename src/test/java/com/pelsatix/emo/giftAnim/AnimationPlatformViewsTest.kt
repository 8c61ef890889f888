/*
 * Drives the three gift animation platform views against a tiny mp4 whose size is faked through
 * ShadowMediaMetadataRetriever. Each test creates a view by its type through the engine's
 * controller. Where needed, Dart starts playback, and the test waits for the channel Dart is told
 * on. The main looper is stepped by hand throughout, and toDart gathers every channel name the app
 * sends to Dart.
 */
package com.pelsatix.emo.giftAnim

import android.media.MediaMetadataRetriever
import android.os.Looper
import cn.v6.sixroom.video.special.play.PlayTaskHandle
import com.qingchen.espace.LaunchedApp
import com.qingchen.espace.StandIns
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * Dart's side of the three animation platform views, from the start: the app's own plugins register
 * the view factories, the engine's PlatformViewsController creates the views from encoded args.
 */
@RunWith(RobolectricTestRunner::class)
class AnimationPlatformViewsTest {

    private lateinit var standIns: StandIns
    private lateinit var app: LaunchedApp
    /**
     * A synchronized list, since the app's sending callback fills it while checks and the timeout
     * message read it.
     */
    private val toDart = java.util.Collections.synchronizedList(mutableListOf<String>())
    // an mp4 of two box headers (ftyp, mdat) and no vapc box, 750x1334
    private val video = File.createTempFile("effect", ".mp4").apply {
        writeBytes(byteArrayOf(0, 0, 0, 16) + "ftyp".toByteArray() + ByteArray(8) + byteArrayOf(0, 0, 0, 8) + "mdat".toByteArray())
    }.path

    @Before
    fun setUp() {
        // The shadow retriever answers 750 by 1334 for this path, matching the size given in the
        // file's comment.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "750")
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1334")
        standIns = StandIns.start()
        // The callback keeps only the channel name of each message sent to Dart.
        app = LaunchedApp { channel, _ -> toDart.add(channel) }
        app.dart.call("HostAppInfo.initAPPInfo")
        app.dart.awaitSent("FlutterAppInfo.initAPPInfoSuccess")
    }

    @After
    fun tearDown() {
        app.close()
        standIns.close()
        PlayTaskHandle.release()
    }

    /**
     * The args are encoded with StandardMessageCodec, as Dart would send them. The controller then
     * creates the view from the factory registered for type.
     */
    private fun createView(type: String, id: Int, args: Map<String, Any>) =
        app.activity.flutterEngine!!.platformViewsController
            .createView(app.activity, type, id, StandardMessageCodec.INSTANCE.encodeMessage(args))

    /**
     * Tries up to 300 times, idling the main looper and then sleeping 10 ms. On timeout the error
     * lists every channel sent to Dart so far.
     */
    private fun runUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out; sent to Dart: $toDart")
    }

    @Test
    fun startEnterVideoEndsInPlayNext() {
        createView("plugins.flutter.io/gift_enter_animation", 1, mapOf())
        // The file path and "0" go first; the two trailing arguments are null.
        app.dart.call("EnterVideoApi.startEnterVideo", video, "0", null, null)
        // Playback through the enter view has to end with Dart being told to play the next one.
        runUntil { "dev.flutter.pigeon.FlutterPlayerEnterViewApi.playNext" in toDart }
    }

    @Test
    fun playDateSuccessAnimationEndsInPlayEnd() {
        createView("plugins.flutter.io/gift_date_animation", 2, mapOf())
        app.dart.call("DateSuccessAnimationHostChannel.playDateSuccessAnimation", video, "")
        runUntil { "dev.flutter.pigeon.DateSuccessAnimationFlutterChannel.mp4DateSuccessAnimationPlayEnd" in toDart }
    }

    @Test
    fun giftPlayAnimationPlaysTheFileItIsCreatedWith() {
        // This view takes its file from filePath when created, with no Dart call.
        val view = createView("plugins.flutter.io/gift_play_animation", 3, mapOf("filePath" to video)).view as GiftAnimView
        val container = view.obtainVideoViewContainer()
        // step the main looper one task at a time: the player's view is in the container while it plays
        var steps = 0
        // Stops at the first child or after 300 steps. The assert below then shows which of the
        // two happened.
        while (container.childCount == 0 && steps++ < 300) {
            if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(10) else shadowOf(Looper.getMainLooper()).runOneTask()
        }
        assertTrue(container.childCount > 0)
    }
}
