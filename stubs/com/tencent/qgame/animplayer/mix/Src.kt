// Stand-in for VAP's com.tencent.qgame.animplayer.mix.Src (the app's fork, which adds TextAlign):
// the kinds of mixed-in resource a VAP file names.
package com.tencent.qgame.animplayer.mix

class Src {
    enum class SrcType {
        UNKNOWN,
        IMG,
        TXT
    }

    enum class LoadType {
        UNKNOWN,
        NET,
        LOCAL
    }

    enum class TextAlign {
        LEFT,
        CENTER,
        RIGHT
    }
}
