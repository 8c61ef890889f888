// Stand-in for AlphaPlayer's com.ss.ugc.android.alphavideoplayer.model.ConfigModel (the demo-app
// config the project uses): the video path and align mode for portrait and landscape.
package com.ss.ugc.android.alphavideoplayer.model

class ConfigModel {
    var portraitItem: Item? = null
    var landscapeItem: Item? = null

    class Item {
        var path: String? = null
        var alignMode: Int = 0
    }
}
