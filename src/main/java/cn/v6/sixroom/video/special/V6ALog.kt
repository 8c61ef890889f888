package cn.v6.sixroom.video.special

import cn.v6.v6library.utils.LogUtils

/**
 * The app's logger for [ALog]: writes through LogUtils.
 */
object V6ALog : ALog.ILog {

    /**
     * Each level goes to the LogUtils method of the same level.
     */
    override fun i(tag: String, msg: String) {
        LogUtils.i(tag, msg)
    }

    override fun d(tag: String, msg: String) {
        LogUtils.d(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        LogUtils.e(tag, msg)
    }
}
