/*
 * Holds one animation request: its type, priority, file, loop count, container, lifecycle owner
 * and listeners, filled in through chained setters before play. play installs an internal
 * AnimProxyListener on the player. Player callbacks then update isRunning and reach every
 * registered listener, and completion or failure clears the task's references. Tasks sort by
 * priority, so a PriorityBlockingQueue polls the highest value first. After releaseInternal the
 * task holds no listeners, owner or container.
 */
package cn.v6.sixroom.video.special.play

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import cn.v6.sixroom.video.special.ALog
import cn.v6.sixroom.video.special.VideoSrc
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.sixroom.video.special.inter.I6FetchResource
import cn.v6.sixroom.video.special.inter.On6ResourceClickListener

class PlayTask : IPlayTask, Comparable<PlayTask> {

    companion object {
        private const val TAG = "VideoSpecial.PlayTask.AnimPlayer"
    }

    private var type: VideoSrc.VideoType? = null
    var priority: VideoSrc.Priority? = null

    var filePath: String? = null
    var loopNum: Int = 0

    var mPlayer: IVideoPlayer? = null

    //播放器相关参数
    var viewContainer: ViewGroup? = null
    var owner: LifecycleOwner? = null
    var animListenerList = ArrayList<I6AnimListener>()
    var resourceClickListener: On6ResourceClickListener? = null
    var fetchResource: I6FetchResource? = null

    internal var isRunning = false

    /**
     * Lazy creation makes the player and the internal failure and stop paths share one proxy
     * instance.
     */
    private val animProxyListener by lazy {
        AnimProxyListener(this)
    }

    fun setType(type: VideoSrc.VideoType): PlayTask {
        this.type = type
        return this
    }

    override fun getType(): VideoSrc.VideoType {
        // Requires setType to have been called first, otherwise the non-null assertion throws.
        return type!!
    }

    fun setPriority(priority: VideoSrc.Priority): PlayTask {
        this.priority = priority
        return this
    }

    fun setFilePath(filePath: String): PlayTask {
        this.filePath = filePath
        return this
    }

    fun setLoopNum(loopNum: Int): PlayTask {
        this.loopNum = loopNum
        return this
    }

    fun setPlayViewContainer(viewContainer: ViewGroup): PlayTask {
        this.viewContainer = viewContainer
        return this
    }

    override fun addAnimListener(animListener: I6AnimListener): PlayTask {
        this.animListenerList.add(animListener)
        return this
    }

    fun setFetchResource(fetchResource: I6FetchResource): PlayTask {
        this.fetchResource = fetchResource
        return this
    }

    fun setLifecycleOwner(owner: LifecycleOwner): PlayTask {
        this.owner = owner
        return this
    }

    override fun getVideoPlayer() = mPlayer

    override fun play(player: IVideoPlayer): Boolean {
        ALog.i(TAG, "play")
        mPlayer = player
        resourceClickListener?.let { player.setResourceClickListener(it) }
        fetchResource?.let { player.setFetchResource(it) }
        //内部回调
        player.setAnimListener(animProxyListener)
        ALog.i(TAG, "play" +
                " filePath : " + filePath +
                ", viewContainer : " + viewContainer +
                ", owner : " + owner
        )
        // The check runs after the proxy is installed, so a missing path, container or owner
        // reports error 1001 to every listener, including the pool's RealExecuteAnimListener,
        // which then recycles the player and frees the worker slot.
        return if (filePath.isNullOrEmpty() || viewContainer == null || owner == null) {
            animProxyListener.onFailed(1001, "PlayTask internal error")
            false
        } else {
            player.startPlay(filePath!!, loopNum, viewContainer!!, owner!!)
            true
        }
    }

    override fun release() {
        ALog.i(TAG, "release")
    }

    override fun isRunning() = isRunning

    /**
     * A higher priority value sorts first: with values 3 and 1 the difference is 2 and the result
     * is -2, so this task comes first. A task without a priority sorts after any task that has
     * one.
     */
    override fun compareTo(other: PlayTask): Int {
        if (priority == null) {
            return 1
        }
        if (other.priority == null) {
            return -1
        }
        val diffValue = priority!!.value - other.priority!!.value
        return - (diffValue)
    }

    override fun stop() {
        ALog.i(TAG, "stop")
        // A task that was never handed to a player still reports completion through the proxy, so
        // its listeners see an end event.
        if (mPlayer != null) {
            mPlayer!!.stopPlay()
        } else {
            ALog.i(TAG, "stop " +
                    "PlayTask 任务还未播放," +
                    "直接结束回调，并release")
            animProxyListener.onVideoComplete()
            releaseInternal()
        }
    }

    /**
     * After this the container and owner are null, so a later play call fails with 1001.
     */
    internal fun releaseInternal() {
        ALog.i(TAG, "releaseInternal")
        animListenerList.clear()
        resourceClickListener = null
        fetchResource = null
        owner = null
        viewContainer = null
        //打破对mPlayer的持有，利于gc
        mPlayer = null
    }

    override fun toString(): String {
        return "PlayTask(type=$type, priority=$priority, filePath=$filePath, loopNum=$loopNum)"
    }

}
