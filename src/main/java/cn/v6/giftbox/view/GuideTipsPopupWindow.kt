package cn.v6.giftbox.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import cn.v6.giftbox.R

/**
 * Guide bubble shown above a gift: set the text with tips, the tap action with onClick, then show
 * it over its anchor.
 */
class GuideTipsPopupWindow(context: Context) : PopupWindow(context) {

    private val tipsView: TextView = TextView(context).apply {
        setBackgroundResource(R.drawable.giftbox_guide_tips_bg)
        setTextColor(Color.WHITE)
        textSize = 12f
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    init {
        contentView = tipsView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // The popup has a background so that touches outside it can dismiss it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Returns this for chaining. It is never null despite the nullable type.
     */
    fun tips(tip: String): GuideTipsPopupWindow? {
        tipsView.text = tip
        return this
    }

    fun onClick(listener: (View) -> Unit): GuideTipsPopupWindow? {
        tipsView.setOnClickListener { listener(it) }
        return this
    }

    /**
     * Centred above the anchor. No anchor, or one that is not in a window, has nowhere to show it.
     */
    fun show(anchor: View?) {
        if (anchor?.windowToken == null) {
            return
        }
        // Measured first, because its size is needed for the offsets below.
        tipsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // x centres the bubble on the anchor, and y moves it from below the anchor to above it.
        // For an anchor of 100×40 and a bubble of 60×20, x is 20 and y is -60.
        showAsDropDown(
            anchor,
            (anchor.width - tipsView.measuredWidth) / 2,
            -(anchor.height + tipsView.measuredHeight)
        )
    }
}
