/*
 * Limits how many animations play at once and reuses players by type. execute starts a task at
 * once when nothing is queued and the worker count is under the limit; otherwise it queues the
 * task. realExecute attaches a RealExecuteAnimListener, takes a pooled or new player, raises the
 * count and plays. When that listener sees completion or failure, it returns the player to its
 * pool and calls doTaskEnd, which lowers the count and starts the next queued task. release clears
 * the queue, the pools and the count.
 */
package cn.v6.sixroom.video.special.play

import cn.v6.sixroom.video.special.ALog
import cn.v6.sixroom.video.special.VideoSrc

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

class PlayerPoolExecutor(
        @Volatile private var maximumPoolSize: Int,
        private var workQueue: BlockingQueue<IPlayTask>,
        private var playerFactory: PlayerFactory) : PlayerExecutor {

    companion object {
        private const val TAG = "VideoSpecial.PlayerPoolExecutor.AnimPlayer"
    }

    private var alphaPlayerPool = LinkedBlockingQueue<IVideoPlayer>()
    private var vapPlayerPool = LinkedBlockingQueue<IVideoPlayer>()
    /**
     * Number of tasks currently playing, shared by execute, realExecute and doTaskEnd.
     */
    private val ctl = AtomicInteger(0)

    /**
     * A single compareAndSet with no retry, which returns false if ctl changed after expect was
     * read.
     */
    private fun compareAndIncrementWorkerCount(expect: Int): Boolean {
        return ctl.compareAndSet(expect, expect + 1)
    }

    private fun compareAndDecrementWorkerCount(expect: Int): Boolean {
        return ctl.compareAndSet(expect, expect - 1)
    }

    @Synchronized
    override fun execute(playTask: IPlayTask) {
        val curWorkCount = ctl.get()
        ALog.i(TAG, "execute curWorkCount = $curWorkCount, workQueue size = ${workQueue.size}")
        // Requiring an empty queue stops new tasks from jumping ahead: with a limit of 2, one
        // running task and one queued, a new task is queued as well, and priority order decides
        // which starts.
        if (workQueue.size == 0 && curWorkCount < maximumPoolSize) {
            realExecute(playTask)
        } else {
            addTaskQueue(playTask)
        }
    }

    private fun addTaskQueue(playTask: IPlayTask) {
        ALog.i(TAG, "before addTaskQueue workQueue ${workQueue.size} $workQueue")
        workQueue.offer(playTask)
        ALog.i(TAG, "after addTaskQueue workQueue ${workQueue.size} $workQueue")
    }

    @Synchronized
    private fun checkAndExecuteTaskQueue() {
        val curWorkCount = ctl.get()
        ALog.i(TAG, "checkAndExecuteTaskQueue " +
                "curWorkCount $curWorkCount " +
                "workQueue ${workQueue.size} $workQueue")
        if (curWorkCount < maximumPoolSize) {
            // Over a PriorityBlockingQueue this takes the highest-priority waiting task.
            val poll = workQueue.poll()
            poll?.let {
                ALog.i(TAG, "checkAndExecuteTaskQueue go to execute task $it")
                realExecute(it)
            }
        }
    }

    private fun realExecute(playTask: IPlayTask) {
        ALog.i(TAG, "realExecute begin")
        // The listener is attached before play, and the count is raised before play, so a
        // synchronous failure inside play (error 1001) still recycles the player and lowers the
        // count again.
        playTask.addAnimListener(RealExecuteAnimListener(playTask, this))
        val curWorkCount = ctl.get()
        val videoPlayer = getVideoPlayer(playTask)
        //更新当前工作数量
        compareAndIncrementWorkerCount(curWorkCount)
        var playSuccess = playTask.play(videoPlayer)
        if (playSuccess) {
            ALog.i(TAG, "realExecute play 成功")
        } else {
            ALog.e(TAG, "realExecute play 失败")
        }
        ALog.i(TAG, "realExecute curWorkCount ${ctl.get()}")
    }

    /**
     * The decrement is skipped at zero so the count never goes below zero; the queue check then
     * runs under the executor's lock.
     */
    internal fun doTaskEnd() {
        val curWorkCount = ctl.get()
        if (curWorkCount > 0) {
            compareAndDecrementWorkerCount(curWorkCount)
        }
        checkAndExecuteTaskQueue()
    }

    /**
     * Players of any other type are dropped rather than pooled.
     */
    internal fun recyclePlayer(type: VideoSrc.VideoType, player: IVideoPlayer) {
        when (type) {
            VideoSrc.VideoType.ALPHA -> {
                alphaPlayerPool.offer(player)
            }
            VideoSrc.VideoType.VAP -> {
                vapPlayerPool.offer(player)
            }
            else -> {

            }
        }
    }

    /**
     * Reuses an idle player of the task's type when one is pooled; otherwise the factory makes a
     * new one.
     */
    private fun getVideoPlayer(task: IPlayTask): IVideoPlayer {
        return when (task.getType()) {
            VideoSrc.VideoType.VAP -> {
                if (vapPlayerPool.size > 0) {
                    ALog.i(TAG, "get vap video player from pool")
                    vapPlayerPool.poll()
                } else {
                    ALog.i(TAG, "get vap video player from new")
                    playerFactory.newPlayer(task.getType())
                }
            }
            VideoSrc.VideoType.ALPHA -> {
                if (alphaPlayerPool.size > 0) {
                    ALog.i(TAG, "get alpha video player from pool")
                    alphaPlayerPool.poll()
                } else {
                    ALog.i(TAG, "get alpha video player from new")
                    playerFactory.newPlayer(task.getType())
                }
            }
        }
    }

    /**
     * Queued tasks and pooled players are released and the count is reset; players held by running
     * tasks are not touched here.
     */
    fun release() {
        ALog.i(TAG, "release")
        for (playTask in workQueue) {
            playTask.release()
        }
        workQueue.clear()
        for (player in alphaPlayerPool) {
            player.release()
        }
        alphaPlayerPool.clear()
        for (player in vapPlayerPool) {
            player.release()
        }
        vapPlayerPool.clear()
        ctl.set(0)
    }

}
