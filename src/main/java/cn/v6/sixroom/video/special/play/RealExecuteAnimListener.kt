/*
 * realExecute attaches this listener to each task so the pool learns when playback ends. On
 * completion or failure it resets the task's player, returns it to the pool for its type and frees
 * the worker slot through doTaskEnd, which may start the next queued task.
 */
package cn.v6.sixroom.video.special.play

import cn.v6.sixroom.video.special.ALog
import cn.v6.sixroom.video.special.inter.I6AnimListener

internal class RealExecuteAnimListener(
        private val playTask: IPlayTask,
        private val poolExecutor: PlayerPoolExecutor) : I6AnimListener {

    override fun onVideoStart() {
        ALog.i("VideoSpecial.PlayerPoolExecutor.AnimPlayer", "onVideoStart")
    }

    override fun onVideoComplete() {
        ALog.i("VideoSpecial.PlayerPoolExecutor.AnimPlayer", "onVideoComplete")
        // The proxy notifies listeners before its releaseInternal clears mPlayer, so the player is
        // still reachable here; if it is null, the slot is still freed.
        playTask.getVideoPlayer()?.let {
            it.reset()
            poolExecutor.recyclePlayer(playTask.getType(), it)
        }
        poolExecutor.doTaskEnd()
    }

    override fun onFailed(errorType: Int, errorMsg: String) {
        ALog.i("VideoSpecial.PlayerPoolExecutor.AnimPlayer", "onFailed")
        playTask.getVideoPlayer()?.let {
            it.reset()
            poolExecutor.recyclePlayer(playTask.getType(), it)
        }
        poolExecutor.doTaskEnd()
    }

}
