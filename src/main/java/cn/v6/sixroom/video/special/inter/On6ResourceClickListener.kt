package cn.v6.sixroom.video.special.inter

import cn.v6.sixroom.video.special.mix.V6Resource

/**
 * Told which mixed resource of a playing effect was clicked.
 */
interface On6ResourceClickListener {
    /**
     * The resource is the slot the player reported, with its id and tag.
     */
    fun onClick(resource: V6Resource)
}
