// Stand-in for the app's AlphaPlayer fork's com.ss.ugc.android.alpha_player.player.ExoPlayerImpl
// (the ExoPlayer-backed media player). Nothing is decoded here.
package com.ss.ugc.android.alpha_player.player

import android.content.Context

class ExoPlayerImpl(val context: Context)
