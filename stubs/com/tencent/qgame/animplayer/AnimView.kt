// Stand-in for VAP's com.tencent.qgame.animplayer.AnimView (the app's fork): a view that draws
// nothing. startPlay tells the listener the play started and then completed, or failed when the
// file is missing; the calls are posted on the main looper. stopPlay drops the calls not yet made.
package com.tencent.qgame.animplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.inter.OnResourceClickListener
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

open class AnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /** The file is missing or cannot be read. */
        const val ERROR_TYPE_FILE_ERROR = 10007
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val pending = mutableListOf<Runnable>()
    private var animListener: IAnimListener? = null
    private var fetchResource: IFetchResource? = null
    private var resourceClickListener: OnResourceClickListener? = null
    private var scaleType = ScaleType.FIT_XY
    private var loop = 1

    fun setScaleType(type: ScaleType) {
        scaleType = type
    }

    fun setLoop(playLoop: Int) {
        loop = playLoop
    }

    fun setAnimListener(animListener: IAnimListener?) {
        this.animListener = animListener
    }

    fun setFetchResource(fetchResource: IFetchResource?) {
        this.fetchResource = fetchResource
    }

    fun setOnResourceClickListener(resourceClickListener: OnResourceClickListener?) {
        this.resourceClickListener = resourceClickListener
    }

    fun startPlay(file: File) {
        if (!file.isFile || !file.canRead()) {
            postToMain { animListener?.onFailed(ERROR_TYPE_FILE_ERROR, "file can't read: ${file.path}") }
            return
        }
        postToMain { animListener?.onVideoStart() }
        postToMain { animListener?.onVideoComplete() }
    }

    fun stopPlay() {
        synchronized(pending) {
            pending.forEach { mainHandler.removeCallbacks(it) }
            pending.clear()
        }
    }

    private fun postToMain(action: () -> Unit) {
        val runnable = object : Runnable {
            override fun run() {
                synchronized(pending) { pending.remove(this) }
                action()
            }
        }
        synchronized(pending) { pending.add(runnable) }
        mainHandler.post(runnable)
    }
}
