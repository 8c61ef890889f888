/*
 * Pairs a text string with the Src.TextAlign used to position it.
 */
package com.tencent.qgame.animplayer.mix

class TextResource (
    val text: String,
    val textAlign: Src.TextAlign
)
