/*
 * Forwards a player's lifecycle callbacks to every listener registered on a PlayTask and keeps the
 * task's running flag in step; after completion or failure it also clears the task's references
 * through releaseInternal.
 */
package cn.v6.sixroom.video.special.play

import cn.v6.sixroom.video.special.ALog
import cn.v6.sixroom.video.special.inter.I6AnimListener

internal class AnimProxyListener(private val playTask: PlayTask) : I6AnimListener {

    override fun onCreate() {
        playTask.isRunning = false
        ALog.i("VideoSpecial.PlayTask.AnimPlayer", "onCreate")
        playTask.animListenerList.forEach {
            it.onCreate()
        }
    }

    override fun onVideoStart() {
        playTask.isRunning = true
        ALog.i("VideoSpecial.PlayTask.AnimPlayer", "onVideoStart")
        playTask.animListenerList.forEach {
            it.onVideoStart()
        }
    }

    override fun onVideoComplete() {
        playTask.isRunning = false
        ALog.i("VideoSpecial.PlayTask.AnimPlayer", "onVideoComplete")
        playTask.animListenerList.forEach {
            it.onVideoComplete()
        }
        // This runs after the forwarding loop because releaseInternal empties animListenerList;
        // releasing first would drop every listener before it is notified.
        playTask.releaseInternal()
    }

    override fun onFailed(errorType: Int, errorMsg: String) {
        playTask.isRunning = false
        ALog.i("VideoSpecial.PlayTask.AnimPlayer", "onFailed")
        playTask.animListenerList.forEach {
            it.onFailed(errorType, errorMsg)
        }
        playTask.releaseInternal()
    }

    /**
     * Unlike completion and failure, destroy only forwards the event and does not release the
     * task.
     */
    override fun onVideoDestroy() {
        playTask.isRunning = false
        ALog.i("VideoSpecial.PlayTask.AnimPlayer", "onVideoDestroy")
        playTask.animListenerList.forEach {
            it.onVideoDestroy()
        }
    }
}
