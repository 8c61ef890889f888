/*
 * Wraps one GiftStaticLoveNumTaskImpl that draws the like count, and forwards drawing and lazyInit
 * to it. When the impl reports it has ended, recycle hands both the impl and this task back to
 * StaticDrawHelper's pool. hasRecycled keeps that handoff to once. setNumber and
 * setCalculateCoorDinates update the impl in place, so a pooled task can show a new count at a new
 * position.
 */
package cn.v6.gift.tasks;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;

import cn.v6.gift.draw.StaticSurfaceRecycleDraw;
import cn.v6.gift.giftutils.CalculateCoorDinatesLove;
import cn.v6.gift.giftutils.StaticDrawHelper;
import cn.v6.gift.taskimpl.GiftStaticLoveNumTaskImpl;
import cn.v6.giftbox.tasks.StaticSurfaceTextDraw;
import cn.v6.v6library.utils.LogUtils;

/**
 * 点赞动画
 * 
 */
public class GiftStaticLoveNumTask implements StaticSurfaceTextDraw, StaticSurfaceRecycleDraw {

	public static final String TAG = "GiftStaticLoveNumTask";
	private GiftStaticLoveNumTaskImpl giftStaticBean;

	private boolean isEnd = false;

	/** 是不是已经回收了=============================开始*/
	public boolean hasRecycled;
	/** 是不是已经回收了=============================结束*/
	
	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public GiftStaticLoveNumTask() {
		hasRecycled = false;
	}
	
	public GiftStaticLoveNumTask(CalculateCoorDinatesLove calculateCoorDinates, int number, StaticDrawHelper staticDrawHelper) {
		this.number = number;
		this.calculateCoorDinates = calculateCoorDinates;
		giftStaticBean = new GiftStaticLoveNumTaskImpl("" + this.number, this.calculateCoorDinates.getNumPoint(), true);
		this.staticDrawHelper = staticDrawHelper;
		hasRecycled = false;
	}

	@Override
	public boolean isEnd() {
		// Until the end is seen, each poll asks the impl and then calls recycle, which does
		// nothing unless the impl has just reported its end.
		if (!isEnd) {
			isEnd = giftStaticBean.isEnd();
			recycle();
		}
		return isEnd;
	}

	@Override
	public boolean end() {
		if (!isEnd) {
			// Takes the impl's result as the end state; no recycling happens in this method.
			isEnd = giftStaticBean.end();
		}
		return isEnd;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (giftStaticBean != null) {
			giftStaticBean.draw(canvas, paint);
		}
	}

	@Override
	public void lazyInit() {
		if (giftStaticBean != null) {
			giftStaticBean.lazyInit();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint, LinearGradient shader) {
		if (giftStaticBean != null) {
			giftStaticBean.draw(canvas, paint, shader);
		}
	}
	
	@Override
	public void recycle() {
		// Both conditions are needed: recycling happens only after the end, and only once per
		// hasRecycled reset, so the same object is not released to the pool twice.
		if (isEnd && !hasRecycled) {
			LogUtils.e(TAG, "isEnd recycle object to pools start");
			if (giftStaticBean != null) {
				giftStaticBean.recycle();
			}
			// Passes this wrapper itself to the helper's pool, so staticDrawHelper must be set;
			// the no-argument constructor leaves it null.
			staticDrawHelper.recycle(GiftStaticLoveNumTask.this);
			hasRecycled = true;
			LogUtils.e(TAG, "isEnd recycle object to pools end");
		}
	}

	/**
	 * Replaces the coordinate source and moves the existing impl to its new number point.
	 */
	public void setCalculateCoorDinates(CalculateCoorDinatesLove insClass) {
		calculateCoorDinates = insClass;
		if (giftStaticBean != null) {
			giftStaticBean.setPoint(calculateCoorDinates.getNumPoint());
		}
	}
	/**====================================================================================================主要变量==========================================================*/
	private CalculateCoorDinatesLove calculateCoorDinates;// 计算坐标类

	// 池,用来存放需要循环利用的对象
	private StaticDrawHelper staticDrawHelper;

	// 点赞个数
	private int number;
	
	/**
	 * Updates both the stored count and the text the impl draws, passed as its decimal string.
	 */
	public void setNumber(int number) {
		this.number = number;
		if (giftStaticBean != null) {
			giftStaticBean.setNum("" + number);
		}
	}

}
