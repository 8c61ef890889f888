/*
 * Plays an ordinary static gift as one animated instance, or as up to ten staggered instances of
 * GiftStaticTask2Impl. asynInit fetches the gift bitmap, first from LowNumBitmapCache and
 * otherwise through the image loader, then gives the same bitmap to every instance. After that it
 * starts each instance's init through the handler. draw, end and isEnd fan out to the instances.
 * On completion the shared drawable is marked as no longer displayed and any pending image
 * subscription is disposed.
 */
package cn.v6.gift.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.v6.gift.draw.StaticSurfaceAsynInitDraw;
import cn.v6.gift.giftutils.CalculateCoorDinatesInterface;
import cn.v6.gift.giftutils.LowNumBitmapCache;
import cn.v6.gift.giftutils.RecyclingBitmapDrawable;
import cn.v6.gift.taskimpl.GiftStaticTask2Impl;
import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.image.V6ImageInfo;
import cn.v6.v6library.image.V6ImageLoader;
import cn.v6.v6library.utils.BitmapUtils;
import cn.v6.v6library.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * 礼物：普通静态礼物（包括爱心）
 */
public class GiftStatic2Task implements StaticSurfaceAsynInitDraw {
	public static final String TAG = "GiftStaticTask";
	private int currentNum;
	/** 多个礼物对象==================================== */
	private ArrayList<GiftStaticTask2Impl> arrayList;
	/** 单个礼物对象==================================== */
	private StaticSurfaceAsynInitDraw giftStaticTaskImpl;

	private boolean isEnd = false;

	private String imgUrl;

	private RecyclingBitmapDrawable staticDrawable;

	public GiftStatic2Task(int giftNum, CalculateCoorDinatesInterface insClass, String imgUrl, int grade) {

		isEnd = false;
		this.imgUrl = imgUrl;
		// Caps the number of animated copies at 10, whatever the gift count.
		if (giftNum > 10) {
			this.currentNum = 10;
		} else {
			this.currentNum = giftNum;
		}
		// A count of 1, 0 or less uses the single instance, so arrayList stays null in that mode.
		if (this.currentNum <= 1) {
			giftStaticTaskImpl = new GiftStaticTask2Impl(insClass.startPoint(), insClass.endPoint(), true);
			setEffectGift(grade, giftStaticTaskImpl, 0);
		} else {
			arrayList = new ArrayList<GiftStaticTask2Impl>(currentNum);
			for (int i = 0; i < this.currentNum; i++) {
				// Each copy gets a 100 ms delay and its index as the sequence, and the same index
				// is passed to setGrade.
				GiftStaticTask2Impl giftStaticStartTotalImpl = new GiftStaticTask2Impl(insClass.startPoint(), insClass.endPoint(), 100L,
						i, true);
				setEffectGift(grade, giftStaticStartTotalImpl, i);
				arrayList.add(giftStaticStartTotalImpl);
			}
		}
	}
	
	/**
	 * 因为依附于GiftStaticTask2Impl，所以只能传入该类及其子类
	 * 				可将静态动画的处理写入该类，屏蔽GiftStaticTask2Impl
	 */
	private void setEffectGift(int giftGrade, StaticSurfaceAsynInitDraw giftDraw, int num) {
		// Only GiftStaticTask2Impl instances receive the grade; any other implementation is left
		// unchanged.
		if (giftDraw instanceof GiftStaticTask2Impl) {
			((GiftStaticTask2Impl) giftDraw).setGrade(giftGrade, null, num, 100L);
		}
	}
	
	public void clearDisposable() {
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
			disposable = null;
		}
	}

	@Override
	public boolean isEnd() {
		// Once isEnd is true it stays true, and cleanup runs only on the call that first sees
		// completion.
		if (!isEnd) {
			if (currentNum <= 1) {
				isEnd = giftStaticTaskImpl.isEnd();
			} else {
				for (GiftStaticTask2Impl giftStaticBean : arrayList) {
					// Every instance is queried, and the flag keeps the value returned by the last
					// one in the list.
					isEnd = giftStaticBean.isEnd();
				}
			}
			if (isEnd) {
				if (staticDrawable != null) {
					// Clears the displayed mark that asynInit set, so the cached drawable is no
					// longer held for this task.
					staticDrawable.setIsDisplayed(false);
					LogUtils.e(TAG, "isEnd recycle bitmap");
					staticDrawable = null;
				}
				clearDisposable();
			}
		}
		return isEnd;
	}

	@Override
	public boolean end() {
		if (!isEnd) {
			if (currentNum <= 1) {
				isEnd = giftStaticTaskImpl.end();
			} else {
				for (GiftStaticTask2Impl giftStaticBean : arrayList) {
					isEnd = giftStaticBean.end();
				}
			}
			if (isEnd) {
				if (staticDrawable != null) {
					staticDrawable.setIsDisplayed(false);
					LogUtils.e(TAG, "end recycle bitmap");
					staticDrawable = null;
				}
				clearDisposable();
			}
		}
		return isEnd;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (currentNum <= 1) {
			giftStaticTaskImpl.draw(canvas, paint);
		}else {
			for (GiftStaticTask2Impl giftStaticBean : arrayList) {
				giftStaticBean.draw(canvas, paint);
			}
		}
	}

	private Disposable disposable;// 磁盘缓存使用

	@Override
	public void asynInit(final Handler hanler) {
		if (!TextUtils.isEmpty(imgUrl)) {
			// The cache key is the decimal form of the URL's hashCode, the same key used when the
			// bitmap is stored.
			staticDrawable = LowNumBitmapCache.getBitmapByCacheKey(String.valueOf(imgUrl.hashCode()));
			if (staticDrawable != null) {
				staticDrawable.setIsDisplayed(true);// 防止在设置bitmap完回收这张图片,在end或isEnd里再进行回收
				setBitmapForTaskImpl(hanler);
			} else {
				// On a cache miss, the image is resolved to a local file path and decoded with
				// getSmallBitmapFromLocalPath.
				V6ImageLoader.getInstance().requestImageLocalPath(Uri.parse(imgUrl), "0")
						.map(new Function<V6ImageInfo, Bitmap>() {
							@Override
							public Bitmap apply(V6ImageInfo v6ImageInfo) throws Exception {
								String localPath = v6ImageInfo.getPath();
								return BitmapUtils.getSmallBitmapFromLocalPath(localPath);
							}
						}).subscribe(new Observer<Bitmap>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						GiftStatic2Task.this.disposable = disposable;
					}

					@Override
					public void onNext(Bitmap value) {
						// A null or recycled bitmap is ignored, so the instances never get a
						// bitmap and never start.
						if (value != null && !value.isRecycled()) {
							staticDrawable = new RecyclingBitmapDrawable(ContextHolder.getContext().getResources(), value);
							LowNumBitmapCache.putBitmapByCacheKey(String.valueOf(imgUrl.hashCode()), staticDrawable);
							staticDrawable.setIsDisplayed(true);// 防止在设置bitmap完回收这张图片,在end或isEnd里再进行回收
							setBitmapForTaskImpl(hanler);
						}
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}
				});
			}
		}
	}

	private void setBitmapForTaskImpl(Handler hanler) {
		if (currentNum <= 1) {
			giftStaticTaskImpl.setBitmap(staticDrawable.getBitmap());
		} else {
			for (GiftStaticTask2Impl giftStaticBean : arrayList) {
				giftStaticBean.setBitmap(staticDrawable.getBitmap());
			}
		}
		startInit(hanler);
	}

	public void startInit(Handler hanler) {
		// Without a handler, no instance's init is posted and nothing animates.
		if (hanler == null) {
			return;
		}
		if (currentNum <= 1) {
			giftStaticTaskImpl.asynInit(hanler);
		} else {
			for (GiftStaticTask2Impl giftStaticBean : arrayList) {
				giftStaticBean.asynInit(hanler);
			}
		}
	}

	/**
	 * Left empty; the bitmap reaches the instances only through asynInit.
	 */
	@Override
	public void setBitmap(Bitmap bitmap) {

	}
}
