/*
 * Sets up and drives the classic gift animation layer: a CalculateStaticCoorDinates built on the
 * wrapping layout supplies coordinates and the draw rectangle to a GiftStaticView. Layout changes
 * that move the wrapper's bottom edge trigger a delayed recalculation, and detaching the wrapper
 * clears LowNumBitmapCache. add turns each gift with a non-empty image url, a positive count and
 * an effect of 1 or more into a GiftStatic2Task on that view. initView must run before add, which
 * uses the calculator without a null check.
 */
package cn.v6.gift.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.giftutils.CalculateCoorDinatesInterface;
import cn.v6.gift.giftutils.CalculateStaticCoorDinates;
import cn.v6.gift.giftutils.LowNumBitmapCache;
import cn.v6.gift.tasks.GiftStatic2Task;
import cn.v6.gift.view.GiftStaticView;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

/**
 * 描述　: 传统礼物动画控制器
 */
public class GiftStaticManager {
    private final static String TAG="GiftStaticManager";
    private GiftStaticView giftStaticView;
    private CalculateCoorDinatesInterface calculateCoorDinates;
    private int den;

    public void initView(RelativeLayout wrap , GiftStaticView giftStaticView, int drawHeight) {

        calculateCoorDinates = new CalculateStaticCoorDinates(wrap);

        // The draw height reaches the calculator before the wrap reference and the listeners are
        // set up.
        calculateCoorDinates.setDrawHeight(drawHeight);

        den= (int) DensityUtil.getScreenDensityDpi();

        this.wrap=wrap;

        this.giftStaticView = giftStaticView;

        wrap.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // bottom is in the parent's coordinates, so moving or resizing the wrapper's lower
                // edge counts as a change.
                resetCoorDinates(bottom);
            }
        });
        wrap.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LowNumBitmapCache.clearCache();
            }
        });
    }

    /**
     * 重新设置坐标，bottom 变化时延迟重算
     *
     *top  = bottom-view.height;
     * @param bottom
     */
    int lastBottom;

    private void resetCoorDinates(int bottom) {

        // lastBottom starts at 0, so the first layout with a non-zero bottom also triggers; each
        // new bottom posts its own delayed run, and earlier runs are not cancelled.
        if (bottom!=lastBottom) {
            lastBottom=bottom;
            // Recalculation runs 500 ms later on the wrapper's message queue, not inside the
            // layout callback.
            wrap.postDelayed(new Runnable() {
                @Override
                public void run() {

                    resetCoorDintates(wrap);

                }
            }, 500);
        }
    }
    private RelativeLayout wrap;

    private void resetCoorDintates(RelativeLayout view ){

        LogUtils.e("GiftStaticManager", "resetCoorDintates");

        if (calculateCoorDinates!=null) {
            // Points are recomputed before the rectangle is read, so the view gets the rectangle
            // from this reset.
            calculateCoorDinates.reSetPoint();

            if (giftStaticView!=null){
                giftStaticView.setRect(calculateCoorDinates.getDrawRectF());
            }
        }

    }
    public void    resetCoorDintates(int drawHeight){

        LogUtils.e("GiftStaticManager", "resetCoorDintates--"+drawHeight);

        if (calculateCoorDinates!=null) {
            // Only the draw height is passed in; the rectangle is then read from the calculator
            // and pushed to the view.
            calculateCoorDinates.setDrawHeight(drawHeight);

            if (giftStaticView!=null){
                giftStaticView.setRect(calculateCoorDinates.getDrawRectF());
            }
        }

    }

    /**
     * 添加礼物
     * @param gitTask
     */
    public void add(Gift gitTask) {
        LogUtils.e("GiftStaticManager", "add gift Task =" + gitTask.getEffect()+" gift name="+gitTask.getTitle());

        if (gitTask.getGiftUrl()!=null){

            String giftUrl = gitTask.getGiftUrl();

            LogUtils.e("GiftStaticManager", "gift url" + giftUrl+" gift name="+gitTask.getTitle());

            int number= gitTask.getNum();

            // A null or empty url or a count of zero or less skips the gift; an effect of 0 or
            // below also adds nothing.
            if(!TextUtils.isEmpty(giftUrl)&&number>0) {

                // One calculator instance is shared by every task, so this replaces the gift info
                // seen through it.
                calculateCoorDinates.setGiftInfo(gitTask);

                if (gitTask.getEffect()>1){
                    GiftStatic2Task static2Task = new GiftStatic2Task(1, calculateCoorDinates,  giftUrl, gitTask.getEffect());
                    if (giftStaticView != null) {
                        giftStaticView.addGiftStaticTask(static2Task);
                    }
                }else if (gitTask.getEffect()==1){
                    GiftStatic2Task static2Task = new GiftStatic2Task(1, calculateCoorDinates,  giftUrl, gitTask.getEffect());
                    if (giftStaticView != null) {
                        giftStaticView.addGiftStaticTask(static2Task);
                    }
                }

            }


        }

    }


    /**
     * 移除view
     * @param scrFrameLayout
     */
    public void removeSuface(FrameLayout scrFrameLayout){

        if (giftStaticView!=null){
            // After this the view reference is null, so later add calls build tasks but queue
            // none, and resets stop updating a rectangle.
            scrFrameLayout.removeView(giftStaticView);
            giftStaticView=null;

        }

    }


}
