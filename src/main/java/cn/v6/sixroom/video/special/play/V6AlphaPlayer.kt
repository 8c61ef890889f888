/*
 * Plays a video file with the alpha_player library's PlayerController, backed by ExoPlayer and a
 * GL texture view attached inside a caller-supplied container. startPlay saves the path, loop
 * count and container, builds the controller once, re-attaches the view and calls realPlay.
 * realPlay does nothing until the controller's onCreate callback sets isCreated, and that callback
 * then calls realPlay again with the saved path. Player callbacks reach animListener on the UI
 * thread. stopPlay, reset and release tear down in growing depth, and release drops the controller
 * so the next startPlay builds a new one.
 */
package cn.v6.sixroom.video.special.play

import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import cn.v6.sixroom.video.special.ALog
import cn.v6.sixroom.video.special.Constant
import cn.v6.v6library.net.RxSchedulersUtil
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.IPlayerAction
import com.ss.ugc.android.alpha_player.controller.IPlayerController
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType
import com.ss.ugc.android.alpha_player.model.Configuration
import com.ss.ugc.android.alpha_player.model.DataSource
import com.ss.ugc.android.alpha_player.model.ScaleType
import com.ss.ugc.android.alpha_player.player.ExoPlayerImpl
import java.io.File

class V6AlphaPlayer : BaseVideoPlayer() {
    companion object {
        private const val TAG = "VideoSpecial.V6AlphaPlayer.AnimPlayer"
    }
    /**
     * realPlay reads portraitItem and landscapeItem and their paths with !!, so these must be set
     * before any existing file is played.
     */
    private val configModel = Constant.ALPHA_PLAYER_CONFIG_MODEL

    internal var mPlayerController: IPlayerController? = null
    // 播放器 onCreate 回调后才置为 true，之前不会开始播放
    internal var isCreated: Boolean = false



    /**
     * Lazy, so a single proxy instance serves both the controller callbacks and the direct
     * endAction call in stopPlay.
     */
    private val playerActionProxy by lazy {
        object : IPlayerAction {
            override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType) {
                ALog.i(TAG, "videoWidth:{$videoWidth},videoHeight:{$videoHeight},scaleType:{$scaleType}")
            }

            override fun startAction() {
                RxSchedulersUtil.doOnUiThreadBySubscriber {
                    ALog.i(TAG, "startAction")
                    animListener?.onVideoStart()
                }
            }

            override fun endAction() {
                RxSchedulersUtil.doOnUiThreadBySubscriber {
                    ALog.i(TAG, "endAction")
                    animListener?.onVideoComplete()
                }
            }

            override fun onCreate() {
                RxSchedulersUtil.doOnUiThreadBySubscriber {
                    ALog.i(TAG, "onCreate")
                    animListener?.onCreate()
                    isCreated = true
                    // Plays the path saved by startPlay, since startPlay's own realPlay call
                    // returns early while isCreated is still false; a null path skips playing.
                    realPlay(filePath?:return@doOnUiThreadBySubscriber, loopNum)
                }
            }

            override fun onRelease() {
                // With the controller cleared, the next initPlayerController call builds a new
                // one.
                mPlayerController = null
            }
        }
    }

    private val monitor: IMonitor = object : IMonitor {
        override fun monitor(state: Boolean,
                             playType: String,
                             what: Int,
                             extra: Int,
                             errorInfo: String) {
            ALog.i(TAG, "call monitor(), state: " + state + ", playType = " + playType + ", what = " + what + ", extra = " + extra + ", errorInfo = " + errorInfo)
        }
    }

    override fun startPlay(filePath: String, loopNum: Int, viewContainer: ViewGroup, owner: LifecycleOwner) {
        this.viewContainer = viewContainer
        this.filePath = filePath
        this.loopNum = loopNum

        initPlayerController(viewContainer, owner)
        checkVideoView(viewContainer)
        // On a fresh controller this returns at once, and playback starts from onCreate instead.
        realPlay(filePath, loopNum)
    }

    internal fun realPlay(filePath: String, loopNum: Int) {
        if (!isCreated) return
        // An empty or missing file reports completion right away, so the listener is not left
        // waiting for a video that never starts.
        if (!TextUtils.isEmpty(filePath) && File(filePath).exists()) {
            val dataSource = DataSource()
                    .setPortraitPath(configModel.portraitItem!!.path!!, configModel.portraitItem!!.alignMode)
                    .setLandscapePath(configModel.landscapeItem!!.path!!, configModel.landscapeItem!!.alignMode)
                    .setLooping_2(false)
                    .setLoopingTime(loopNum)

            dataSource.setSourcePath(filePath)
            /**
             * 开始播放
             */
            mPlayerController?.start(dataSource)
        } else {
            animListener?.onVideoComplete()
        }
    }

    private fun checkVideoView(viewContainer: ViewGroup) {
        // Detaching first removes the view attached by an earlier startPlay with this container
        // before attaching it again.
        mPlayerController?.detachAlphaView(viewContainer)
        /**
         * 开始播放之前，先将 view attach 到 controller
         */
        mPlayerController?.attachAlphaView(viewContainer)
    }

    private fun initPlayerController(viewContainer: ViewGroup, owner: LifecycleOwner) {
        // The controller is built only once and reused until release or onRelease clears it.
        if (mPlayerController == null) {
            val context = viewContainer.context
            val configuration = Configuration(context, owner)
            configuration.alphaVideoViewType = AlphaVideoViewType.GL_TEXTURE_VIEW

            mPlayerController = PlayerController.get(configuration,
                    ExoPlayerImpl(viewContainer.context))

            mPlayerController?.apply {
                setPlayerAction(playerActionProxy)
                setMonitor(monitor)
            }
        }
    }


    override fun stopPlay() {
        viewContainer?.let { group ->
            group.post {
                mPlayerController?.detachAlphaView(group)
            }
        }
        mPlayerController?.stop()
        // Calling the proxy directly sends onVideoComplete to animListener on the UI thread as
        // part of stopping.
        playerActionProxy.endAction()
    }

    override fun reset() {
        viewContainer?.let { group ->
            group.post {
                mPlayerController?.detachAlphaView(group)
            }
        }
        mPlayerController?.reset()
        // 清空引用，注意内存泄漏
        animListener = null
        resourceClickListener = null
        fetchResource = null
        viewContainer = null
        // After a reset, realPlay refuses to play until onCreate fires again.
        isCreated = false
    }

    override fun release() {
        // reset clears the listeners and container first. The controller is then released and set
        // to null here without waiting for onRelease.
        reset()
        mPlayerController?.release()
        mPlayerController = null

    }
}
