/*
 * Supplies a new video player suited to the given video type.
 */
package cn.v6.sixroom.video.special.play

import cn.v6.sixroom.video.special.VideoSrc

interface PlayerFactory {

    fun newPlayer(type: VideoSrc.VideoType): IVideoPlayer

}
