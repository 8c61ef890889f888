/*
 * Process-wide entry point that lazily creates a single PlayerPoolExecutor over a priority queue
 * and the default factory, then passes tasks to it; release drops the executor, and the next
 * execute builds a fresh one.
 */
package cn.v6.sixroom.video.special.play

import java.util.concurrent.PriorityBlockingQueue

object PlayTaskHandle : IPlayTaskHandle {

    /**
     * Cap on concurrent players by API level: 2 up to API 23, 3 for 24 to 27, and 4 from 28.
     */
    private val maximumPoolSize = if (android.os.Build.VERSION.SDK_INT <= 23) {
        2
    } else if (android.os.Build.VERSION.SDK_INT < 28) {
        3
    } else {
        4
    }

    private var playerPoolExecutor: PlayerPoolExecutor? = null

    override fun execute(task: IPlayTask) {
        if (playerPoolExecutor == null) {
            playerPoolExecutor = obtainPlayerPoolExecutor()
        }
        playerPoolExecutor?.execute(task)
    }

    fun release() {
        playerPoolExecutor?.release()
        playerPoolExecutor = null
    }

    private fun obtainPlayerPoolExecutor() =
        PlayerPoolExecutor(maximumPoolSize, PriorityBlockingQueue(), DefaultPlayerFactory())

}
