/*
 * An SVGAImageView that collects every SVGADrawable it is given and clears them after it leaves
 * the window. onDetachedFromWindow drops the current drawable, then after 100 ms clears each
 * collected drawable and empties the list.
 */
package com.v6.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView

class V6SVGAView : SVGAImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * A drawable set twice is added twice, and the list is emptied only after a detach.
     */
    private val buff = ArrayList<SVGADrawable>()

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (drawable != null) {
            if (drawable is SVGADrawable) {
                buff.add(drawable)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Passing null goes through the override without adding anything to buff.
        setImageDrawable(null)
        postDelayed({
            buff.forEach {
                it.clear()
            }
            buff.clear()
        }, 100)
    }
}
