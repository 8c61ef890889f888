// Stand-in for VAP's com.tencent.qgame.animplayer.inter.IFetchResource as the app's fork has it:
// fetchText answers a TextResource, releaseResource takes a MutableList.
package com.tencent.qgame.animplayer.inter

import android.graphics.Bitmap
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.mix.TextResource

interface IFetchResource {
    fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit)

    fun fetchText(resource: Resource, result: (TextResource?) -> Unit)

    fun releaseResource(resources: MutableList<Resource>)
}
