package cn.v6.sixroom.video.special.utils

import com.ss.ugc.android.alphavideoplayer.model.ConfigModel

/**
 * The one alpha player configuration of the app: the same video for portrait and landscape (the
 * source path is set per play), scaled to fill the view.
 */
class ConfigModelWrap private constructor() {

    val configModel: ConfigModel = ConfigModel().apply {
        portraitItem = ConfigModel.Item().apply {
            // The empty paths are replaced by the source path of each play.
            path = ""
            alignMode = ALIGN_ASPECT_FILL
        }
        landscapeItem = ConfigModel.Item().apply {
            path = ""
            alignMode = ALIGN_ASPECT_FILL
        }
    }

    companion object {
        // AlphaPlayer's scale type number for "aspect fill"
        private const val ALIGN_ASPECT_FILL = 2

        /**
         * A single lazily created instance, so a path set for one play stays until the next play
         * sets it.
         */
        private val holder by lazy { ConfigModelWrap() }

        @JvmStatic
        fun getInstance(): ConfigModelWrap = holder
    }
}
