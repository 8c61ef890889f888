/*
 * Base view that turns a file path into a running effect. startPlay validates the file off the
 * main thread and picks VAP or ALPHA from its contents. Back on the main thread it builds a
 * PlayTask carrying the listeners, plus the container and lifecycle owner that the subclass
 * supplies, and hands the task to PlayTaskHandle. Only the most recent task is kept, and stopPlay,
 * release and isRunning act on that task alone.
 */
package cn.v6.sixroom.video.special

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import cn.v6.sixroom.video.special.VideoSrc.VideoType
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.sixroom.video.special.inter.I6FetchResource
import cn.v6.sixroom.video.special.inter.On6ResourceClickListener
import cn.v6.sixroom.video.special.play.IPlayTask
import cn.v6.sixroom.video.special.play.PlayTask
import cn.v6.sixroom.video.special.play.PlayTaskHandle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 *
 *业务实现适配该类
 */
abstract class VideoSpecialEffectsViewProxy
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr), IVideoSpecialEffectsViewProxy  {

    // Replaced by each successful startPlay; stays null until the first one.
    private var task:IPlayTask? = null

    private var animListener: I6AnimListener? = null

    private var resourceClickListener: On6ResourceClickListener? = null

    private var fetchResource: I6FetchResource? = null

    init {
        ALog.setLog(V6ALog)
    }


    override fun startPlay(priority: VideoSrc.Priority, path: String, loopNum: Int) {
        // Validation runs on the computation scheduler and the task is built on the main thread. A
        // failed check goes to the error lambda, and no task is created.
        checkVideoFile(path)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val newTask = PlayTask()
                // The safe-call chain stops at the first setter that returns null.
                newTask.setFilePath(path)?.
                    setPriority(priority)?.
                    setPlayViewContainer(this)?.
                    setPlayViewContainer(obtainVideoViewContainer())?.
                    setType(it)?.
                    setLoopNum(loopNum)

                // Only listeners already set are attached; setting one later updates the field but
                // not this task.
                animListener?.let { newTask.addAnimListener(it) }
                resourceClickListener?.let { newTask.resourceClickListener = it }
                fetchResource?.let { newTask.setFetchResource(it) }
                newTask.setLifecycleOwner(obtainLifecycleOwner())

                task = newTask

                PlayTaskHandle.execute(newTask)
            }, {
                it.printStackTrace()
                ALog.d("7777777777", "视频播放报异常了")
            })
    }

    // Emits either one value or one error and never completes. An empty path gives 20003, a
    // missing file 20004 and a size over the limits 20002. Otherwise the vapc scan chooses VAP,
    // and its absence chooses ALPHA.
    private fun checkVideoFile(filePath: String): Observable<VideoType> {
        return Observable.create<VideoType>{
            var result: VideoType? = null
            var errCode = 0
            var errMsg = ""
            when {
                TextUtils.isEmpty(filePath) -> {
                    errMsg = "file path is empty"
                    errCode = Constant.VIDEO_SPECIAL_ERROR_FILE_PATH_EMPTY
                }
                File(filePath).exists() -> {
                    // Filled with width and then height by the size check; it stays 0,0 when the
                    // metadata can't be read, and the error message then shows those zeros.
                    var whArray = IntArray(2)
                    val valid = VideoFileCheck.checkVideoWidthAndHeightValid(File(filePath), Constant.VIDEO_ANIM_MAX_WIDTH, Constant.VIDEO_ANIM_MAX_HEIGHT, whArray
                    )
                    if (valid) {
                        if (VideoFileCheck.isVapFile(File(filePath))) {
                            ALog.d(Constant.TAG, "$filePath is vap file")
                            result = VideoType.VAP
                        } else {
                            ALog.d(Constant.TAG, "$filePath is not vap file")
                            result = VideoType.ALPHA
                        }
                    } else {
                        errMsg = ("file $filePath width or height is invalid,width = ${whArray[0]},max width = ${Constant.VIDEO_ANIM_MAX_WIDTH},height = ${whArray[1]},max height = ${Constant.VIDEO_ANIM_MAX_HEIGHT}")
                        errCode = Constant.VIDEO_SPECIAL_ERROR_WIDTH_HEIGHT_INVALID
                    }
                }
                else -> {
                    errMsg = ("file $filePath is not exit")
                    errCode = Constant.VIDEO_SPECIAL_ERROR_FILE_NOT_EXIST
                }
            }

            if (null == result) {
                it.onError(Throwable(errMsg))
                // onFailed runs on the computation thread, after the error is emitted, not on the
                // main thread.
                animListener?.onFailed(errCode, "startPlay error $errMsg")
            } else {
                it.onNext(result)
            }
        }
    }

    /**
     * 停止播放方法,如果要播放的话，那么可以重新startPlay()
     */
    override fun stopPlay() {
        // Only the latest stored task is stopped; a task whose file is still being validated is
        // not yet stored, so it still starts afterwards.
        task?.stop()
    }

    /**
     * 在不需要使用的时候，释放所有资源
     */
    override fun release() {
        task?.release()
    }

    override fun isRunning(): Boolean {
        // False before any successful startPlay.
        return null != task && task!!.isRunning()
    }

    /**
     * 设置动画监听
     */
    fun setAnimListener(animListener: I6AnimListener) {
        this.animListener = animListener
    }


    /**
     * 设置资源点击事件
     */
    fun setResourceClickListener(resourceClickListener: On6ResourceClickListener) {
        this.resourceClickListener = resourceClickListener
    }

    /**
     * 设置资源获取
     */
    fun setFetchResource(fetchResource: I6FetchResource) {
        this.fetchResource = fetchResource
    }

    /**
     * 由子类，来定义视频的容器
     */
    abstract fun obtainVideoViewContainer(): ViewGroup

    // Supplies the LifecycleOwner given to each new task.
    abstract fun obtainLifecycleOwner(): LifecycleOwner
}
