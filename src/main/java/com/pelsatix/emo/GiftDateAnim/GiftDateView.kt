/*
 * Hosts a Flutter platform view that plays a date-success MP4 animation and reports its end back
 * to Dart. Construction registers this object as the host channel handler, creates the Dart-side
 * channel, and builds the GiftAnimView with a listener that signals the end of playback. Dart then
 * calls playDateSuccessAnimation to start playback. A height event of 500 is posted on creation
 * and 0 on dispose.
 */
package com.pelsatix.emo.GiftDateAnim

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import cn.v6.giftbox.event.RadioGiftBoxHeightEvent
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.utils.LogUtils
import com.common.bus.V6RxBus
import com.pelsatix.emo.giftAnim.GiftAnimView
import com.pelsatix.emo.pigeon.GiftAnimationChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

class GiftDateView(
    var context: Context,
    var messenger: BinaryMessenger?,
    id: Int,
    params: Map<String, Any>
) : PlatformView, GiftAnimationChannel.DateSuccessAnimationHostChannel {

    private var lifecycleOwner: LifecycleOwner? = null
    private var TAG = "GiftDateView"
    var flutterPlugin: GiftAnimationChannel.DateSuccessAnimationFlutterChannel? = null
    private val enterView: GiftAnimView
    override fun getView(): View {

        return enterView
    }

    init {
        // Routes host-channel calls from Dart to this instance until dispose registers null for
        // the same messenger.
        GiftAnimationChannel.DateSuccessAnimationHostChannel.setup(messenger, this)
        flutterPlugin = GiftAnimationChannel.DateSuccessAnimationFlutterChannel(messenger)
        enterView = GiftAnimView(context)
        val lifecycleOwner = ContextHolder.getLifecycleOwner()
        enterView.initPlayer(lifecycleOwner, object : I6AnimListener {
            override fun onCreate() {
            }

            override fun onVideoStart() {
            }

            override fun onVideoComplete() {
                LogUtils.i("33333333333333333", "完成了")
                flutterPlugin?.mp4DateSuccessAnimationPlayEnd {}
            }

            override fun onVideoDestroy() {
            }

            override fun onFailed(errorType: Int, errorMsg: String?) {
                //这里有可能视频播放失败
                LogUtils.i(
                    "33333333333333333",
                    "onVideoComplete,暂时用isAnimStart来判断视频播放是否失败"
                )
                // Failure sends the same end callback as completion, so Dart gets one end signal
                // whether or not the video played.
                flutterPlugin?.mp4DateSuccessAnimationPlayEnd {}
            }
        })
        val layoutParams = enterView.layoutParams
        // Width -1 and height -2 are the ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT
        // values, and they are applied only if the view already has layout params.
        if (layoutParams != null) {
            layoutParams.width = -1
            layoutParams.height = -2
        }

        V6RxBus.postEvent(RadioGiftBoxHeightEvent(500))
    }

    fun initPlayerController(lifecycleOwner: LifecycleOwner, playerAction: I6AnimListener) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun dispose() {
        V6RxBus.clearObservableByHolderId(TAG);
        // Passing null detaches this view as the handler registered in init.
        GiftAnimationChannel.DateSuccessAnimationHostChannel.setup(messenger, null)
        V6RxBus.postEvent(RadioGiftBoxHeightEvent(0))
    }

    override fun playDateSuccessAnimation(filePath: String?, vapInfo: String) {
        if (filePath != null) {
            // A non-empty vapInfo goes to fetchResource before startVideo, and a null filePath
            // skips playback entirely.
            if (vapInfo != "") {
                enterView.fetchResource(vapInfo)
            }
            enterView.startVideo(filePath)
        }
    }

    private fun initEventBus() {

    }
}
