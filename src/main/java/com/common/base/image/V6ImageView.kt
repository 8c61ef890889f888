/*
 * A Fresco SimpleDraweeView that limits the size of decoded images, skips reloading an unchanged
 * URI string and can autoplay animations. Non-null URIs go through a companion createImageRequest,
 * which builds an ImageRequestBuilder with ResizeOptions taken either from the view's size or from
 * explicit bounds. Null URIs instead install a controller with no URI, passing in the old
 * controller. Inflating the hierarchy also sets the placeholder and failure bitmaps to the screen
 * density.
 */
package com.common.base.image

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.AttributeSet

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.systrace.FrescoSystrace

open class V6ImageView : SimpleDraweeView {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private var displayURI = ""

    /**
     * Overrides the base call so that each non-null URI is resized to the view's bounds rather
     * than decoded at full size.
     */
    override fun setImageURI(uri: Uri?, callerContext: Any?) {
        if (uri == null) {
            val controller = Fresco.newDraweeControllerBuilder()
                    .setCallerContext(callerContext)
                    .setUri(null as String?)
                    .setOldController(this.controller)
                    .build()
            this.controller = controller
        } else {
            val request = createImageRequest(uri, this).build()
            setImageRequest(request)
        }
    }

    // 只有当图片跟显示的不一样的时候才设置
    fun displayDiffImageURI(uriString:String?){
        // Compares against the last string passed in, so repeating it starts no new load;
        // displayURI changes only when a load is started.
        if(!displayURI.equals(uriString)) {
            super.setImageURI(uriString)
            if(uriString != null) {
                displayURI = uriString
            }else{
                displayURI = ""
            }
        }
    }

    /**
     * The explicit bounds go straight to ResizeOptions; a null URI clears the image.
     */
    fun setImageURI(uri: Uri?, maxW: Int, maxH: Int) {
        if (uri == null) {
            val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(null as String?)
                    .setOldController(this.controller)
                    .build()
            this.controller = controller
        } else {
            val builder = createImageRequest(uri, maxW, maxH)
            setImageRequest(builder.build())
        }
    }

    /**
     * Uses the same view-based resizing as setImageURI, but the controller autoplays animations; a
     * null URI clears the image with autoplay still set.
     */
    fun setGifURI(uri: Uri?) {
        if (uri != null) {
            val request = createImageRequest(uri, this).build()

            val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(this.controller)
                    .build()
            this.controller = controller
        } else {
            val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(null as String?)
                    .setAutoPlayAnimations(true)
                    .setOldController(this.controller)
                    .build()
            this.controller = controller
        }
    }

    override fun inflateHierarchy(context: Context, attrs: AttributeSet?) {
        try {
            if (FrescoSystrace.isTracing()) {
                FrescoSystrace.beginSection("GenericDraweeView#inflateHierarchy")
            }

            val builder = GenericDraweeHierarchyInflater.inflateBuilder(context, attrs)
            // Applies the aspect ratio read from the XML attributes.
            aspectRatio = builder.desiredAspectRatio

            val ph = builder.placeholderImage
            // Matching the bitmap density to the display's densityDpi stops the drawable from
            // being rescaled from the bitmap's own density.
            if (ph != null && ph is BitmapDrawable) {
                ph.bitmap.density = context.resources.displayMetrics.densityDpi
            }

            val fe = builder.failureImage
            if (fe != null && fe is BitmapDrawable) {
                fe.bitmap.density = context.resources.displayMetrics.densityDpi
            }


            setHierarchy(builder.build())

            if (FrescoSystrace.isTracing()) {
                FrescoSystrace.endSection()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {

        /**
         * Width falls back from the measured width to the layout width, then to the screen width,
         * and is then capped at the screen width; height follows the same chain. For example, an
         * unmeasured view with layout width MATCH_PARENT (-1) on a 1080-pixel screen gets maxW
         * 1080, and a measured 1500 is cut to 1080.
         */
        fun createImageRequest(uri: Uri, image: V6ImageView): ImageRequestBuilder {
            var maxW: Int
            var maxH: Int
            val builder = ImageRequestBuilder.newBuilderWithSource(uri)
            //图片加载过程中是否进行渲染
            builder.isProgressiveRenderingEnabled = false
            run {
                maxW = image.width
                maxW = if (maxW <= 0) if (image.layoutParams != null) image.layoutParams.width else 0 else maxW
                val dmW = image.resources.displayMetrics.widthPixels
                maxW = if (maxW <= 0) dmW else maxW
                maxW = if (maxW <= dmW) maxW else dmW
                maxH = image.height
                maxH = if (maxH <= 0) if (image.layoutParams != null) image.layoutParams.height else 0 else maxH
                val dmH = image.resources.displayMetrics.heightPixels

                maxH = if (maxH <= 0) dmH else maxH
                maxH = if (maxH <= dmH) maxH else dmH
                val resizeOptions = ResizeOptions(maxW, maxH)
                builder.resizeOptions = resizeOptions
            }
            return builder
        }

        /**
         * Unlike the view-based overload, this uses the caller's bounds without checks and turns
         * progressive rendering on.
         */
        fun createImageRequest(uri: Uri, maxW: Int, maxH: Int): ImageRequestBuilder {
            val builder = ImageRequestBuilder.newBuilderWithSource(uri)
            val resizeOptions = ResizeOptions(maxW, maxH)
            builder.setResizeOptions(resizeOptions)
            builder.isProgressiveRenderingEnabled = true
            return builder
        }


    }
}
