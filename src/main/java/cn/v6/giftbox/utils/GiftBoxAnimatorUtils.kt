package cn.v6.giftbox.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.v6.giftbox.R
import cn.v6.giftbox.adapter.GiftBoxRecycleViewAdapter

/**
 * Pulses the picture of the selected gift while its page is on screen. Gif pictures (tagged
 * "anim") move by themselves and are left alone. One gift pulses at a time.
 */
class GiftBoxAnimatorUtils {
    private var animator: ObjectAnimator? = null
    private var animView: View? = null

    /**
     * Starts on the selected gift when the grid is the page at typePos and the gift's item is laid
     * out.
     */
    fun startAnimation(recyclerView: RecyclerView, typePos: Int) {
        // The previous pulse is always stopped first, so at most one view scales at a time.
        stopAnimation()
        val wantGift = MultiGiftSecnCheckUtils.giftAtomicReference ?: return
        if (wantGift.typePos != typePos) return
        // Null when the gift's item is not laid out, for example scrolled away. Then nothing
        // pulses.
        val holder = recyclerView.findViewHolderForAdapterPosition(wantGift.giftPos) ?: return
        val image = holder.itemView.findViewById<View>(R.id.iv_gift_image_boxgift) ?: return
        // The adapter tags gif pictures with TAG_ANIM, and those animate by themselves.
        if (GiftBoxRecycleViewAdapter.TAG_ANIM == image.tag) return
        animView = image
        animator = ObjectAnimator.ofPropertyValuesHolder(
            image,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 1f)
        ).apply {
            // One 800 ms cycle grows the picture to 115% and back. It repeats until stopAnimation.
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
        animView?.apply {
            // cancel leaves the view at whatever scale it had, so it is reset to 1 here.
            scaleX = 1f
            scaleY = 1f
        }
        animView = null
    }

    fun pause() {
        animator?.pause()
    }

    fun resume() {
        animator?.resume()
    }
}
