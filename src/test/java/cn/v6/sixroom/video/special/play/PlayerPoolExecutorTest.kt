/*
 * Covers how effect play tasks get players. task builds a VAP PlayTask on a 16-byte temp file,
 * plays it once, and appends its name to started when onVideoStart fires. One test goes through
 * the shared PlayTaskHandle and checks its limit of four simultaneous players. The other builds
 * its own one-player PlayerPoolExecutor over a PriorityBlockingQueue to check the order in which
 * waiting tasks start.
 */
package cn.v6.sixroom.video.special.play

import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cn.v6.sixroom.video.special.VideoSrc
import cn.v6.sixroom.video.special.inter.I6AnimListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.PriorityBlockingQueue

@RunWith(RobolectricTestRunner::class)
class PlayerPoolExecutorTest {

    private val context = RuntimeEnvironment.getApplication()
    private val owner = object : LifecycleOwner {
        private val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }
    /**
     * Sixteen zero bytes; the tests only look at scheduling and start order.
     */
    private val file = File.createTempFile("effect", ".mp4").apply { writeBytes(ByteArray(16)) }
    /**
     * Names in the order their onVideoStart callbacks ran.
     */
    private val started = mutableListOf<String>()

    private fun task(name: String, priority: VideoSrc.Priority) = PlayTask()
        .setType(VideoSrc.VideoType.VAP).setPriority(priority).setFilePath(file.path)
        .setPlayViewContainer(FrameLayout(context)).setLifecycleOwner(owner).setLoopNum(1)
        .addAnimListener(object : I6AnimListener {
            override fun onVideoStart() { started.add(name) }
            override fun onVideoComplete() {}
            override fun onFailed(errorType: Int, errorMsg: String?) {}
        })

    @After
    fun tearDown() {
        PlayTaskHandle.release()
    }

    @Test
    fun tasksBeyondTheFourSlotsWaitUntilOneEnds() {
        // sdk 35: four players at once
        val tasks = (1..5).map { task("t$it", VideoSrc.Priority.FIRST_TEAM) }
        tasks.forEach { PlayTaskHandle.execute(it) }
        // The first four get a player as soon as they are executed; the fifth has none yet.
        tasks.take(4).forEach { assertNotNull(it.getVideoPlayer()) }
        assertNull(tasks[4].getVideoPlayer())
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, all five have started in submission order, so t5 got a player once one of
        // the single-loop tasks ended.
        assertEquals(listOf("t1", "t2", "t3", "t4", "t5"), started)
    }

    @Test
    fun waitingTasksRunByPriority() {
        // With one player, the first task runs and all later ones wait in the priority queue.
        val pool = PlayerPoolExecutor(1, PriorityBlockingQueue(), DefaultPlayerFactory())
        pool.execute(task("running", VideoSrc.Priority.THIRD_TEAM))
        pool.execute(task("third", VideoSrc.Priority.THIRD_TEAM))
        pool.execute(task("firstSub", VideoSrc.Priority.FIRST_TEAM_SUB_1))
        pool.execute(task("second", VideoSrc.Priority.SECOND_TEAM))
        pool.execute(task("first", VideoSrc.Priority.FIRST_TEAM))
        shadowOf(Looper.getMainLooper()).idle()
        // Waiting tasks start by priority, FIRST_TEAM, then FIRST_TEAM_SUB_1, SECOND_TEAM and
        // THIRD_TEAM, not in submission order.
        assertEquals(listOf("running", "first", "firstSub", "second", "third"), started)
    }
}
