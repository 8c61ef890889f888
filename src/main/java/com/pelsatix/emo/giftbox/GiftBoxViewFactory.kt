/*
 * Builds one GiftBoxView for each platform view request, passing in the shared messenger and the
 * creation arguments decoded by StandardMessageCodec.
 */
package com.pelsatix.emo.giftbox

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class GiftBoxViewFactory(private val messenger: BinaryMessenger): PlatformViewFactory(
    StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // The arguments must be a string-keyed map; the keys are read by GiftBoxView.
        var createParamsMap = args as Map<String, Any>
        return GiftBoxView(context, messenger, viewId, createParamsMap)
    }
}
