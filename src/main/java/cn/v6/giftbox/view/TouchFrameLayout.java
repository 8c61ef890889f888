/*
 * Turns touches on this layout into send gestures for a LoveTouchListener: single taps, rapid
 * multi-tap combos, and long presses released inside or outside the view. setLoveTouchListener
 * installs a touch listener that forwards each event to a GestureDetector. The detector's
 * callbacks update the shared fields lastClickTime, multiClickTimes and isLongPress. Taps are
 * resolved later by two runnables posted on the view's handler, and any still pending are removed
 * on detach. rect, refreshed after layout, must be set before any long-press position counts as
 * inside.
 */
package cn.v6.giftbox.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.v6.v6library.utils.LogUtils;

public class TouchFrameLayout extends FrameLayout {

    private static final String TAG = "TouchImageView";
    private LoveTouchListener loveTouchListener;
    /**
     * 0 means no tap is pending; both runnables reset it after reporting.
     */
    private long lastClickTime;
    /**
     * Counts the taps after the first one in a combo, so two quick taps give 1.
     */
    private int multiClickTimes;
    private long multiTimeOut = 1000;//1s内连击算作连击
    private boolean isLongPress;
    /**
     * Cap on a confirmed combo; it stays 0 until setMaxClickTimes is called.
     */
    private int maxClickTimes;
    GestureDetector gestureDetector;
    /**
     * Only its null state is used, in isAvailableRegion; it stays null until the first delayed
     * post after layout has run.
     */
    private Rect rect; //相对屏幕的可用区域

    public TouchFrameLayout(Context context) {
        this(context, null);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts at 0, so the first layout with a nonzero bottom schedules the rect.
     */
    int lastBottom;

    //更新相对屏幕的可用区域
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change of the bottom edge triggers a recompute; a purely horizontal move keeps
        // the old rect.
        if (lastBottom != bottom) {
            lastBottom = bottom;
            // The screen location is read 500 ms later rather than during layout.
            postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            TouchFrameLayout.this.getLocationOnScreen(location);
                            rect = new Rect();
                            rect.left = location[0];
                            rect.right = location[0] + getWidth();
                            rect.bottom = location[1] + getHeight();
                            rect.top = location[1];
                        }
                    }, 500);
        }
    }

    public void setLoveTouchListener(final LoveTouchListener loveTouchListener) {
        this.loveTouchListener = loveTouchListener;
        // The detector is created once and reused across listener changes, while each call
        // replaces the touch listener.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), onGestureListener);
            gestureDetector.setIsLongpressEnabled(true);
        }
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // A cancel, for example when a parent takes over the touch, ends long-press state
                // on the listener before the detector sees the event.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (loveTouchListener != null) {
                        loveTouchListener.longTouchMoveCancle();
                    }
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public void removeLoveTouchListener() {
        this.loveTouchListener = null;
        // With the touch listener cleared, no events reach the detector; runnables already posted
        // still run but find no listener and do nothing.
        setOnTouchListener(null);
    }

    public void setMaxClickTimes(int maxClickTimes) {
        this.maxClickTimes = maxClickTimes;
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {

            LogUtils.e(TAG, "onDown");
            // Stops parent views from intercepting the rest of this gesture; returning true claims
            // it.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            LogUtils.e(TAG, "onShowPress");
            // Reset here so that a scroll before a long press is not reported as a long-press
            // move.
            isLongPress = false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogUtils.e(TAG, "onSingleTapUp");
            if (loveTouchListener == null) {
                return false;
            }
            // A tap within 1000 ms of the previous one joins a combo. Example: taps at 0, 400 and
            // 800 ms post the single click at 0, cancel it at 400 and report multiSendClick(1),
            // then report 2 at 800; the confirm runs at 1799 ms.
            if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < multiTimeOut) {
                getHandler().removeCallbacks(singleClickRunable);
                getHandler().removeCallbacks(multiClickRunable);
                multiClickTimes++;
                lastClickTime = System.currentTimeMillis();
                loveTouchListener.multiSendClick(multiClickTimes);
                // Each tap pushes the confirm back, so it fires 999 ms after the last tap.
                getHandler().postDelayed(multiClickRunable, multiTimeOut - 1);
            } else {
                lastClickTime = System.currentTimeMillis();
                if(getHandler() != null) {
                    // A lone tap is reported after 1000 ms unless a second tap cancels it.
                    getHandler().postDelayed(singleClickRunable, multiTimeOut);
                }
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Moves are reported only during a long press, as true when inside the view and false
            // when outside.
            if (isLongPress) {
                if (loveTouchListener != null) {
                    if (isAvailableRegion(e2)) {
                        loveTouchListener.longTouchMoveDes(true);
                    } else {
                        loveTouchListener.longTouchMoveDes(false);
                    }
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Set here and cleared on press, release or an extra pointer; onScroll checks it
            // before reporting moves.
            isLongPress = true;
            LogUtils.e(TAG, "onLongPress");

            if (loveTouchListener != null) {
                loveTouchListener.longTouchStart();
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            LogUtils.e(TAG, "onFling");
            return false;
        }

        /**
         * 仅仅通知外部的onLongTouch视图还原状态
         */
        @Override
        public boolean onLongPressUp(MotionEvent e) {
            isLongPress = false;
            LogUtils.e(TAG, "onLongPressUp " + "e.getx=" + e.getX() + " e.getY="
                    + e.getY() + " e.getRawx=" + e.getRawX() + " e.getRawY="
                    + e
                    .getRawY());
            if (loveTouchListener != null) {
                // Releasing inside the view completes the long press; releasing outside, or before
                // rect exists, cancels it.
                if (isAvailableRegion(e)) {
                    loveTouchListener.longTouchEnd();
                } else {
                    loveTouchListener.longTouchMoveCancle();
                }
            }
            return true;
        }

        @Override
        public void onOtherPointerDown() {
            // A second finger aborts a long press.
            isLongPress = false;
            LogUtils.e(TAG, "onOtherPointerDown");
            if (loveTouchListener != null) {
                loveTouchListener.longTouchMoveCancle();
            }
        }
    };


    /**
     * 单独处理单机的发送
     */
    Runnable singleClickRunable = new Runnable() {
        @Override
        public void run() {
            if (loveTouchListener != null) {
                // Reset before notifying so the next tap starts a new sequence.
                lastClickTime = 0;
                multiClickTimes = 0;
                loveTouchListener.singTapClick();
            }
        }
    };

    /**
     * 确定发送连击数量
     */
    Runnable multiClickRunable = new Runnable() {
        @Override
        public void run() {
            if (loveTouchListener != null) {
                // Clamps the combo: a count of 7 with a max of 5 confirms 5, and with the max left
                // at 0 any combo confirms 0.
                if (multiClickTimes > maxClickTimes) {
                    loveTouchListener.multiSendConfirmClick(maxClickTimes);
                } else {
                    loveTouchListener.multiSendConfirmClick(multiClickTimes);
                }
                lastClickTime = 0;
                multiClickTimes = 0;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.e(TAG, "onAttachedToWindow");
    }

    /**
     * Tests the event's view-local coordinates against the view's own width and height, excluding
     * the edges; rect only has to be non-null.
     */
    private boolean isAvailableRegion(MotionEvent e) {
        //有效区域为视图自身的范围之内
        if (rect != null
                && e.getX() > 0
                && e.getX() < getWidth()
                && e.getY() > 0
                && e.getY() < getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.e(TAG, "onDetachedFromWindow");
        // Removing the posted runnables stops taps from being reported after the view has left the
        // window.
        if (getHandler() != null) {
            if (singleClickRunable != null) {
                getHandler().removeCallbacks(singleClickRunable);
            }
            if (multiClickRunable != null) {
                getHandler().removeCallbacks(multiClickRunable);
            }
        }
    }


    /**
     * Taps end in either singTapClick or multiSendConfirmClick, and a combo also calls
     * multiSendClick on each extra tap; long presses begin with longTouchStart and report moves
     * through longTouchMoveDes.
     */
    public interface LoveTouchListener {
        void singTapClick();//单击发送

        void longTouchStart(); //长按开始

        void longTouchEnd();//长按有效区域的放开

        void longTouchMoveDes(boolean isAvailable);//移动过程中不能发送的具体描述

        void longTouchMoveCancle();//非法放手取消

        void multiSendClick(int times);//连击数量增加

        void multiSendConfirmClick(int times);//连击发送
    }
}
