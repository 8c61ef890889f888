/*
 * Animates a love-style static gift by driving one or several GiftStaticLoveTaskImpl items that
 * share one bitmap, behind the StaticSurfaceAsynInitDraw contract. One constructor builds a single
 * item and the other builds a list of items. asynInit posts their init to a handler, draw paints
 * every item each frame, and isEnd or end poll or stop them. Once finished, the shared
 * RecyclingBitmapDrawable is marked as no longer displayed and dropped, and the sticky isEnd flag
 * stops any further polling.
 */
package cn.v6.gift.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import cn.v6.gift.draw.StaticSurfaceAsynInitDraw;
import cn.v6.gift.giftutils.CalculateCoorDinatesLove;
import cn.v6.gift.giftutils.RecyclingBitmapDrawable;
import cn.v6.gift.taskimpl.GiftStaticLoveTaskImpl;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;

public class GiftStaticLoveTask implements StaticSurfaceAsynInitDraw {

	public final static String TAG = "GiftStaticTask";
	/**
	 * Sticky: once true, isEnd and end return it without touching the items again.
	 */
	private boolean isEnd = false;
	private GiftStaticLoveTaskImpl giftStaticBean;
	private ArrayList<GiftStaticLoveTaskImpl> arrayList;
	/**
	 * Kept only so it can be marked not displayed when the animation finishes; it is null
	 * afterwards.
	 */
	private RecyclingBitmapDrawable bitmapDrawable;

	public GiftStaticLoveTask(CalculateCoorDinatesLove coordinates, RecyclingBitmapDrawable bitmap) {
		bitmapDrawable = bitmap;
		giftStaticBean = new GiftStaticLoveTaskImpl(bitmap.getBitmap(), coordinates.startPoint(), coordinates.endPoint(), coordinates.getRandmDistance());
	}

	public GiftStaticLoveTask(CalculateCoorDinatesLove coordinates, RecyclingBitmapDrawable bitmap, int currentCount) {
		bitmapDrawable = bitmap;
		arrayList = new ArrayList<>(currentCount);
		// Items share one total time budget: more than 5 items get 2000 ms, otherwise 800 ms,
		// split evenly. For example, 8 items give 250 ms each, and 3 items give 266 ms after
		// truncation.
		int commomDuration = currentCount > 5 ? 2000 : 800;
		float mDuration = commomDuration / (float) currentCount;
		for (int i = 0; i < currentCount; i++) {
			GiftStaticLoveTaskImpl staticBean = new GiftStaticLoveTaskImpl(bitmap.getBitmap(), coordinates.startPoint(), coordinates.endPoint(), i, (int) mDuration, coordinates.getRandmDistance(), true);
			arrayList.add(staticBean);
		}
	}

	@Override
	public boolean isEnd() {
		if (!isEnd) {
			if (giftStaticBean != null) {
				isEnd = giftStaticBean.isEnd();
			}
			// Each item is queried in turn, and the flag keeps the last item's answer.
			if (arrayList != null && arrayList.size() > 0) {
				for (GiftStaticLoveTaskImpl staticBean : arrayList) {
					isEnd = staticBean.isEnd();
				}
			}
			if (isEnd) {
				if (bitmapDrawable != null) {
					bitmapDrawable.setIsDisplayed(false);
					LogUtils.e(TAG, "isEnd recycle bitmap");
					bitmapDrawable = null;
				}
			}
		}
		return isEnd;
	}

	@Override
	public boolean end() {
		if (!isEnd) {
			if (giftStaticBean != null) {
				isEnd = giftStaticBean.end();
			}
			if (arrayList != null && arrayList.size() > 0) {
				for (GiftStaticLoveTaskImpl staticBean : arrayList) {
					isEnd = staticBean.end();
				}
			}
			// The release below runs at most once, because the sticky flag blocks re-entry.
			if (isEnd) {
				if (bitmapDrawable != null) {
					LogUtils.e(TAG, "isEnd recycle bitmap");
					bitmapDrawable.setIsDisplayed(false);
					bitmapDrawable = null;
				}
			}
		}
		return isEnd;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (giftStaticBean != null) {
			giftStaticBean.draw(canvas, paint);
		}
		if (arrayList != null && arrayList.size() > 0) {
			for (GiftStaticLoveTaskImpl staticBean : arrayList) {
				staticBean.draw(canvas, paint);
			}
		}
	}

	@Override
	public void asynInit(Handler hanler) {
		// Init runs on the handler's thread rather than the caller's; with a null handler the
		// items are never initialised.
		if (hanler != null) {
			hanler.post( new Runnable() {
				@Override
				public void run() {
					if (giftStaticBean != null) {
						giftStaticBean.init();
					}
					if (arrayList != null && arrayList.size() > 0) {
						for (GiftStaticLoveTaskImpl staticBean : arrayList) {
							staticBean.init();
						}
					}
				}
			});
		}
	}

	@Override
	public void setBitmap(Bitmap bitmap) {

	}
}
