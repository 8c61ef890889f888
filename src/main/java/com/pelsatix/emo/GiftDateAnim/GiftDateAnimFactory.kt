/*
 * Creates a GiftDateView for each Flutter platform view request, passing along the shared
 * messenger, view id and creation arguments.
 */
package com.pelsatix.emo.GiftDateAnim

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class GiftDateAnimFactory(private val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {

        // Throws if args is null or not a Map, so Dart must always send creation parameters.
        args as Map<String, Any>
        return GiftDateView(
            context = context,
            messenger = messenger,
            id = viewId,
            params = args,
        )
    }
}
