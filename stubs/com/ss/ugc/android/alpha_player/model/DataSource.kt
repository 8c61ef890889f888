// Stand-in for AlphaPlayer's com.ss.ugc.android.alpha_player.model.DataSource as the app's fork has
// it (setLooping_2, setLoopingTime and setSourcePath): what to play, set in a chain.
package com.ss.ugc.android.alpha_player.model

class DataSource {
    internal var portrait: String = ""
    internal var portraitAlign: Int = 0
    internal var landscape: String = ""
    internal var landscapeAlign: Int = 0
    internal var looping: Boolean = false
    internal var loopingTime: Int = 0
    internal var sourcePath: String = ""

    fun setPortraitPath(path: String, scaleType: Int): DataSource {
        portrait = path
        portraitAlign = scaleType
        return this
    }

    fun setLandscapePath(path: String, scaleType: Int): DataSource {
        landscape = path
        landscapeAlign = scaleType
        return this
    }

    fun setLooping_2(looping: Boolean): DataSource {
        this.looping = looping
        return this
    }

    fun setLoopingTime(times: Int): DataSource {
        loopingTime = times
        return this
    }

    fun setSourcePath(path: String): DataSource {
        sourcePath = path
        return this
    }
}
