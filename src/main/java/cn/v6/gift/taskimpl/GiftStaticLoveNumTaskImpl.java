/*
 * Draws an "x" followed by a number as outlined, gradient-filled bold text centred on a point,
 * with a 200 ms bounce zoom from 0.7 to 1.1 scale. init builds and starts the animator, whose
 * listeners set isStart, sf and isEnd; the gradient-taking draw reads these fields each frame and
 * paints nothing before the start or after the end. recycle clears the flags so init can run
 * again, and setNum and setPoint let one instance be reused. The constructor runs init at once, or
 * leaves it to init or lazyInit when isAsynInit is true.
 */
package cn.v6.gift.taskimpl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.animation.BounceInterpolator;

import cn.v6.gift.draw.StaticSurfaceRecycleDraw;
import cn.v6.giftbox.tasks.StaticSurfaceTextDraw;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

public class GiftStaticLoveNumTaskImpl implements StaticSurfaceTextDraw, StaticSurfaceRecycleDraw {
    private static final String TAG = "GiftStaticLoveNumBean";
    int dx;
    int dy;
    public Point point;
    private Matrix matrix = new Matrix();
    /**
     * Current zoom factor, written by the animator and applied around point in draw.
     */
    private float sf = 1;
    public boolean isEnd = false;
    private ValueAnimator zoomAnim;
    private boolean isStart = false;
    AnimatorSet animationSet;
    /**
     * The start delay is delay times delaySequence; for example delay 100 and sequence 3 start the
     * zoom after 300 ms.
     */
    public long delay;
    public int delaySequence;
    /**
     * Guards init so one instance never builds a second animator set until recycle clears it.
     */
    boolean hasInit;
    private Bitmap bitmap;
    /**
     * The "x" is drawn at 20 dp and the number at 25 dp.
     */
    int xTextSize = DensityUtil.dip2px(20);
    int textSize = DensityUtil.dip2px(25);
    String num;
    /**
     * Built on the first draw and kept afterwards, even through recycle, so its vertical span
     * stays tied to the first baseline.
     */
    private LinearGradient linearGradient;

    /**
     * With isAsynInit true nothing animates or draws until init or lazyInit is called.
     */
    public GiftStaticLoveNumTaskImpl(String num, Point point, long delay, int delaySequence, boolean isAsynInit) {
        this.delay = delay;
        this.delaySequence = delaySequence;
        this.num = num;
        this.point = point;
        if (!isAsynInit) {
            init();
        }

    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public GiftStaticLoveNumTaskImpl(String num, Point point, boolean isAsynInit) {
        this(num, point, 0, 0, isAsynInit);
    }

    public GiftStaticLoveNumTaskImpl(String num, Point point) {
        this(num, point, 0, 0, false);
    }

    public void init() {
        if (hasInit) return;
        hasInit = true;
        //缩放动画
        zoomAnim = ValueAnimator.ofFloat(0.7f, 1.1f).setDuration(200);
        zoomAnim.setInterpolator(new BounceInterpolator());
        zoomAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The BounceInterpolator makes this value bounce as it settles at 1.1 over 200 ms.
                sf = (float) animation.getAnimatedValue();
            }
        });
        zoomAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // isStart turns true only when the animator really starts, after the start delay,
                // so nothing is drawn during the delay.
                isStart = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtils.e(TAG, "onAnimationEnd");
                isEnd = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled zoom is treated as finished, so the item stops drawing.
                isEnd = true;

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animationSet = new AnimatorSet();
        animationSet.play(zoomAnim);
        animationSet.setStartDelay(delay * delaySequence);
        LogUtils.e(TAG, "init" + num + " isEnd=" + isEnd + " isStart=" + isStart);
        animationSet.start();
    }


    /**
     * Cancels the zoom and marks the item finished even if it never started; the result is always
     * true.
     */
    public boolean end() {
        if (animationSet != null) {
            try {
                animationSet.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isEnd = true;
        if (bitmap != null && !bitmap.isRecycled()) {
            LogUtils.e(TAG, "bitmap isRecycled");
            bitmap.isRecycled();
        }
        return true;
    }

    public boolean isEnd() {
        if (isEnd) {
            if (bitmap != null && !bitmap.isRecycled()) {
                LogUtils.e(TAG, "bitmap isRecycled");
                bitmap.isRecycled();
            }
        }
        return isEnd;
    }

    public void lazyInit() {
        init();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {

    }

    @Override
    public void draw(Canvas canvas, Paint paint, LinearGradient gradient) {
        // The isStart check also keeps a recycled instance invisible until init runs again.
        if (isEnd || !isStart) return;
        canvas.save();
        // Scaling around point makes the text grow and shrink in place rather than drift toward
        // the canvas origin.
        canvas.scale(sf, sf, point.x, point.y);
        //stroke
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dip2px(2));
        paint.setColor(Color.parseColor("#FFFFF7FE"));
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);//设置为粗体
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the glyph band on point.y; for example ascent -23, descent 6 and point.y 100
        // give 100 + (23 - 6) / 2 = 108.5, truncated to 108.
        int baseline = (int) (point.y + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2);
        // The stroke pass is drawn first, and the fill pass then goes over it so the light outline
        // shows only around the edges.
        draw(canvas, paint, "x", num, baseline);

        //fill
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFFF0078"));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        if (linearGradient == null) {
            LogUtils.e(TAG, "linearGradient first init num" + num);
            // A vertical gradient (x fixed at 0) running from half a text size above the baseline
            // to half below it.
            linearGradient = new LinearGradient(0, baseline - textSize / 2, 0,
                    baseline + textSize / 2,
                    new int[]{0XFFFD6B81, 0XFFFF272C},
                    null, Shader.TileMode.CLAMP);
        }
        paint.setShader(linearGradient);
        draw(canvas, paint, "x", num, baseline);
        // reset clears the shader, style and stroke settings so the shared paint carries none of
        // them to other drawers.
        paint.reset();
        canvas.restore();
    }

    /**
     * Centres "x" plus a 3 dp gap plus the number on point.x, measuring both parts at textSize;
     * for example a measured width of 60 and a gap of 6 put startX at point.x - 33. The "x" is
     * then drawn at the smaller xTextSize, while the number still starts where a full-size "x"
     * would end.
     */
    private void draw(Canvas canvas, Paint paint, String sign, String num, int baseline) {
        paint.setTextSize(textSize);
        float allNumWidth = paint.measureText(sign + num);
        float space = DensityUtil.dip2px(3);
        float startX = point.x - (allNumWidth + space) / 2;
        float signWith = paint.measureText(sign);

        paint.setTextSize(xTextSize);
        // A negative skew slants the text to the right, slightly less for the "x" than for the
        // number.
        paint.setTextSkewX(-0.1f);
        canvas.drawText(sign + "", startX, baseline, paint);
        paint.setTextSkewX(-0.15f);
        paint.setTextSize(textSize);
        canvas.drawText(num, startX + signWith + space, baseline, paint);
    }

    /**
     * Only the flags are reset; sf, the cached gradient and the old animators stay until init
     * replaces the animators.
     */
    @Override
    public void recycle() {
        hasInit = false;
        isEnd = false;
        isStart = false;
    }

}
