// Stand-in for VAP's com.tencent.qgame.animplayer.mix.Resource: one mixed-in resource (an image or
// a text slot) of a VAP file.
package com.tencent.qgame.animplayer.mix

import android.graphics.Bitmap

class Resource {
    var id: String = ""
    var type: Src.SrcType = Src.SrcType.UNKNOWN
    var loadType: Src.LoadType = Src.LoadType.UNKNOWN
    var tag: String = ""
    var bitmap: Bitmap? = null
}
