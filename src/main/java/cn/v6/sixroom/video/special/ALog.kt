package cn.v6.sixroom.video.special

/**
 * Logger of the video special effects: every call goes to the logger set with setLog; nothing is
 * written before one is set.
 */
object ALog {

    /**
     * A log output, such as [V6ALog].
     */
    interface ILog {
        fun i(tag: String, msg: String)
        fun d(tag: String, msg: String)
        fun e(tag: String, msg: String)
    }

    /**
     * Null until setLog is called; calls made before then are dropped.
     */
    private var log: ILog? = null

    /**
     * A later call replaces the previous logger.
     */
    fun setLog(log: ILog) {
        this.log = log
    }

    fun i(tag: String, msg: String) {
        log?.i(tag, msg)
    }

    fun d(tag: String, msg: String) {
        log?.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        log?.e(tag, msg)
    }
}
