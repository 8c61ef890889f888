/*
 * Creates a new GiftPalyerView whenever Flutter requests this platform view. Creation args are
 * decoded with the standard codec, and the shared messenger, view id and args are passed through.
 */
package com.pelsatix.emo.palyer

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class GiftPalyerViewFactory constructor(private val messenger: BinaryMessenger):
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
        override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
            return GiftPalyerView(context, messenger, viewId, args)
        }
}
