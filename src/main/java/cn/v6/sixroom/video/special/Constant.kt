/*
 * Holds the size limits, error codes and priority values shared by the video effect code: the view
 * proxy checks files against the limits and reports these codes, and VideoSrc.Priority builds on
 * the priorities.
 */
package cn.v6.sixroom.video.special

import cn.v6.sixroom.video.special.utils.ConfigModelWrap

import com.ss.ugc.android.alphavideoplayer.model.ConfigModel

/**
 * 视频特效的常量拉
 */
object Constant {
    // 视频特效的日志 TAG
    const val TAG = "VideoSpecial"

    // 视频特效中最大的分辨率,超过这个值，就判定这个视频无效
    const val VIDEO_ANIM_MAX_WIDTH = 1440
    const val VIDEO_ANIM_MAX_HEIGHT = 1640


    //一些特殊的错误码
    const val VIDEO_SPECIAL_ERROR_CONFIG = 20001
    /**
     * Codes count up from 20001: this one is 20002, empty path 20003, missing file 20004.
     */
    const val VIDEO_SPECIAL_ERROR_WIDTH_HEIGHT_INVALID = VIDEO_SPECIAL_ERROR_CONFIG + 1
    const val VIDEO_SPECIAL_ERROR_FILE_PATH_EMPTY = VIDEO_SPECIAL_ERROR_CONFIG + 2
    const val VIDEO_SPECIAL_ERROR_FILE_NOT_EXIST = VIDEO_SPECIAL_ERROR_CONFIG + 3

    // 优先级基准值
    private const val PRIORITY_BASE = 0x3fffffff
    const val PRIORITY_FIRST = PRIORITY_BASE
    const val PRIORITY_SECOND = PRIORITY_BASE - 100
    const val PRIORITY_THIRD = PRIORITY_BASE - 200

    /**
     * Evaluated once, when this object is first initialized.
     */
    val ALPHA_PLAYER_CONFIG_MODEL: ConfigModel = ConfigModelWrap.getInstance().configModel
}
