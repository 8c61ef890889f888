/*
 * Flutter platform view that shows a GiftAnimView built along with it. Construction wires a
 * listener that only logs and, when the params hold a filePath, hands over vapInfo and starts
 * playback; dispose calls stopVideo.
 */
package com.pelsatix.emo.giftAnim

import android.content.Context
import android.view.View
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.utils.LogUtils
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

/**
 * The gift animation platform view: plays the video named by the creation params "filePath"
 * (with "vapInfo", the VAP resource map, when given) once the view is created.
 */
class GiftView(
    var context: Context,
    var messenger: BinaryMessenger?,
    id: Int,
    params: Map<String, Any>
) : PlatformView {

    private val TAG = "GiftView"
    /**
     * Built once with the platform view, so every getView call returns this same instance.
     */
    private val giftAnimView: GiftAnimView = GiftAnimView(context)

    override fun getView(): View {
        return giftAnimView
    }

    init {
        giftAnimView.initPlayer(ContextHolder.getLifecycleOwner(), object : I6AnimListener {
            override fun onVideoStart() {
                LogUtils.i(TAG, "onVideoStart")
            }

            override fun onVideoComplete() {
                LogUtils.i(TAG, "onVideoComplete")
            }

            override fun onFailed(errorType: Int, errorMsg: String?) {
                LogUtils.i(TAG, "onFailed $errorType $errorMsg")
            }
        })
        // as? turns a missing or non-String param into null; without filePath nothing starts, and
        // a null or empty vapInfo is not passed on.
        val filePath = params["filePath"] as? String
        val vapInfo = params["vapInfo"] as? String
        if (filePath != null) {
            if (!vapInfo.isNullOrEmpty()) {
                giftAnimView.fetchResource(vapInfo)
            }
            giftAnimView.startVideo(filePath)
        }
    }

    override fun dispose() {
        giftAnimView.stopVideo()
    }
}
