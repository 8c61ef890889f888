package cn.v6.sixroom.video.special.mix

/**
 * Kinds of the resources mixed into a video effect.
 */
class V6Src {
    enum class TextAlign {
        LEFT,
        CENTER,
        RIGHT
    }

    enum class SrcType {
        /**
         * UNKNOWN comes first here but last in LoadType, so their ordinals differ.
         */
        UNKNOWN,
        IMG,
        TXT
    }

    enum class LoadType {
        LOCAL,
        NET,
        UNKNOWN
    }
}
