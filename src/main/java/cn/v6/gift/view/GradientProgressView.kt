/*
 * A horizontal progress bar that draws a rounded bar filled with a linear gradient, clipped to the
 * fraction progressPercent of the padded width, with optional text drawn over it. XML attributes
 * set the colors, text size, color and alignment, and the corner radii at construction.
 * setProgress stores the fraction and the text, rebuilds the gradient so it spans only the filled
 * part, and schedules a redraw. onDraw then clips the bar and places the text.
 */
package cn.v6.gift.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import cn.v6.gift.R
import cn.v6.v6library.utils.DensityUtil
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

class GradientProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Holds one of the companion constants; the text is centred by default.
     */
    private var progressTextAlign = PROGRESS_TEXT_ALIGN_CENTER

    @ColorInt
    private var progressTextColor = 0xFFFFFFFF.toInt()
    /**
     * Raw pixels as handed to Paint.textSize, unless pro_text_size supplies a dimension.
     */
    private var progressTextSize = 15f

    @ColorInt
    private var gradientStartColor = 0xFF0000FF.toInt()

    @ColorInt
    private var gradientEndColor = 0xFF0000FF.toInt()

    private var path = Path()
    /**
     * Corner radii default to 9dp converted to pixels; pro_corner_rx and pro_corner_ry override
     * them.
     */
    private var rx =  DensityUtil.dip2px(9f).toFloat()
    private var ry =  DensityUtil.dip2px(9f).toFloat()
    private var progressText = ""
    private var progressPercent = 0f

    private lateinit var progressPaint: Paint
    private lateinit var textPaint: Paint
    /**
     * Starts as a zero-length gradient until setProgress builds one sized to the filled width.
     */
    private lateinit var linearGradient: LinearGradient

    private fun initFromAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.GradientProgressView, defStyleAttr, 0)
            // Only attributes actually present are visited, so absent ones keep the field defaults
            // above rather than the fallbacks passed to getColor or getDimension.
            for (i in 0 until array.indexCount) {
                val attr = array.getIndex(i)
                when (attr) {
                    R.styleable.GradientProgressView_start_color -> {
                        setGradientStartColor(array.getColor(attr, 0xFF00FF00.toInt()))
                    }
                    R.styleable.GradientProgressView_end_color -> {
                        setGradientEndColor(array.getColor(attr, 0xFF00FF00.toInt()))
                    }
                    R.styleable.GradientProgressView_pro_text_size -> {
                        setProgressTextSize(array.getDimension(attr, 0f))
                    }
                    R.styleable.GradientProgressView_pro_text_color -> {
                        setProgressTextColor(array.getColor(attr, 0xFFFFFFFF.toInt()))
                    }
                    R.styleable.GradientProgressView_pro_text_align -> {
                        setProgressTextAlign(array.getInt(attr, PROGRESS_TEXT_ALIGN_CENTER))
                    }
                    R.styleable.GradientProgressView_pro_corner_rx -> {
                        rx = array.getDimension(attr, 0f)
                    }
                    R.styleable.GradientProgressView_pro_corner_ry -> {
                        ry = array.getDimension(attr, 0f)
                    }
                }
            }
            // The TypedArray must be recycled once it has been read.
            array.recycle()
        }
    }

    /**
     * Attributes are read first so that textPaint picks up their color and size; the private
     * setters only store fields, so later changes would not reach the paint.
     */
    init {
        initFromAttributes(context, attrs, defStyleAttr)
        progressPaint = Paint()
        textPaint = Paint()
        progressPaint.isAntiAlias = true
        textPaint.isAntiAlias = true
        textPaint.color = progressTextColor
        textPaint.textSize = progressTextSize
        linearGradient = LinearGradient(0f, 0f, 0f, 0f, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP)
    }
    private fun setProgressTextAlign(@ProgressTextAlign align: Int) {
        progressTextAlign = align
    }

    private fun setProgressTextColor(@ColorInt textColor: Int) {
        progressTextColor = textColor
    }

    private fun setProgressTextSize(textSize: Float) {
        progressTextSize = textSize
    }

    private fun setGradientStartColor(@ColorInt startColor: Int) {
        gradientStartColor = startColor
    }

    private fun setGradientEndColor(@ColorInt endColor: Int) {
        gradientEndColor = endColor
    }

    fun setProgress(progressPercent: Float, progressText: String) {
        this.progressPercent = progressPercent
        this.progressText = progressText
        // The gradient runs from the left padding to the filled edge, so the whole color range
        // shows at any progress. Example: width 200, padding 10 on each side and progress 0.5 give
        // 10 + 0.5 × 180 = 100.
        linearGradient = LinearGradient(paddingLeft.toFloat(), 0f, paddingLeft + this.progressPercent * (width - paddingLeft - paddingRight), 0f, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP)
        // postInvalidate also works when called off the UI thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.save();
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = left + progressPercent * (width - paddingLeft - paddingRight)
        val bottom = (height - paddingBottom).toFloat()

        path.reset();
        path.addRect(left, top, right, bottom, Path.Direction.CW)
        // The bar below is drawn across the full padded width, and this clip reveals only the
        // filled part. The left corners stay rounded, while the right end is cut straight until
        // progress nears 1.
        canvas?.clipPath(path)
        progressPaint.shader = linearGradient
        rectF.left = left
        rectF.top = top
        rectF.right = (width - paddingRight).toFloat()
        rectF.bottom = bottom
        // The overload that takes float edges needs API 21; older versions use the RectF overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas?.drawRoundRect(rectF.left, rectF.top, rectF.right, rectF.bottom, rx, ry, progressPaint)
        } else {
            canvas?.drawRoundRect(rectF, rx, ry, progressPaint)
        }

        canvas?.restore();

        // This second save starts a clip covering the whole view, so the text is not cut off at
        // the filled edge.
        canvas?.save();

        canvas?.clipRect(0,0,this.getWidth(),this.getHeight())

        if (TextUtils.isEmpty(progressText)) {
            return
        }
        var textX = left
        // Text is positioned against the full bar rectangle, not the filled part; any other align
        // value keeps the left edge and the previous Paint alignment.
        when (progressTextAlign) {
            PROGRESS_TEXT_ALIGN_START  -> {
                textX = rectF.left
                textPaint.textAlign = Paint.Align.LEFT
            }
            PROGRESS_TEXT_ALIGN_CENTER -> {
                textX = rectF.centerX()
                textPaint.textAlign = Paint.Align.CENTER
            }
            PROGRESS_TEXT_ALIGN_END    -> {
                textX = rectF.right
                textPaint.textAlign = Paint.Align.RIGHT
            }
        }
        val fontMetrics = textPaint.fontMetrics
        // Puts the baseline so the text box is centred vertically. Example: top -20, bottom 5 and
        // centerY 30 give 30 + 12.5 - 5 = 37.5.
        var textY = rectF.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        canvas?.drawText(progressText, textX, textY, textPaint)
        canvas?.restore();
    }
    /**
     * Created lazily on its first use in onDraw; all four edges are overwritten on every draw, so
     * its starting size is irrelevant.
     */
    val rectF: RectF by lazy {
        RectF(0f, 0f, width.toFloat(), height.toFloat())
    }
    companion object {
        const val PROGRESS_TEXT_ALIGN_START = 0
        const val PROGRESS_TEXT_ALIGN_CENTER = 1
        const val PROGRESS_TEXT_ALIGN_END = 2
    }

    /**
     * Restricts annotated parameters to the three constants at lint time; with SOURCE retention,
     * nothing of it is kept at runtime.
     */
    @IntDef(PROGRESS_TEXT_ALIGN_START, PROGRESS_TEXT_ALIGN_CENTER, PROGRESS_TEXT_ALIGN_END)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class ProgressTextAlign
}
