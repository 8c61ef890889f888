// Stand-in for VAP's com.tencent.qgame.animplayer.inter.OnResourceClickListener.
package com.tencent.qgame.animplayer.inter

import com.tencent.qgame.animplayer.mix.Resource

interface OnResourceClickListener {
    fun onClick(resource: Resource)
}
