/*
 * Extends StaticSurfaceLazyDraw with a draw call that also receives a LinearGradient besides the
 * Canvas and Paint.
 */
package cn.v6.giftbox.tasks

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint

import cn.v6.gift.draw.StaticSurfaceLazyDraw

internal interface StaticSurfaceTextDraw: StaticSurfaceLazyDraw {
    fun draw(canvas: Canvas, p: Paint, linearGradient: LinearGradient)
}
