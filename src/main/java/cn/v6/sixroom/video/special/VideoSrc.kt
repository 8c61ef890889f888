/*
 * Groups the playback enums. Priority maps each tier to a value from Constant, with each SUB_1
 * entry one below its tier, and VideoType is chosen by the file check.
 */
package cn.v6.sixroom.video.special

/**
 * 用来表示视频资源的MODEL
 */
class VideoSrc {
    enum class Priority(val value:Int){
        FIRST_TEAM(Constant.PRIORITY_FIRST),
        FIRST_TEAM_SUB_1(Constant.PRIORITY_FIRST - 1),
        SECOND_TEAM(Constant.PRIORITY_SECOND),
        SECOND_TEAM_SUB_1(Constant.PRIORITY_SECOND - 1),
        THIRD_TEAM(Constant.PRIORITY_THIRD),
        THIRD_TEAM_SUB_1(Constant.PRIORITY_THIRD - 1)
    }
    enum class VideoType{
        ALPHA,
        VAP
    }
}
