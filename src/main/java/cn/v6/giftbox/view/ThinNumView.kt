/*
 * Shows a numeric string as a row of digit images, with one ImageView per character. Each
 * ImageView looks up a drawable whose name ends in that character. setNum always stores the raw
 * value in giftNum, but it rebuilds the child views only for non-empty, digits-only input; for any
 * other input the previous row stays on screen.
 */
package cn.v6.giftbox.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import cn.v6.v6library.ContextHolder

class ThinNumView : LinearLayout {

    /**
     * One LayoutParams instance is shared by every digit view added in setNum.
     */
    private val layoutParams: LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

    var giftNum: String? = "1"

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
    }

    fun setNum(value: String?) {
        giftNum = value

        // For example, "120" produces three images, while null, "" or "1a" leave the existing
        // views untouched.
        if (!value.isNullOrEmpty() && TextUtils.isDigitsOnly(value)) {
            // Clearing first stops the digits of earlier values from piling up ahead of the new
            // ones.
            removeAllViews()
            for (c in value.toCharArray()) {
                val imageView = ImageView(context).apply {
                    // 得到的分别是：icon_thin_num_0，icon_thin_num_1的图片资源
                    setImageResource(
                        ContextHolder.getContext().getResources().getIdentifier("icon_thin_num_$c", "drawable",
                            ContextHolder.getContext().packageName)
                    )
                }
                addView(imageView, layoutParams)
            }
        }
    }

}
