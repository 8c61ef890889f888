// Stand-in for AlphaPlayer's com.ss.ugc.android.alpha_player.model.ScaleType; the order follows the
// align-mode numbers (0 fill, 1 fit center, 2 aspect fill).
package com.ss.ugc.android.alpha_player.model

enum class ScaleType {
    ScaleToFill,
    ScaleAspectFitCenter,
    ScaleAspectFill
}
