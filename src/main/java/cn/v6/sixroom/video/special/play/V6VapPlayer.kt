/*
 * Adapts the VAP library's AnimView to the BaseVideoPlayer contract, so callers work only with V6
 * types and listeners. startPlay stores its arguments, makes sure a single AnimView is attached to
 * the given container, installs the listener and resource proxies on it, and then starts the file.
 * Each proxy forwards library callbacks to the animListener, resourceClickListener or
 * fetchResource held by the base class, converting library Resource objects into V6Resource
 * objects on the way. reset, stopPlay and release detach the view through a posted removal, and
 * reset also clears the listeners, so later callbacks are dropped.
 */
package cn.v6.sixroom.video.special.play

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import cn.v6.sixroom.video.special.ALog
import cn.v6.sixroom.video.special.inter.On6ResourceClickListener
import cn.v6.sixroom.video.special.mix.V6Resource
import cn.v6.sixroom.video.special.mix.V6Src
import cn.v6.sixroom.video.special.mix.V6TextResource
import cn.v6.v6library.net.RxSchedulersUtil
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.inter.OnResourceClickListener
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.mix.Src
import com.tencent.qgame.animplayer.mix.TextResource
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

class V6VapPlayer : BaseVideoPlayer() {

    companion object {
        private const val TAG = "VideoSpecial.V6VapPlayer.AnimPlayer"
    }

    private var animView: AnimView? = null

    /**
     * Created once on first use and reused for every AnimView. Each callback except onVideoRender
     * is reposted to the UI thread and reads animListener only when it runs, so callbacks that
     * arrive after reset reach nobody. Per-frame render callbacks are discarded.
     */
    private val animListenerProxy by lazy {
        object : IAnimListener {

            override fun onFailed(errorType: Int, errorMsg: String?) {
                RxSchedulersUtil.doOnUiThreadBySubscriber {
                    ALog.i(TAG, "onFailed")
                    animListener?.onFailed(errorType, errorMsg)
                }
            }

            override fun onVideoComplete() {
                RxSchedulersUtil.doOnUiThreadBySubscriber {
                    ALog.i(TAG, "onVideoComplete")
                    animListener?.onVideoComplete()
                }
            }

            override fun onVideoDestroy() {
                RxSchedulersUtil.doOnUiThreadBySubscriber {
                    ALog.i(TAG, "onVideoDestroy")
                    animListener?.onVideoDestroy()
                }
            }

            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) = Unit

            override fun onVideoStart() {
                RxSchedulersUtil.doOnUiThreadBySubscriber {
                    ALog.i(TAG, "onVideoStart")
                    animListener?.onVideoStart()
                }
            }
        }
    }


    /**
     * Builds a new V6Resource on every click. It is installed only by setResourceClickListener.
     */
    private val resourceClickListenerProxy by lazy {
        object : OnResourceClickListener {
            override fun onClick(resource: Resource) {
                resourceClickListener?.onClick(convertToV6Resource(resource))
            }
        }
    }

    /**
     * Image results pass through unchanged, while text results are converted back from
     * V6TextResource. When fetchResource is null, the safe call skips the forward and the
     * library's result callback is never invoked.
     */
    private val fetchResourceProxy by lazy {
        object : IFetchResource {
            override fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit) {
                fetchResource?.fetchImage(convertToV6Resource(resource), result)
            }

            override fun fetchText(resource: Resource, result: (TextResource?) -> Unit) {
                fetchResource?.fetchText(convertToV6Resource(resource)) {
                    result(convertToTextResource(it))
                }
            }

            override fun releaseResource(resources: MutableList<Resource>) {
                fetchResource?.releaseResource(getV6ResourceList(resources))
            }

            /**
             * Converts the resources one by one into a new list that keeps the original order.
             */
            private fun getV6ResourceList(resources: MutableList<Resource>): MutableList<V6Resource> {
                val newList = mutableListOf<V6Resource>()
                resources.forEach {
                    newList.add(convertToV6Resource(it))
                }
                return newList
            }
        }
    }


    /**
     * The order of steps matters: the AnimView must exist before setListenerAndResource can attach
     * proxies to it, and playback starts only after both are done.
     */
    override fun startPlay(filePath: String, loopNum: Int, viewContainer: ViewGroup, owner: LifecycleOwner) {
        this.viewContainer = viewContainer
        this.filePath = filePath
        this.loopNum = loopNum
        checkAnimView(viewContainer)
        setListenerAndResource()
        realPlay(filePath, loopNum)
    }

    /**
     * A missing or empty path reports completion straight away on the calling thread, not through
     * a UI post. For example, startPlay("", 1, …) calls onVideoComplete and never starts the view.
     * setLoop is applied before startPlay so the loop count takes effect for this play.
     */
    private fun realPlay(filePath: String, loopNum: Int) {
        if (!TextUtils.isEmpty(filePath)) {
            val playFile = File(filePath)
            if (playFile.exists()) {
                ALog.i(TAG, "realPlay got to play")
                animView?.setLoop(loopNum)
                animView?.startPlay(playFile)
            } else {
                ALog.i(TAG, "realPlay file is not exist")
                animListener?.onVideoComplete()
            }
        } else {
            ALog.i(TAG, "realPay filePath is null or empty")
            animListener?.onVideoComplete()
        }
    }

    private fun setListenerAndResource() {
        animView?.setAnimListener(animListenerProxy)
        animView?.setFetchResource(fetchResourceProxy)
    }

    /**
     * The super call stores the listener. The proxy is attached only if an AnimView already
     * exists, so calling this before startPlay leaves the view without a click proxy.
     */
    override fun setResourceClickListener(resourceClickListener: On6ResourceClickListener) {
        super.setResourceClickListener(resourceClickListener)
        animView?.setOnResourceClickListener(resourceClickListenerProxy)
    }

    /**
     * Reuses the existing AnimView when there is one. A View can have only one parent, so it is
     * removed from its old parent first; calling startPlay with container A and then with
     * container B moves the same view from A to B.
     */
    private fun checkAnimView(viewContainer: ViewGroup) {
        if (animView == null) {
            ALog.i(TAG, "checkAnimView new one")
            animView = AnimView(viewContainer.context).apply {
                setScaleType(ScaleType.CENTER_CROP)
            }
        }
        if (animView?.parent != null && animView?.parent is ViewGroup) {
            ALog.i(TAG, "checkAnimView remove from parent")
            (animView?.parent as ViewGroup).removeView(animView)
        }
        viewContainer.addView(animView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun reset() {
        ALog.i(TAG, "reset")
        // the container is cleared below, before the posted removal runs
        val container = this.viewContainer
        // The removal runs later on the view's message queue, and it uses the captured container.
        // Clearing animView means the next startPlay builds a new view.
        animView?.let {
            it.post {
                container?.removeView(it)
            }
        }
        this.animListener = null
        this.resourceClickListener = null
        this.fetchResource = null
        this.viewContainer = null
        this.animView = null
    }

    /**
     * Keeps the listeners and the AnimView. The posted block reads viewContainer when it runs, not
     * when stopPlay is called.
     */
    override fun stopPlay() {
        animView?.let {
            it.stopPlay()
            it.post {
                this@V6VapPlayer.viewContainer?.removeView(it)
            }
        }
    }

    override fun release() {
        reset()
        this.animView = null
    }

    /**
     * A null input gives a null result. The text is copied and each alignment maps to the library
     * value with the same name.
     */
    internal fun convertToTextResource(textResource: V6TextResource?): TextResource? {
        return textResource?.let {
            TextResource(it.text, when (it.textAlign) {
                V6Src.TextAlign.LEFT -> Src.TextAlign.LEFT
                V6Src.TextAlign.CENTER -> Src.TextAlign.CENTER
                V6Src.TextAlign.RIGHT -> Src.TextAlign.RIGHT
            })
        }
    }

    /**
     * Returns a fresh object on every call. The bitmap reference is shared with the source
     * Resource, not copied.
     */
    internal fun convertToV6Resource(resource: Resource): V6Resource {
        return V6Resource().apply {
            this.bitmap = resource.bitmap
            this.id = resource.id
            this.loadType = convertToV6LoadType(resource.loadType)
            this.tag = resource.tag
            this.type = convertToV6Type(resource.type)
        }
    }

    /**
     * The when over every enum constant must be exhaustive, so adding a library constant breaks
     * compilation here until it is mapped.
     */
    private fun convertToV6Type(type: Src.SrcType): V6Src.SrcType {
        return when (type) {
            Src.SrcType.UNKNOWN -> V6Src.SrcType.UNKNOWN
            Src.SrcType.IMG -> V6Src.SrcType.IMG
            Src.SrcType.TXT -> V6Src.SrcType.TXT
        }
    }

    private fun convertToV6LoadType(loadType: Src.LoadType): V6Src.LoadType {
        return when (loadType) {
            Src.LoadType.LOCAL -> V6Src.LoadType.LOCAL
            Src.LoadType.NET -> V6Src.LoadType.NET
            Src.LoadType.UNKNOWN -> V6Src.LoadType.UNKNOWN
        }
    }

}
