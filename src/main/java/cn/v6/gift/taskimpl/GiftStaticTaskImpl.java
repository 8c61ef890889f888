/*
 * Animates and draws one gift bitmap on a surface. The bitmap flies from a start point to an end
 * point along a quadratic Bezier curve and then pulses in scale, with a pattern that depends on
 * the grade. setGrade picks the scale range and duration, setBitmap supplies the image, and
 * asynInit runs init on a Handler thread to build and start the AnimatorSet. The animator
 * listeners update point, sf, isStart, isEndMove, isEnd and frame, and draw reads these flags to
 * choose between the flight and the zoom rendering. At grade 3, twelve pooled star points are
 * created when the flight starts and blink around the gift during the zoom; isEnd returns them to
 * the pool.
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
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.util.Pools;

import cn.v6.gift.draw.StaticSurfaceAsynInitDraw;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GiftStaticTaskImpl implements StaticSurfaceAsynInitDraw {
    private static final String TAG = "GiftStaticBean";

    public Point starPoint;
    public Point midPoint;
    public Point endPoint;
    private ValueAnimator moveAnim, zoomAnim;
    AnimatorSet animationSet;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    /**
     * Current gift centre in pixels. BezierEvaluator writes into this same object, and draw
     * centres the bitmap on it.
     */
    public Point point;
    /**
     * Zoom factor from zoomAnim; it is 0 until the zoom starts, which keeps the zoom branch of
     * draw idle during the flight.
     */
    private float sf = 0f;

    public boolean isEnd = false;
    private boolean isEndMove = false;
    private boolean isStart=false;

    /**
     * Half of the gift bitmap's width and height, set in init; used as pivot, as the centring
     * offset and as the star scatter half-size.
     */
    int dx,dy;

    private float maxScale=1.0f;
    private float minScale=0.7f;
    private int scalDuration=300;

    //1、2、3 级别
    private int grade=1;
    boolean hasInit;

    Random random;
    private List<StarPoint> points;

    public long delay;
    public int delaySequence;

    private Bitmap starBitmap;
    /**
     * startPoint is kept by reference and endPoint is later shifted by init, so both tie this task
     * to the caller's Point objects. With no bitmap set yet, the init call here returns at its
     * null check.
     */
    public GiftStaticTaskImpl(Point startPoint, Point endPoint, long delay, int sequence,boolean isLightList) {
        midPoint = new Point();
        LogUtils.e(TAG,"GiftStaticBean startPoint.y "+startPoint.y+" endPoint.y"+endPoint.y);
        LogUtils.e(TAG,"GiftStaticBean midY.y "+((startPoint.y+endPoint.y)/3f));
        // Control point: 30dp above the end point as passed in (init later moves endPoint down),
        // with x halfway between start and end. Example: start.x 100, end.x 600 gives 350.
        midPoint.y=endPoint.y-DensityUtil.dip2px(30);
        midPoint.x= (int) ((startPoint.x+endPoint.x)/2f);
        this.endPoint=endPoint;
        LogUtils.e(TAG,"GiftStaticBean midPoint"+midPoint.toString());

        this.delay=delay;
        this.delaySequence=sequence;
        this.starPoint=startPoint;
        this.endPoint=endPoint;
        if(!isLightList){
            init(bitmap);
        }
    }

    /**
     * Sets the zoom range and duration per grade: grade 1 pulses 1.0–0.7 over 500 ms, grade 2
     * 1.4–0.9 over 800 ms, grade 3 1.7–1.2 over 2000 ms. Any other grade keeps the previous
     * values.
     */
    public void setGrade(int grade,Bitmap bitmap,int sequence,long delayDuration){
        this.grade=grade;
        this.starBitmap=bitmap;
        this.delaySequence=sequence;
        this.delay=delayDuration;
        switch (grade){
            case 1:
                maxScale=1.0f;
                minScale=0.7f;
                scalDuration=500;
                break;
            case 2:
                maxScale=1.4f;
                minScale=0.9f;
                scalDuration=800;
                break;
            case 3:
                maxScale=1.7f;
                minScale=1.2f;
                scalDuration=2000;
                break;
            default:
        }
    }


    /**
     * Builds twelve pooled star points for grade 3 when a star bitmap is set. It is called from
     * moveAnim's start listener, after init has set dx.
     */
    private void calculateStarPoints(){
            if(grade ==3 && starBitmap!=null) {
            points = new ArrayList<>(12);
            random = new Random();
            float scale;
            int rx,ry;
            // Side of the square scatter area centred on endPoint. Random.nextInt needs it to be
            // positive, so the gift bitmap must be at least 2 pixels wide.
            int layoutWidth = dx*2;
            StarPoint point;
            int halfWidth = starBitmap.getWidth() / 2;

            for ( int i = 0; i < 12; i++) {
                scale = random.nextFloat();
                point = StarPoint.obtain();
                rx = random.nextInt(layoutWidth);
                ry = random.nextInt(layoutWidth);
                //有三分之一的几率alpha为最大，其余情况alpha是随机的
                if (random.nextInt(3) < 1) {
                    // A third of the stars get full alpha. The others get 0–254, and values under
                    // 50 are raised by 50, which keeps every star at alpha 50 or more.
                    point.alpha = 255;
                } else {
                    point.alpha = (int) (random.nextFloat() * 255f);
                    if (point.alpha < 50){
                        point.alpha+=50;
                    }
                }
                // Example: endPoint (500,800), dx=dy=60, rx=30, ry=90, halfWidth 10 gives the
                // top-left corner (460,820).
                point.x = endPoint.x - dx + rx - halfWidth;
                point.y = endPoint.y - dy + ry - halfWidth;
                point.scale = scale;
                point.scaleWidth = halfWidth;

                points.add(point);
            }
        }
    }


    public GiftStaticTaskImpl(Point startPoint, Point endPoint,boolean isLightList) {
        this(startPoint, endPoint,0,0,isLightList);
    }

    /**
     * Needs a bitmap and runs at most once. Grades of 0 or less throw IllegalArgumentException,
     * and grades above 3 throw IllegalStateException from the zoom switch.
     */
    private void init(Bitmap bitmap){
        if(bitmap==null){
            return;
        }
        if(hasInit){
            return;
        }
        // The end point passed in is moved down by the bitmap height, and the flight ends at that
        // lowered position.
        endPoint.y+=bitmap.getHeight();
        dx = bitmap.getWidth() / 2;
        dy = bitmap.getHeight() / 2;
        hasInit=true;
        if(grade>0){
            BezierEvaluator bezierEvaluator = new BezierEvaluator(midPoint);
            // Flies over 700 ms from starPoint to the lowered endPoint through midPoint, with
            // eased fractions from the accelerate-decelerate interpolator.
            moveAnim = ValueAnimator.ofObject(bezierEvaluator, starPoint,endPoint);
            moveAnim.setDuration(700);
            moveAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    point = (Point) animation.getAnimatedValue();
                }
            });
            // Start turns on the flight branch of draw and creates the stars. End sets isEndMove,
            // which hands drawing over to the zoom branch. Cancel ends the task.
            moveAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 开始移动的时候认为动画开始了
                    isStart=true;
                    //开始加载星星点
                    calculateStarPoints();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isEndMove = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isEnd = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Keyframes for the pulse. Grade 1 gives 1.0, 0.7, 1.0. Grade 2 gives 1.4, 0.9, 1.1,
            // 1.4, 1.4. Grade 3 gives 1.2, 1.7, 1.4, 1.7, 1.5, 1.7, 1.7, spread evenly over
            // scalDuration.
            float[] values=null;
            switch (this.grade){
                case 1:
                    values=new float[3];
                    values[0]=this.maxScale;
                    values[1]=this.minScale;
                    values[2]=this.maxScale;
                    break;
                case 2:
                    values=new float[5];
                    values[0]=this.maxScale;
                    values[1]=this.minScale;
                    values[2]=this.minScale+0.2f;
                    values[3]=this.maxScale;
                    values[4]=this.maxScale;
                    break;
                case 3:
                    values=new float[7];
                    values[0]=this.minScale;
                    values[1]=this.maxScale;
                    values[2]=this.minScale+0.2f;
                    values[3]=this.maxScale;
                    values[4]=this.minScale+0.3f;
                    values[5]=this.maxScale;
                    values[6]=this.maxScale;
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + this.grade);
            }
            zoomAnim = ValueAnimator.ofFloat(values).setDuration(scalDuration);
            zoomAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            zoomAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    sf = (float) valueAnimator.getAnimatedValue();
                }
            });
            zoomAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ending or cancelling the zoom finishes the task and restarts the star blink
                    // counter.
                    isEnd = true;
                    frame = 0;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isEnd = true;
                    frame = 0;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            animationSet = new AnimatorSet();

            // The zoom starts only after the flight ends, so point already holds the end position
            // when sf becomes non-zero.
            animationSet.play(moveAnim).before(zoomAnim);

            // Example: delay 150 ms and sequence 2 give a 300 ms start delay, staggering gifts
            // launched together.
            animationSet.setStartDelay(delay*delaySequence);
            animationSet.start();
        }else{
            throw new IllegalArgumentException("grade must be 1 or 2 or 3,before invoke init method,must  invoke setGrade method");
        }
    }



    /**
     * During the flight (isStart set, isEndMove not yet) the bitmap is drawn unscaled. After the
     * flight it is drawn scaled by sf with stars; nothing is drawn once isEnd is set or the bitmap
     * is recycled.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // 1、绘制平移时候，图片
        if(bitmap!=null && !isEnd && !isEndMove && isStart){
            if(point!=null){
                if(!bitmap.isRecycled()){

                    // The matrix is identity here, because it starts that way and is reset after
                    // each flight frame. Only the translation applies, putting the bitmap centre
                    // on point.
                    matrix.postTranslate(point.x-dx, point.y-dy);
                    canvas.drawBitmap(bitmap, matrix, paint);
                    matrix.reset();
                }
            }
        }

        // 2、绘制放大缩小时候图片
        if(bitmap!=null && this.sf!=0f && !isEnd && !bitmap.isRecycled()){
            // Scales about the bitmap centre, and the translate puts that centre on point.
            // Example: sf 1.7 with dx=dy=40 keeps the pivot (40,40) fixed and then moves it to
            // point.
            matrix.setScale(sf, sf, dx, dy);

            matrix.postTranslate(point.x-dx, point.y-dy);
            canvas.drawBitmap(bitmap, matrix, paint);
            //绘制星星点
                drawStar(canvas,paint);
        }
    }

    /**
     * Frame counter for the star blink; the zoom end and cancel listeners reset it.
     */
    int frame;

    /**
     * 在礼物周围交替绘制两组闪烁的星星点
     */
    private void drawStar(Canvas canvas,Paint paint){
        // frame%8 of 0 to 4 draws star indices 0–4, and 5 to 7 draws indices 6–10. So the two
        // groups alternate, with the first shown five frames out of eight.
        if(grade== 3 && starBitmap!=null && points!=null && !starBitmap.isRecycled()){
            int startIndex=0,endIndex=5;
            frame++;
            if(frame%8<=4){
                startIndex=0;
                endIndex=5;
            }else{
                startIndex=6;
                endIndex=11;
            }
            StarPoint point;
            for ( int i = startIndex; i < endIndex; i++) {
                point =points.get(i);
                matrix.setScale(point.scale,point.scale,point.scaleWidth,point.scaleWidth);
                matrix.postTranslate(point.x, point.y);
                paint.setAlpha(point.alpha);
                canvas.drawBitmap(starBitmap, matrix, paint);
            }

            // Clears all settings on the caller's Paint, including the alpha the stars set.
            paint.reset();
        }

    }

    /**
     * Cancelling fires the cancel listeners. isEnd is also set here for a task whose animator set
     * was never built.
     */
    @Override
    public boolean end() {
        if(animationSet!=null){
            animationSet.cancel();
        }
        isEnd = true;
        return true;
    }

    /**
     * On the first call after ending, the stars go back to the pool and the list is nulled, so
     * later calls do not release the same points again.
     */
    @Override
    public boolean isEnd() {
        if(isEnd){
            if(points!=null){
                LogUtils.e(TAG,"isEnd recycle point"+points.size());
                for (StarPoint point:points){
                    point.recycle();
                }
                points.clear();
                points=null;
            }
        }
        return isEnd;
    }

    /**
     * init runs on the handler's thread, which needs a Looper for ValueAnimator.start. setBitmap
     * and setGrade have to be called before this task runs.
     */
    @Override
    public void asynInit(Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GiftStaticTaskImpl.this.init(bitmap);
            }
        });
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    /**
     * Quadratic Bezier from point1 to point2 with centerPoint as the control point. It reuses the
     * outer point field as the result, so no Point is allocated per frame.
     */
    private class BezierEvaluator implements TypeEvaluator<Point> {
        private Point centerPoint;

        public BezierEvaluator(Point point) {
            centerPoint = point;
        }

        @Override
        public Point evaluate(float t, Point point1, Point point2) {
            if(point==null){
                point=new Point();
            }
            // B(t) = (1-t)²·P0 + 2t(1-t)·C + t²·P2, truncated to int. Example: t=0.5, P0.y=1000,
            // C.y=400, P2.y=430 gives 250+200+107.5, stored as 557.
            int x = (int) ((1 - t) * (1 - t) * point1.x + 2 * t * (1 - t)
                    * centerPoint.x + t * t * point2.x);
            int y = (int) ((1 - t) * (1 - t) * point1.y + 2 * t * (1 - t)
                    * centerPoint.y + t * t * point2.y);
            point.x=x;point.y=y;
            return point;
        }
    }

    /**
     * Point carrying a star's alpha, scale and pivot, kept in a static pool of up to 30 shared by
     * all tasks of this class.
     */
    static class StarPoint extends Point{

        private static final Pools.SynchronizedPool<StarPoint> sPool = new Pools.SynchronizedPool<>(30);

        public static StarPoint obtain() {
            StarPoint point = sPool.acquire();
            if(point!=null){
                LogUtils.e(TAG,"obtain StarPoint2");
            }
            return (point != null)? point : new StarPoint();
        }

        public void recycle(){
            LogUtils.e(TAG,"recycle StarPoint");
            sPool.release(this);
        }

        int alpha;
        float scale;
        int scaleWidth;

        @Override
        public String toString() {
            return "StarPoint{" +
                    "alpha=" + alpha +
                    ", scale=" + scale +
                    ", scaleWidth=" + scaleWidth +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }
    }
}
