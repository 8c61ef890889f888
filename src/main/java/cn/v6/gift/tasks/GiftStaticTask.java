/*
 * Shows a static gift as up to ten GiftStaticTaskImpl items moving from a start point to an end
 * point, optionally with an effect grade. The constructor fixes the item count and grades.
 * asynInit fetches the gift image, from LowNumBitmapCache by the URL's hash or else through
 * V6ImageLoader and RxJava, hands it to every item, and only then starts their handler-based init.
 * draw paints each item per frame; isEnd and end poll or stop them and, when finished, release
 * both drawables and dispose the pending image request. A count of one or less takes the
 * single-item field, anything higher takes the list.
 */
package cn.v6.gift.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.v6.gift.draw.StaticSurfaceAsynInitDraw;
import cn.v6.gift.giftutils.CalculateCoorDinates;
import cn.v6.gift.giftutils.LowNumBitmapCache;
import cn.v6.gift.giftutils.RecyclingBitmapDrawable;
import cn.v6.gift.taskimpl.GiftStaticTaskImpl;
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
 * 静态礼物处理类
 */
public class GiftStaticTask implements StaticSurfaceAsynInitDraw {
	public final static String TAG = "GiftStaticTask";
	private ArrayList<GiftStaticTaskImpl> arrayList;
	private GiftStaticTaskImpl giftStaticTaskImpl;
	/**
	 * Gift image loaded from imgUrl; set by asynInit and released when the task ends.
	 */
	private RecyclingBitmapDrawable staticDrawable;
	/**
	 * Drawable from the start-effect resource, used only as the grade-3 bitmap.
	 */
	private RecyclingBitmapDrawable recyclingBitmapDrawable;
	private boolean isEnd = false;
	private String imgUrl;
	private int currentNum;
	/**
	 * Subscription of the image request; disposing it when the task ends stops delivery of a late
	 * result.
	 */
	private Disposable disposable;

	public GiftStaticTask(int currentNum, CalculateCoorDinates coordinates, String imgUrl, int effectType) {
		this.imgUrl = imgUrl;
		recyclingBitmapDrawable = LowNumBitmapCache.getBitmapByResId(cn.v6.gift.R.drawable.gift_static_start);
		// Caps the count, so 25 gifts draw 10 items; a count of 0 or below falls into the
		// single-item branch.
		if (currentNum > 10) { // 最多10个
			this.currentNum = 10;
		} else {
			this.currentNum = currentNum;
		}
		if (this.currentNum <= 1) {
			giftStaticTaskImpl = new GiftStaticTaskImpl(coordinates.startPoint(), coordinates.endPoint(1), true);
			setEffectGift(effectType, giftStaticTaskImpl, 0);
		} else {
			arrayList = new ArrayList<>(this.currentNum);
			for (int i = 0; i < this.currentNum; i++) {
				// Each list item gets a fixed 1500 ms, its index i and endPoint(3), where the
				// single item uses endPoint(1).
				GiftStaticTaskImpl staticTaskImpl = new GiftStaticTaskImpl(coordinates.startPoint(), coordinates.endPoint(3), 1500L, i, true);
				setEffectGift(effectType, staticTaskImpl, i);
				arrayList.add(staticTaskImpl);
			}
		}
	}

	/**
	 * 设置特效礼物效果
	 * @param effectType
	 * @param staticTaskImpl
	 * @param i
	 */
	private void setEffectGift(int effectType, GiftStaticTaskImpl staticTaskImpl, int i) {
		// Types 1 and 2 set grade durations of 200 and 700 ms with no bitmap. Type 3 needs the
		// start drawable and is skipped if it is missing. Any other type leaves the item ungraded.
		switch (effectType) {
			case 1:
				staticTaskImpl.setGrade(1, null, i, 200L);
				break;
			case 2:
				staticTaskImpl.setGrade(2, null, i, 700L);
				break;
			case 3:
				if (recyclingBitmapDrawable != null) {
					staticTaskImpl.setGrade(3, recyclingBitmapDrawable.getBitmap(), i, 1500L);
				}
				break;
		}
	}

	public void clearDisposable() {
		// Only a live subscription is disposed and cleared; an already disposed one stays
		// referenced.
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
			disposable = null;
		}
	}

	@Override
	public boolean isEnd() {
		if (!isEnd) {
			if (currentNum <= 1) {
				isEnd = giftStaticTaskImpl.isEnd();
			} else {
				// The flag takes the answer of the last item queried.
				for (GiftStaticTaskImpl staticTaskImpl : arrayList) {
					isEnd = staticTaskImpl.isEnd();
				}
			}
			// This release runs at most once, because the sticky flag blocks re-entry.
			if (isEnd) {
				if (staticDrawable != null) {
					staticDrawable.setIsDisplayed(false);
					LogUtils.e(TAG, "isEnd recycle bitmap");
					staticDrawable = null;
				}
				if (recyclingBitmapDrawable != null) {
					recyclingBitmapDrawable.setIsDisplayed(false);
					recyclingBitmapDrawable = null;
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
				for (GiftStaticTaskImpl staticTaskImpl : arrayList) {
					isEnd = staticTaskImpl.end();
				}
			}
			if (isEnd) {
				if (staticDrawable != null) {
					staticDrawable.setIsDisplayed(false);
					LogUtils.e(TAG, "end recycle bitmap");
					staticDrawable = null;
				}
				if (recyclingBitmapDrawable != null) {
					recyclingBitmapDrawable.setIsDisplayed(false);
					recyclingBitmapDrawable = null;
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
		} else {
			for (GiftStaticTaskImpl staticTaskImpl : arrayList) {
				staticTaskImpl.draw(canvas, paint);
			}
		}
	}

	@Override
	public void asynInit(final Handler hanler) {
		// With an empty URL no bitmap is set and no item is initialised.
		if (!TextUtils.isEmpty(imgUrl)) {
			// Cache key is the decimal string of the URL's hashCode, matching the put in onNext.
			staticDrawable = LowNumBitmapCache.getBitmapByCacheKey(String.valueOf(imgUrl.hashCode()));
			if (staticDrawable != null) {
				setBitmapForTaskImpl(hanler);
			} else {
				V6ImageLoader.getInstance().requestImageLocalPath(Uri.parse(imgUrl), "0")
						.map(new Function<V6ImageInfo, Bitmap>() {
							@Override
							public Bitmap apply(V6ImageInfo v6ImageInfo) throws Exception {
								// Decodes a reduced bitmap from the locally cached file path.
								Bitmap small = BitmapUtils.getSmallBitmapFromLocalPath(v6ImageInfo.getPath());
								return small;
							}
						}).subscribe(new Observer<Bitmap>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposable = d;
					}

					@Override
					public void onNext(Bitmap bitmap) {
						// A null or recycled bitmap is ignored, leaving the items uninitialised.
						if (bitmap != null && !bitmap.isRecycled()) {
							staticDrawable = new RecyclingBitmapDrawable(ContextHolder.getContext().getResources(), bitmap);
							LowNumBitmapCache.putBitmapByCacheKey(String.valueOf(imgUrl.hashCode()), staticDrawable);
							// Marked as displayed here; isEnd or end clears the mark.
							staticDrawable.setIsDisplayed(true);
							setBitmapForTaskImpl(hanler);
						}
					}

					@Override
					public void onError(Throwable e) {
						// Errors are only printed; the items stay without a bitmap and are never
						// initialised.
						e.printStackTrace();
					}

					@Override
					public void onComplete() {
					}
				});
			}
		}
	}

	/**
	 * 设置图片
	 * @param hanler
	 */
	private void setBitmapForTaskImpl(Handler hanler) {
		// Every item receives the bitmap before startInit, so all of them are initialised with it.
		if (currentNum <= 1) {
			giftStaticTaskImpl.setBitmap(staticDrawable.getBitmap());
		} else {
			for (GiftStaticTaskImpl staticTaskImpl : arrayList) {
				staticTaskImpl.setBitmap(staticDrawable.getBitmap());
			}
		}
		startInit(hanler);
	}

	/**
	 * 开始init方法
	 * @param hanler
	 */
	public void startInit(Handler hanler) {
		// A null handler skips init entirely.
		if (hanler != null) {
			if (currentNum <= 1) {
				giftStaticTaskImpl.asynInit(hanler);
			} else {
				for (GiftStaticTaskImpl staticTaskImpl : arrayList) {
					staticTaskImpl.asynInit(hanler);
				}
			}
		}
	}

	@Override
	public void setBitmap(Bitmap bitmap) {

	}
}
