/*
 * Plays mp4 gift animations through a VideoGiftView tied to a lifecycle owner. Construction
 * registers the controller as a lifecycle observer and gives the view one listener that forwards
 * player start, completion and failure to giftCallback. playGift attaches the view once, ends at
 * once when there is no local path, caps the count at 20 and starts playback. ON_DESTROY releases
 * the player controller.
 */
package cn.v6.giftanim.controller

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import cn.v6.gift.animinterface.GiftAnimCallBack
import cn.v6.gift.bean.GiftDynamicBean
import cn.v6.gift.view.VideoGiftView
import cn.v6.sixroom.video.special.VideoSrc
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.v6library.utils.LogUtils

class VideoGiftController(owner: LifecycleOwner, var videoGiftView: VideoGiftView?) : LifecycleObserver {
    var owner: LifecycleOwner = owner
    var giftCallback: GiftAnimCallBack? = null
    private lateinit var animListener: I6AnimListener

    /**
     * Guards attachView and detachView so the view's attach and detach are each called only once
     * per change of state.
     */
    private var isAttatched = false
    @Volatile
    var isCreated = false
    init {
        this.owner.lifecycle.addObserver(this)
        // Must run before initPlayerController below, which reads the lateinit animListener and
        // would throw if it were not yet assigned.
        initVideoGift()
        videoGiftView?.run {
            initPlayerController(this@VideoGiftController.owner, animListener)
        }
    }

    private fun initVideoGift() {
        animListener = object :I6AnimListener {
            override fun onFailed(errorType: Int, errorMsg: String?) {
                Log.i(TAG, "call onFailed()")
                // Failure ends the animation for the caller the same way completion does.
                giftCallback?.onAnimDynamicEnd("mp4 Gift end")
            }

            override fun onVideoComplete() {
                Log.i(TAG, "call endAction")
                giftCallback?.onAnimDynamicEnd("mp4 Gift end")
                videoGiftView?.hideTextView()
            }

            override fun onVideoDestroy() {
                Log.i(TAG, "call onVideoDestroy()")
            }

            override fun onVideoStart() {
                Log.i(TAG, "call startAction()")
                videoGiftView?.onVideoStart()
                giftCallback?.onAnimDynamicStart("mp4 Gift start")
            }

        }
    }

    fun playGift(data: GiftDynamicBean, priority: VideoSrc.Priority) {
        attachView()
        val mp4LocalPath = data.mp4LocalPath
        Log.i(TAG, "play gift file path : $mp4LocalPath")
        // A null or empty path ends the gift at once, after the view has already been attached.
        if (TextUtils.isEmpty(mp4LocalPath)) {
            giftCallback?.onAnimDynamicEnd("mp4 Gift end")
            return
        }
        var num: Int

        // Type 3 always plays a single count; other counts are capped at 20, so a num of 35 plays
        // 20.
        if (data.giftNumType == 3) {
            data.num = 1
        }
        num = data.num
        if (data.num > 20) {
            num = 20
        }

        LogUtils.iToFile("giftDynamic", "mp4 play gift id:${data.gift?.id} count = $num file path: ${data.mp4LocalPath} ")
        videoGiftView?.startVideoGift(data.mp4LocalPath, num, data.giftInfo, priority)
    }

    private fun attachView() {
        if (!isAttatched) {
            isAttatched = true
            videoGiftView?.attachView()
        }
    }

    fun detachView() {
        if (isAttatched) {
            isAttatched = false
            videoGiftView?.detachView()
        }
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Run on ON_DESTROY, so the player is released together with the owner.
        this.videoGiftView?.releasePlayerController()
        isCreated = false
    }

    companion object {
        const val TAG = "video_gift"
    }
}
