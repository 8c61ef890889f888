/*
 * Builds the native entry-animation platform view for Flutter, passing it the shared messenger,
 * the view id and the creation arguments.
 */
package com.pelsatix.emo.enter

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class EnterVideoFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(
    StandardMessageCodec.INSTANCE) {


    //我们需要确保PlatformViewFactory的create函数创建PlatformView对象
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // The unchecked cast throws if Flutter sends null or anything other than a map.
        val params = args as Map<String, Any>
        return EnterView(context, messenger, viewId, params)
    }
}
