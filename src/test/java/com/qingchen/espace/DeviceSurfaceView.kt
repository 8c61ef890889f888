package com.qingchen.espace

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowSurfaceView

/**
 * The start's device part for a SurfaceView (Robolectric's holder gives no canvas): the holder's
 * surface is a bitmap of the view's size, so what draws on it runs as on a device.
 */
@Implements(SurfaceView::class)
class DeviceSurfaceView : ShadowSurfaceView() {
    @field:RealObject
    private lateinit var view: SurfaceView
    private var frame: Bitmap? = null

    /**
     * Each lock hands out a new Canvas over the same frame bitmap.
     */
    val surface: FakeSurfaceHolder = object : FakeSurfaceHolder() {
        override fun lockCanvas(): Canvas = Canvas(frame())
        override fun lockCanvas(dirty: Rect?): Canvas = lockCanvas()
    }

    @Implementation
    public override fun getHolder(): SurfaceHolder = surface

    /**
     * frame() can be reached from any thread that locks the canvas, so the check and the
     * replacement happen together.
     */
    @Synchronized
    private fun frame(): Bitmap {
        // At least 1×1, since a bitmap cannot have a zero size, as with a view that has not been
        // laid out yet.
        val width = view.width.coerceAtLeast(1)
        val height = view.height.coerceAtLeast(1)
        // Kept while the size holds, so drawing persists across locks; a new size starts a blank
        // frame.
        frame?.takeIf { it.width == width && it.height == height }?.let { return it }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { frame = it }
    }
}
