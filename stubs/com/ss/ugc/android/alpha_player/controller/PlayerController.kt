// Stand-in for AlphaPlayer's com.ss.ugc.android.alpha_player.controller.PlayerController (the app's
// fork). Its alpha view is a plain view that draws nothing. Attaching it makes the player ready
// (onCreate, once until reset); start tells the action start then end, or on a missing file
// reports the failure to the monitor and ends. Every call is posted on the main looper; stop, reset
// and release drop the calls not yet made.
package com.ss.ugc.android.alpha_player.controller

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.IPlayerAction
import com.ss.ugc.android.alpha_player.model.Configuration
import com.ss.ugc.android.alpha_player.model.DataSource
import com.ss.ugc.android.alpha_player.player.ExoPlayerImpl
import java.io.File

class PlayerController private constructor(
    private val configuration: Configuration,
    private val mediaPlayer: ExoPlayerImpl
) : IPlayerController {

    companion object {
        private const val PLAY_TYPE = "ExoPlayerImpl"
        /** The file to play is missing. */
        const val ERROR_FILE_NOT_EXIST = -1

        @JvmStatic
        fun get(configuration: Configuration, mediaPlayer: ExoPlayerImpl): PlayerController {
            return PlayerController(configuration, mediaPlayer)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val pending = mutableListOf<Runnable>()
    private val alphaView = View(configuration.context)
    private var playerAction: IPlayerAction? = null
    private var monitor: IMonitor? = null
    private var created = false

    override fun setPlayerAction(playerAction: IPlayerAction) {
        this.playerAction = playerAction
    }

    override fun setMonitor(monitor: IMonitor) {
        this.monitor = monitor
    }

    override fun attachAlphaView(parentView: ViewGroup) {
        if (alphaView.parent !== parentView) {
            (alphaView.parent as? ViewGroup)?.removeView(alphaView)
            parentView.addView(alphaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        if (!created) {
            created = true
            postToMain { playerAction?.onCreate() }
        }
    }

    override fun detachAlphaView(parentView: ViewGroup) {
        parentView.removeView(alphaView)
    }

    override fun start(dataSource: DataSource) {
        val file = File(dataSource.sourcePath)
        if (!file.isFile) {
            postToMain {
                monitor?.monitor(false, PLAY_TYPE, ERROR_FILE_NOT_EXIST, 0, "file not exists: ${file.path}")
                playerAction?.endAction()
            }
            return
        }
        postToMain {
            monitor?.monitor(true, PLAY_TYPE, 0, 0, "")
            playerAction?.startAction()
        }
        postToMain { playerAction?.endAction() }
    }

    override fun stop() {
        dropPending()
    }

    override fun reset() {
        dropPending()
        created = false
    }

    override fun release() {
        dropPending()
        created = false
        postToMain { playerAction?.onRelease() }
    }

    private fun dropPending() {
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
