/*
 * Moves one gift bitmap from a start point to an end view's on-screen position along a cubic
 * Bezier curve, then plays a bounce-like scale animation at the end point. The constructor fixes
 * the start, mid and end points. setBitmap must supply the bitmap before init runs, and asynInit
 * posts init to a Handler. init builds a 600 ms move animator and a 1000 ms zoom animator and
 * chains them in an AnimatorSet. Their listeners write the shared point, sf and state flags, which
 * draw reads on each frame to decide which phase to paint.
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
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.util.Pools;

import cn.v6.gift.draw.StaticSurfaceAsynInitDraw;
import cn.v6.gift.giftutils.RadioCalculateStaticCoorDinates;
import cn.v6.v6library.utils.DensityUtil;

import java.util.List;
import java.util.Random;

/**
 * 普通静态（包括爱心）任务
 * 
 */
public class RadioGiftStaticTask2Impl implements StaticSurfaceAsynInitDraw {

	private static final String TAG = "GiftStaticBean2";

	/** 单个礼物对象==================================== */
	int dx;// 礼物图片的中心点x
	/**
	 * dx and dy are half the bitmap's width and height, used as the scale pivot so the bitmap
	 * scales about its own center.
	 */
	int dy;// 礼物图片的中心点y
	private int adjustY;// 这个值不加,图片在屏幕底部会超出屏幕

	private Matrix matrix = new Matrix();
	/**
	 * Current zoom scale. It stays 0 until zoomAnim first updates it, which keeps the second
	 * branch of draw silent during the move phase.
	 */
	private float sf = 0f;
	public boolean isEnd = false;//是否结束了,结束了需要回收所需要的资源,在asynInit里初始化的资源也需要记得回收
	private boolean isEndMove = false;//移动到最大值就结束了
	private boolean isStart = false;//开始移动
	
	// bitmap
	private Bitmap bitmap;

	private ValueAnimator moveAnim, zoomAnim;

	// move effects==============================================================开始

	// 作为bitmap初始位置
	public Point starPoint;

	// 作为贝塞尔曲线绘制的点
	public Point point; //移动到的当前位置

	//记录移动的进度值
	private float mCurMoveRatio;

	public Point midPoint;
	public Point endPoint;

	// 贝塞尔曲线
	private class BezierEvaluator implements TypeEvaluator<Point> {
		/**
		 * Used as both inner control points of the cubic curve, so the path bends toward this
		 * single point.
		 */
		private Point centerPoint;

		public BezierEvaluator(Point centerPoint) {
			this.centerPoint = centerPoint;
		}

		@Override
		public Point evaluate(float time, Point startValue, Point endValue) {
			// One Point instance is reused and returned on every frame, so point always refers to
			// the latest evaluated position.
			if (point == null)
				point = new Point();

			float f = 1 - time;
			// Standard cubic Bezier with both control points equal; at time 0.5 each factor of f
			// is 0.5, giving x = 0.125·start + 0.75·center + 0.125·end, so with start 100, center
			// 300 and end 600 that is 12.5 + 225 + 75 = 312.
			int x = (int) (startValue.x * f * f * f + 3
					* centerPoint.x * time * f * f + 3
					* centerPoint.x * time * time * f + endValue.x
					* time * time * time);
			int y = (int) (startValue.y * f * f * f + 3
					* centerPoint.y * time * f * f + 3
					* centerPoint.y * time * time * f + endValue.y
					* time * time * time);
			point.x = x;
			point.y = y;
			return point;
		}
	}

	public int delaySequence;// 由动画开始延迟确定
	public long delay;

	AnimatorSet animationSet;
	private RadioCalculateStaticCoorDinates mCoorDinates;
	
	public RadioGiftStaticTask2Impl(RadioCalculateStaticCoorDinates coorDinates, long delay, int delaySequence, boolean pauseInit) {
		mCoorDinates = coorDinates;
		midPoint = new Point();
		endPoint = new Point();
		
		/**
		 * 如果是观众,就只判断礼物篓子
		 */
		View endView = mCoorDinates.getEndView();
		if (endView != null) {
			int[] loc = new int[2];
			// getLocationOnScreen fills loc with the view's top-left corner in screen coordinates.
			endView.getLocationOnScreen(loc);
			endPoint.x = loc[0];
			endPoint.y = loc[1];
			// 加上状态栏高度
			endPoint.y += DensityUtil.getStatusBarHeight();
		}

		Point start = mCoorDinates.startPoint();
		// Mid y lies halfway between start and end; with start.y 1000 and end.y 200 it is 200 -
		// (-800)/2 = 600.
		midPoint.y = endPoint.y - (endPoint.y - start.y) / 2;
		// nextInt(6) + 2 picks 2 to 7, so the control x falls 20% to 70% of the way across; for
		// start.x 100, end.x 600 and a pick of 4, 100 + 500·4/10 = 300.
		midPoint.x = start.x + (endPoint.x - start.x) * (new Random().nextInt(6) + 2) / 10;
		
		this.delay = delay;
		this.delaySequence = delaySequence;
		
		starPoint = new Point(start);
		
		if (!pauseInit) {
			this.init(bitmap);
		}
		
	}
	
	public RadioGiftStaticTask2Impl(RadioCalculateStaticCoorDinates coorDinates, boolean pauseInit) {
		this(coorDinates, 0, 0, pauseInit);
	}

	
	boolean hasInit;
	private void init(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (hasInit)
			return;
		// A start point with either coordinate 0 makes init return before hasInit is set, so a
		// later call can still run it.
		if (starPoint.x == 0 || starPoint.y == 0) {
			return;
		}
		
		dx = bitmap.getWidth() / 2;
		dy = bitmap.getHeight() / 2;  
		adjustY = dy;
		// Set before the animators are built, so any repeated init call returns early and builds
		// no second AnimatorSet.
		hasInit = true;
		
		if (mCoorDinates != null) {//观众
			View endView = mCoorDinates.getEndView();
			if (endView != null) {
				// 终点水平居中到目标view
				int bw = (endView.getWidth() - bitmap.getWidth()) / 2;
				endPoint.x += bw;
			}
		}
		
		moveAnim = ValueAnimator.ofObject(new BezierEvaluator(midPoint), starPoint, endPoint);
		moveAnim.setDuration(600);
		moveAnim.setInterpolator(new DecelerateInterpolator());
		moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {// 动画开始时，也会进这个方法
				point = (Point) animation.getAnimatedValue();
				mCurMoveRatio = animation.getAnimatedFraction();
			}
		});
		moveAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				isStart = true;
				mCurMoveRatio = 0f;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isEndMove = true;
				mCurMoveRatio = 0f;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isEnd = true;
				mCurMoveRatio = 0f;
			}
		});

		// Keyframes spread evenly over the 1000 ms: the scale grows from 0.6 to an overshoot of
		// 1.2, then settles near 1.
		zoomAnim = ValueAnimator.ofFloat(0.6f,0.85f, 1.2f, 0.9f, 1f, 0.9f).setDuration(1000);
		zoomAnim.setInterpolator(new DecelerateInterpolator());
		zoomAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				sf = (Float) animation.getAnimatedValue();
			}
		});
		zoomAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isEnd = true;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isEnd = true;
			}
		});

		animationSet = new AnimatorSet();
		animationSet.play(moveAnim).before(zoomAnim);
		// Staggers tasks that share a delay; a delay of 100 with sequence 3 starts this set after
		// 300 ms.
		animationSet.setStartDelay(delay * delaySequence);
		animationSet.start();
	}

	// move effects==============================================================结束

	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		// Move phase: draws at a fixed 0.6 scale and alpha 200 only after the move has started and
		// before it ends.
		if (bitmap != null && !isEnd && !isEndMove && isStart && point != null && !bitmap.isRecycled()) {
			paint.setAlpha(200);
			matrix.setScale(0.6f, 0.6f, dx, dy);//对中点进行缩放
			matrix.postTranslate(point.x , point.y - adjustY);//对中点进行平移
			canvas.drawBitmap(bitmap, matrix, paint);
			matrix.reset();
		}

		// Zoom phase: sf is non-zero only once zoomAnim has run, and point still holds the final
		// move position.
		if (bitmap != null && sf != 0f && !isEnd && !bitmap.isRecycled()) {
			paint.setAlpha(255);
			matrix.setScale(sf, sf, dx, dy);//以中点为缩放
			matrix.postTranslate(point.x, point.y - adjustY);//移动到指定位置
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	@Override
	public boolean end() {
		if (animationSet != null) {
			animationSet.cancel();
		}
		isEnd = true;
		return true;
	}

	@Override
	public boolean isEnd() {
		if (isEnd && points != null) {
			for (StarPoint c : points) {
				c.recycle();
			}
			points.clear();
			points = null;
		}
		return isEnd;
	}

	@Override
	public void asynInit(Handler hanler) {
		// init runs on the handler's thread and reads the bitmap field at that moment, so
		// setBitmap must happen before the posted runnable executes.
		hanler.post(new Runnable() {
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
	
	/**====================================================================================================   光芒星点=================================================================================================================   */
	static class StarPoint extends Point {
		

		/**
		 * Keeps up to 30 released StarPoint objects. recycle does not clear alpha, scale,
		 * scaleWidth or the coordinates, so a caller of obtain must set every field.
		 */
		private static final Pools.SynchronizedPool<StarPoint> sPool =
		        new Pools.SynchronizedPool<StarPoint>(30);
		
		  public static StarPoint obtain() {
		        StarPoint instance = sPool.acquire();
		        return (instance != null) ? instance : new StarPoint();
		    }
		
		int alpha;
		float scale;
		int scaleWidth;
		
		public void recycle() {
			sPool.release(this);
		}
		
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
	
	private List<StarPoint> points;

}
