/*
 * Contract for something drawn with a Canvas and Paint that can report and end completion.
 */
package cn.v6.giftbox.tasks

import android.graphics.Canvas
import android.graphics.Paint

internal interface StaticSurfaceDraw {
    fun draw(canvas: Canvas, p: Paint)

    fun isEnd(): Boolean

    fun end(): Boolean
}
