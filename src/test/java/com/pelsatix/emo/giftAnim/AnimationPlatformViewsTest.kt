package com.pelsatix.emo.giftAnim

import android.media.MediaMetadataRetriever
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cn.v6.sixroom.video.special.play.PlayTaskHandle
import cn.v6.v6library.ContextHolder
import com.pelsatix.emo.GiftDateAnim.GiftDateAnimFactory
import com.pelsatix.emo.enter.EnterVideoFactory
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformViewsController
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * Dart's side of the three animation platform views, played with the embedding stand-in: the
 * DartExecutor is the messenger, the PlatformViewsController creates the views from encoded args.
 */
@RunWith(RobolectricTestRunner::class)
class AnimationPlatformViewsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val messenger = DartExecutor()
    private val views = PlatformViewsController()
    private val toDart = java.util.Collections.synchronizedList(mutableListOf<String>())
    private val owner = object : LifecycleOwner {
        private val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }
    // an mp4 of two box headers (ftyp, mdat) and no vapc box, 750x1334
    private val video = File.createTempFile("effect", ".mp4").apply {
        writeBytes(byteArrayOf(0, 0, 0, 16) + "ftyp".toByteArray() + ByteArray(8) + byteArrayOf(0, 0, 0, 8) + "mdat".toByteArray())
    }.path

    @Before
    fun setUp() {
        ContextHolder.setLifecycleOwner(owner)
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "750")
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1334")
        messenger.setDartSide { channel, _, reply -> toDart.add(channel); reply.reply(null) }
        views.registry.registerViewFactory("plugins.flutter.io/gift_enter_animation", EnterVideoFactory(messenger))
        views.registry.registerViewFactory("plugins.flutter.io/gift_date_animation", GiftDateAnimFactory(messenger))
        views.registry.registerViewFactory("plugins.flutter.io/gift_play_animation", GiftAnimFactory(messenger))
    }

    @After
    fun tearDown() {
        views.onDetachedFromJNI()
        PlayTaskHandle.release()
    }

    private fun encode(value: Any?) = StandardMessageCodec.INSTANCE.encodeMessage(value)

    private fun fromDart(channel: String, args: List<Any?>) {
        messenger.dispatchMessageFromDart(channel, encode(args)) {}
    }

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
        views.createView(context, "plugins.flutter.io/gift_enter_animation", 1, encode(mapOf<String, Any>()))
        fromDart("dev.flutter.pigeon.EnterVideoApi.startEnterVideo", listOf(video, "0", null, null))
        runUntil { "dev.flutter.pigeon.FlutterPlayerEnterViewApi.playNext" in toDart }
    }

    @Test
    fun playDateSuccessAnimationEndsInPlayEnd() {
        views.createView(context, "plugins.flutter.io/gift_date_animation", 2, encode(mapOf<String, Any>()))
        fromDart("dev.flutter.pigeon.DateSuccessAnimationHostChannel.playDateSuccessAnimation", listOf(video, ""))
        runUntil { "dev.flutter.pigeon.DateSuccessAnimationFlutterChannel.mp4DateSuccessAnimationPlayEnd" in toDart }
    }

    @Test
    fun giftPlayAnimationPlaysTheFileItIsCreatedWith() {
        val view = views.createView(context, "plugins.flutter.io/gift_play_animation", 3, encode(mapOf("filePath" to video))).view as GiftAnimView
        val container = view.obtainVideoViewContainer()
        // step the main looper one task at a time: the player's view is in the container while it plays
        var steps = 0
        while (container.childCount == 0 && steps++ < 300) {
            if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(10) else shadowOf(Looper.getMainLooper()).runOneTask()
        }
        assertTrue(container.childCount > 0)
    }
}
