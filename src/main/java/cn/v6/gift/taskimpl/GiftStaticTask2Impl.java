/*
 * Animates and draws one gift bitmap on a surface. setGrade sets the grade, star bitmap and
 * stagger; setBitmap supplies the gift image; asynInit then runs init on a Handler thread, which
 * builds an AnimatorSet that places the gift and then pulses its scale. The animator listeners
 * write shared fields (point, sf, isEnd, frame), and draw reads them on each frame to position and
 * scale the bitmap around its centre. At grade 3, twelve pooled star points are scattered around
 * the end position and blinked in two groups, and isEnd hands them back to the pool once the
 * animation is over.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GiftStaticTask2Impl implements StaticSurfaceAsynInitDraw {
    private static final String TAG = "GiftStaticBean2";

    public Point starPoint;
    public Point midPoint;
    public Point endPoint;
    private ValueAnimator moveAnim, zoomAnim;
    AnimatorSet animationSet;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    /**
     * Current gift centre in surface pixels. BezierEvaluator writes into this same object and the
     * move listener assigns it, so draw centres the bitmap on it.
     */
    public Point point;
    /**
     * Current zoom factor from zoomAnim; it stays 0 until the zoom animator emits its first value,
     * and draw uses that 0 to skip the zoom branch.
     */
    private float sf = 0f;

    public boolean isEnd = false;
    private boolean isEndMove = false;
    private boolean isStart=false;

    /**
     * Half the gift bitmap's width and height, set in init; used as the scale pivot, as the offset
     * that centres the bitmap on point, and as the half-size of the star scatter square.
     */
    int dx,dy;

    private float maxScale=1.0f;
    private float minScale=0.7f;
    private int scalDuration=300;

    //1、2、3 级别
    private int grade=1;
    boolean hasInit;
    /**
     * Ratio that scales the bitmap to a fixed on-screen width, computed in init.
     */
    float relaScaleRate=1;

    Random random;
    private List<StarPoint> points;

    public long delay;
    /**
     * Multiplied by delay to give the AnimatorSet start delay, so tasks with higher sequence
     * numbers start later.
     */
    public int delaySequence;

    private Bitmap starBitmap;
    /**
     * At construction the bitmap field has not been given a value by setBitmap, so init returns at
     * its null check; the animators are built later through asynInit.
     */
    public GiftStaticTask2Impl(Point startPoint, Point endPoint, long delay, int sequence,boolean isLightList) {
        midPoint = new Point();
        // Computed from endPoint before init moves endPoint down by the bitmap height, so the
        // control point sits 50dp above the end point as it was passed in.
        midPoint.y=endPoint.y- DensityUtil.dip2px(50);
        //中点与起点的x距离为起点与终点的x距离的60%
        midPoint.x= (int) (startPoint.x+(endPoint.x-startPoint.x)*0.6);
        this.endPoint=endPoint;
        this.delay=delay;
        this.delaySequence=sequence;
        // Copied so that lowering it by 10dp for grade 3 in init leaves the caller's Point
        // unchanged.
        starPoint=new Point(startPoint);
        this.endPoint=endPoint;
        if(!isLightList){
            init(bitmap);
        }
    }

    /**
     * Must be called before init runs, since init reads grade, starBitmap, delay and
     * delaySequence. For grades 1 to 3 it also fixes the zoom duration at 400 ms; other grades
     * leave the earlier values.
     */
    public void setGrade(int grade,Bitmap bitmap,int sequence,long delayDuration){
        this.grade=grade;
        this.starBitmap=bitmap;
        this.delaySequence=sequence;
        this.delay=delayDuration;
        if(grade==1 || grade==2 || grade==3){
            maxScale=1.0f;
            minScale=0.8f;
            scalDuration=400;
        }
    }


    /**
     * Fills points with twelve pooled stars, but only for grade 3 with a star bitmap. It needs dx
     * from init, so it runs after dx is set.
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
                    point.alpha = 255;
                } else {
                    point.alpha = (int) (random.nextFloat() * 255f);
                    if (point.alpha < 50){
                        point.alpha+=50;
                    }
                }

                // Example: endPoint (500,800), dx=dy=60, rx=30, ry=90, star width 20 (halfWidth
                // 10) gives x=500-60+30-10=460 and y=800-60+90-10=820, the top-left corner for
                // drawing the star.
                point.x = endPoint.x - dx + rx - halfWidth;
                point.y = endPoint.y - dy + ry - halfWidth;
                point.scale = scale;
                // Half the star width, which drawStar uses as the pivot so each star scales about
                // its own centre.
                point.scaleWidth = halfWidth;

                points.add(point);
            }
        }
    }


    public GiftStaticTask2Impl(Point startPoint, Point endPoint,boolean isLightList) {
        this(startPoint, endPoint,0,0,isLightList);
    }

    /**
     * Runs once per task; it needs a non-null bitmap and sets hasInit, so later calls return at
     * once. A grade of 0 or less throws.
     */
    private void init(Bitmap bitmap){
        if(bitmap==null){
            return;
        }
        if(hasInit){
            return;
        }
        // Mutates the Point passed to the constructor, so the caller sees endPoint moved down by
        // the bitmap height.
        endPoint.y+=bitmap.getHeight();
        dx = bitmap.getWidth() / 2;
        dy = bitmap.getHeight() / 2;
        hasInit=true;
        if(grade>0){
            if(grade==3){
                starPoint.y-=DensityUtil.dip2px(10);
                calculateStarPoints();
            }
            BezierEvaluator bezierEvaluator = new BezierEvaluator(midPoint);
            // Both ends are starPoint and the duration is 0, so the animator jumps to fraction 1,
            // where the Bezier gives exactly starPoint; point is set there before the zoom begins.
            moveAnim = ValueAnimator.ofObject(bezierEvaluator, starPoint,starPoint);
            moveAnim.setDuration(0);
            moveAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    point = (Point) animation.getAnimatedValue();
                }
            });
            float bitmapWidth=bitmap.getWidth();
            float dstWidth= DensityUtil.dip2px(40);
            if(this.grade==3){
                dstWidth=DensityUtil.dip2px(60);
            }
            // Example: 40dp at density 3 is 120px, and a 240px-wide bitmap gives 120/240 = 0.5.
            relaScaleRate= dstWidth/(bitmapWidth*1f);

            // Zoom factor goes 2.7 to 2 to 2.7 over scalDuration, which is 300 ms by default and
            // 400 ms after setGrade with grades 1 to 3.
            zoomAnim = ValueAnimator.ofFloat(2.7f,2f,2.7f).setDuration(scalDuration);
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
                    // Setting isEnd stops both draw branches, and resetting frame restarts the
                    // star blink cycle.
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

            // Sequencing the animators guarantees point has been set by moveAnim before zoomAnim
            // produces a non-zero sf, which the zoom branch of draw needs.
            animationSet.play(moveAnim).before(zoomAnim);

            // Example: delay 100 ms with sequence 3 starts this task after 300 ms.
            animationSet.setStartDelay(delay*delaySequence);
            animationSet.start();
        }else{
            throw new IllegalArgumentException("grade must be 1 or 2 or 3,before invoke init method,must  invoke setGrade method");
        }
    }



    /**
     * Draws the moving bitmap while the move phase runs, then the scaled bitmap plus stars once
     * zoom values arrive. Both branches need a bitmap that is not recycled.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // 1、绘制平移时候，图片
        if(bitmap!=null && !isEnd && !isEndMove && isStart){
            if(point!=null){
                    if(!bitmap.isRecycled()){
                        paint.setAlpha(255);
                        // Scales about the bitmap centre (dx,dy); the translate then moves that
                        // centre onto point. The matrix is reset afterwards so the next use starts
                        // from identity.
                        matrix.setScale(this.relaScaleRate,this.relaScaleRate,dx,dy);

                        matrix.postTranslate(point.x-dx, point.y-dy);
                        canvas.drawBitmap(bitmap, matrix, paint);

                        matrix.reset();
                    }
            }
        }

        // 2、绘制放大缩小时候图片
        if(bitmap!=null && this.sf!=0f && !isEnd && !bitmap.isRecycled()){
           paint.setAlpha(255);
            matrix.setScale(sf, sf, dx, dy);

            // Example: sf=2, dx=dy=50 and point (300,400): the pivot (50,50) stays fixed under
            // scaling, and translating by (250,350) puts the bitmap centre on (300,400).
            matrix.postTranslate(point.x-dx, point.y-dy);
            canvas.drawBitmap(bitmap, matrix, paint);
            //绘制星星点
                drawStar(canvas,paint);
        }
    }

    /**
     * Counts star frames for the blink; zoomAnim's end and cancel listeners reset it to 0.
     */
    int frame;

    /**
     * 在礼物周围交替绘制两组闪烁的星星点
     */
    private void drawStar(Canvas canvas,Paint paint){
        // frame%8 from 0 to 4 draws indices 0–4, and 5 to 7 draws indices 6–10. So the first group
        // shows on five of every eight frames and the second on three.
        if(grade== 3 && starBitmap!=null && points!=null ){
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

            // Clears every setting on the caller's Paint, not only the alpha set for the stars.
            paint.reset();
        }

    }

    /**
     * Cancelling the set fires the cancel listeners. isEnd is also set directly, which covers a
     * task whose init never built the set.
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
     * Once ended, it returns the star points to the pool and nulls the list. Repeated calls
     * therefore do not release the same objects twice, which Pools rejects with an exception.
     */
    @Override
    public boolean isEnd() {
        if(isEnd){
            if(points!=null){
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
     * init runs on the handler's thread, so that thread needs a Looper, because
     * ValueAnimator.start requires one. setBitmap and setGrade must come before the posted task
     * runs.
     */
    @Override
    public void asynInit(Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                init(bitmap);
            }
        });
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    /**
     * Quadratic Bezier between the two animated points with centerPoint as the control point. It
     * writes into the outer point field and returns that same object, so one Point is reused on
     * every frame.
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
            // B(t) = (1-t)²·P0 + 2t(1-t)·C + t²·P2, truncated to int. Example: t=0.5, P0.x=100,
            // C.x=350, P2.x=600 gives 25+175+150=350.
            int x = (int) ((1 - t) * (1 - t) * point1.x + 2 * t * (1 - t)
                    * centerPoint.x + t * t * point2.x);
            int y = (int) ((1 - t) * (1 - t) * point1.y + 2 * t * (1 - t)
                    * centerPoint.y + t * t * point2.y);
            point.x=x;point.y=y;
            return point;
        }
    }

    /**
     * A Point that also carries the alpha, scale and pivot for one star. calculateStarPoints
     * overwrites every field, so values left over from a recycled instance do no harm.
     */
    static class StarPoint extends Point{

        /**
         * One static pool shared by all tasks of this class. It keeps at most 30 released points,
         * and releases beyond that are dropped.
         */
        private static final Pools.SynchronizedPool<StarPoint> sPool = new Pools.SynchronizedPool<>(30);

        public static StarPoint obtain() {
            StarPoint point = sPool.acquire();
            return (point != null)? point : new StarPoint();
        }

        public void recycle(){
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
