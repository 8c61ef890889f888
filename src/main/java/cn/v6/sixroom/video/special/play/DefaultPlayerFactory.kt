package cn.v6.sixroom.video.special.play

import cn.v6.sixroom.video.special.VideoSrc

/**
 * VAP files play on [V6VapPlayer], the others on [V6AlphaPlayer].
 */
class DefaultPlayerFactory : PlayerFactory {

    override fun newPlayer(type: VideoSrc.VideoType): IVideoPlayer {
        // The when covers every VideoType, so a new type does not compile until it gets a player
        // here.
        return when (type) {
            VideoSrc.VideoType.VAP -> V6VapPlayer()
            VideoSrc.VideoType.ALPHA -> V6AlphaPlayer()
        }
    }
}
