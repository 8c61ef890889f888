package cn.v6.sixroom.video.special.mix

/**
 * A text to draw into a text slot of a video effect.
 */
class V6TextResource(val text: String, val textAlign: V6Src.TextAlign)
