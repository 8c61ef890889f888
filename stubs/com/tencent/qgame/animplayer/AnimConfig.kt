// Stand-in for VAP's com.tencent.qgame.animplayer.AnimConfig (the config a frame render reports).
// The stand-in renders no frames, so it carries nothing.
package com.tencent.qgame.animplayer

class AnimConfig
