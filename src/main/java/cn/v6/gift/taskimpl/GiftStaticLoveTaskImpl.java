/*
 * Moves a bitmap along a cubic Bézier curve from a start point to an end point over one second,
 * fading it out over the last fifth of the move. The constructor derives two control points from
 * the two positions and an offset. init starts an animator whose evaluator writes each position
 * into the shared point field, which draw reads every frame. isStart and isEnd, set by the
 * animator listener or by end, decide whether anything is drawn, and init can be deferred when
 * isAsynInit is true.
 */
package cn.v6.gift.taskimpl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.v6.giftbox.tasks.StaticSurfaceDraw;
import cn.v6.v6library.utils.LogUtils;

public class GiftStaticLoveTaskImpl implements StaticSurfaceDraw {
    private static final String TAG = "GiftStaticBean";
    int dx;
    int dy;
    /**
     * Stays 255 until the move is 80% done, then falls toward 0.
     */
    public int alpha = 255;
    /**
     * Written by the evaluator, which reuses this one object, and read by draw; it stays null
     * until the first evaluation.
     */
    public PointF point;
    private Matrix matrix = new Matrix();
    private float sf = 1;
    public boolean isEnd = false;
    public PointF startPoint;
    public PointF endPoint;
    public PointF controlPoint1;
    public PointF controlPoint2;
    private ValueAnimator moveAnim;
    private ValueAnimator zoomAnim;
    private boolean isStart = false;
    AnimatorSet animationSet;
    public long delay;
    public int delaySequence;
    private boolean isAsynInit;
    boolean hasInit;
    private Bitmap bitmap;

    public GiftStaticLoveTaskImpl(Bitmap bitmap, Point startPoint, Point endPoint
            , long delay, int delaySequence, int offset, boolean isAsynInit) {
        this.bitmap = bitmap;
        this.isAsynInit = isAsynInit;
        // Half the bitmap size, used as the pivot for scaling.
        dx = bitmap.getWidth() / 2;
        dy = bitmap.getHeight() / 2;
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
        // Moves the end point down by half the bitmap height; this changes the Point passed in, so
        // the caller sees the shift too.
        endPoint.y +=bitmap.getHeight() / 2;
        LogUtils.e(TAG, "GiftStaticLoveBean startPoint.y " + startPoint.y + " endPoint.y" + endPoint.y);
        // A quarter of the vertical distance between the points; for example start.y 800 and
        // shifted end.y 400 give midY 100, so the first control point's y is 700 and the second's
        // is 500.
        float midY = (startPoint.y - endPoint.y) / 4f;
        LogUtils.e(TAG, "GiftStaticLoveBean midY.y " + midY);
        controlPoint1.y = endPoint.y + midY * 3;
        controlPoint2.y = endPoint.y + midY;
        // The control points are pushed sideways by offset in a direction that depends on which
        // way the path runs; for example start.x 300, end.x 100 and offset 50 give control x
        // values of 250 and 150.
        if (endPoint.x < startPoint.x) {
            LogUtils.e("GiftStaticLoveBean", "isSingle true");
            controlPoint1.x = startPoint.x - offset;
            controlPoint2.x = endPoint.x + offset;
        } else {
            LogUtils.e("GiftStaticLoveBean", "isSingle false");
            controlPoint1.x = startPoint.x + offset;
            controlPoint2.x = endPoint.x - offset;
        }
        // Copied into PointF because the evaluator works in floats.
        this.startPoint = new PointF(startPoint.x, startPoint.y);
        this.endPoint = new PointF(endPoint.x, endPoint.y);
        LogUtils.e(TAG, "GiftStaticBean midPoint" + controlPoint2.toString());
        this.delay = delay;
        this.delaySequence = delaySequence;
        if (!isAsynInit) {
            init();
        }
    }

    public GiftStaticLoveTaskImpl(Bitmap bitmap, Point startPoint, Point endPoint, int offset) {
        this(bitmap, startPoint, endPoint, 0, 0, offset, false);
    }

    public void init() {
        if (hasInit) return;
        hasInit = true;
        //贝塞尔曲线动画
        moveAnim = ValueAnimator.ofObject(new LoveBezierTypeEvaluator(controlPoint1, controlPoint2)
                , startPoint, endPoint).setDuration(1000);
        moveAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                point = (PointF) animator.getAnimatedValue();
                float fractval = animator.getAnimatedFraction();
                // Fades linearly over the last fifth: fraction 0.8 gives about 255, 0.9 gives
                // about 127 and 1.0 gives 0.
                if (fractval >= 0.8) {
                    alpha = (int) (255 * 5 * (1 - fractval));
                }


            }
        });
        moveAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Set only once the start delay has passed, so draw stays idle until then.
                isStart = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isEnd = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animationSet = new AnimatorSet();
        animationSet.play(moveAnim);
        // The start delay is delay times delaySequence, so items given increasing sequences start
        // one after another.
        animationSet.setStartDelay(delay * delaySequence);
        animationSet.start();
    }


    /**
     * Evaluates the cubic Bézier for the two stored control points, writing into the outer point
     * field and returning that same object, so the animated value and point are one instance.
     */
    public class LoveBezierTypeEvaluator implements TypeEvaluator<PointF> {
        private PointF bezierControl1;
        private PointF bezierControl2;

        public LoveBezierTypeEvaluator(PointF one, PointF two) {
            this.bezierControl1 = one;
            this.bezierControl2 = two;
        }

        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            if (point == null) {
                point = new PointF();
            }
            //贝塞尔曲线公式
            point.x = (float) (startValue.x * Math.pow((1 - t), 3) + 3 * bezierControl1.x * t * Math.pow((1 - t), 2) + 3 * bezierControl2.x * Math.pow(t, 2) * (1 - t) + endValue.x * Math.pow(t, 3));
            point.y = (float) (startValue.y * Math.pow((1 - t), 3) + 3 * bezierControl1.y * t * Math.pow((1 - t), 2) + 3 * bezierControl2.y * Math.pow(t, 2) * (1 - t) + endValue.y * Math.pow(t, 3));
            return point;
        }

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Nothing is drawn before the animator starts, after it ends, or when the bitmap is
        // missing or recycled.
        if (bitmap == null || isEnd || !isStart || bitmap.isRecycled()) return;
        paint.setAlpha(alpha);
        matrix.setScale(sf, sf, dx, dy);
        // After scaling around the bitmap's centre, the translation centres the bitmap on the
        // current curve position.
        matrix.postTranslate(point.x - bitmap.getWidth() / 2, point.y - bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean end() {

        // Cancels any pending or running move and marks the item finished, even if it never
        // started.
        if (animationSet != null)
            animationSet.cancel();
        isEnd = true;
        return true;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

}
