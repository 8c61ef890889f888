// Stand-in for VAP's com.tencent.qgame.animplayer.inter.IAnimListener.
package com.tencent.qgame.animplayer.inter

import com.tencent.qgame.animplayer.AnimConfig

interface IAnimListener {
    fun onFailed(errorType: Int, errorMsg: String?)

    fun onVideoStart()

    fun onVideoRender(frameIndex: Int, config: AnimConfig?)

    fun onVideoComplete()

    fun onVideoDestroy()
}
