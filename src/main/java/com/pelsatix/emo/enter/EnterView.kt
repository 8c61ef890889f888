/*
 * Wraps an EnterVideoView as a Flutter platform view and links it to Flutter over Pigeon in both
 * directions. Construction registers this object as the EnterVideoApi handler and starts the
 * player with a listener that calls Flutter's playNext when a video finishes or fails. Flutter
 * then drives playback through startEnterVideo. dispose unregisters the handler and posts a height
 * of 0, undoing the 500 posted at creation.
 */
package com.pelsatix.emo.enter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import cn.v6.giftbox.event.RadioGiftBoxHeightEvent
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.utils.LogUtils
import com.common.bus.V6RxBus
import com.pelsatix.emo.pigeon.EnterVideoPigeon
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class EnterView(
    var context: Context,
    var messenger: BinaryMessenger?,
    id: Int,
    params: Map<String, Any>
) : PlatformView, EnterVideoPigeon.EnterVideoApi {

    private val TAG = "EnterView"
    private val enterView: EnterVideoView

    var flutterPlugin: EnterVideoPigeon.FlutterPlayerEnterViewApi? = null
    override fun getView(): View? {
        return enterView
    }

    private var lifecycleOwner: LifecycleOwner ?=null

    fun initPlayerController(
        lifecycleOwner: LifecycleOwner, playerAction: I6AnimListener
    ) {
        this.lifecycleOwner = lifecycleOwner
    }

    init {
        // Incoming EnterVideoApi calls on this messenger reach this object until dispose passes
        // null.
        EnterVideoPigeon.EnterVideoApi.setup(messenger, this)
        flutterPlugin = EnterVideoPigeon.FlutterPlayerEnterViewApi(messenger)

        enterView = EnterVideoView(context)

        val owner = ContextHolder.getLifecycleOwner()
        enterView.initPlayer(owner, object : I6AnimListener {

            //各种监听
            override fun onCreate() {
            }

            override fun onVideoStart() {

            }

            override fun onVideoComplete() {
                LogUtils.i("33333333333333333", "完成了")
                // Flutter channel calls must run on the platform main thread, so the callback is
                // re-dispatched there through a single-item Observable.
                Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    flutterPlugin?.playNext {

                    }
                }

            }

            // A failure is handled like a completion, so Flutter moves on to the next item either
            // way.
            override fun onFailed(errorType: Int, errorMsg: String?) {
                LogUtils.i("33333333333333333", "onVideoComplete,暂时用isAnimStart来判断视频播放是否失败")
                Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    flutterPlugin?.playNext {

                    }
                }

            }

            override fun onVideoDestroy() {

            }
        })
        // The safe calls skip the resize when the view has no layout params yet.
        val params = enterView?.layoutParams
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Subscribers of RadioGiftBoxHeightEvent receive 500 here and 0 from dispose.
        V6RxBus.postEvent(RadioGiftBoxHeightEvent(500))

    }

    override fun dispose() {
        // Drops bus subscriptions registered under the TAG holder id.
        V6RxBus.clearObservableByHolderId(TAG);
        EnterVideoPigeon.EnterVideoApi.setup(messenger, null)
        //可以发送到主页面zhong
        V6RxBus.postEvent(RadioGiftBoxHeightEvent(0))
    }

    private fun initEventBus() {
    }

    override fun startEnterVideo(
        localVideoFile: String?,
        vapX: String?,
        pic: String?,
        content: String?
    ): String {
        if (localVideoFile!=null){
            // When vapX is exactly "1", pic and content go to fetchResource before playback
            // starts. Any other value, null included, plays the file alone.
            if (vapX=="1"){
                enterView?.fetchResource(pic,content)
            }
            enterView?.startVideo(localVideoFile!!)
        }else{
            LogUtils.i("99999999999", "视频路径为空了")
        }
        // Returns an empty string whether or not playback was started.
        return ""

    }


}
