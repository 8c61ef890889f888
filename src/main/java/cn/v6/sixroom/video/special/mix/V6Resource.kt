package cn.v6.sixroom.video.special.mix

import android.graphics.Bitmap

/**
 * One resource slot of a video effect, as the player describes it.
 */
class V6Resource {
    /**
     * Defaults: empty id and tag, UNKNOWN type and load type, and no bitmap.
     */
    var id: String = ""
    var tag: String = ""
    var type: V6Src.SrcType = V6Src.SrcType.UNKNOWN
    var loadType: V6Src.LoadType = V6Src.LoadType.UNKNOWN
    var bitmap: Bitmap? = null
}
