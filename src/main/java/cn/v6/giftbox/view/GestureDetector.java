/*
 * Wraps android.view.GestureDetector and forwards each of its callbacks to a listener of this
 * package's own interface. onTouchEvent watches raw events itself to add onLongPressUp and
 * onOtherPointerDown. The only shared state is inLongPress: the inner onLongPress sets it, and
 * onTouchEvent reads it to redirect moves and the lift, clearing it on up or cancel. Every
 * MotionEvent must go through onTouchEvent for that flag to stay right.
 */
package cn.v6.giftbox.view;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Android's gesture detector plus two reports it lacks: the finger lifted after a long press
 * (onLongPressUp) and a second finger put down (onOtherPointerDown).
 */
public class GestureDetector {
    private final android.view.GestureDetector detector;
    private final OnGestureListener listener;
    /**
     * True from the inner long press callback until the next up or cancel. While it is set, moves
     * and the lift bypass the normal path.
     */
    private boolean inLongPress;

    public GestureDetector(Context context, final OnGestureListener listener) {
        this.listener = listener;
        detector = new android.view.GestureDetector(context, new android.view.GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return listener.onDown(e);
            }

            @Override
            public void onShowPress(MotionEvent e) {
                listener.onShowPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return listener.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                inLongPress = true;
                listener.onLongPress(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return listener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public void setIsLongpressEnabled(boolean enabled) {
        detector.setIsLongpressEnabled(enabled);
    }

    /**
     * Android's detector stops reporting moves once a long press fired, so moves after a long
     * press are passed to onScroll here, and the lift ends the long press.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // The second finger is reported, and the event still reaches the inner detector below.
            case MotionEvent.ACTION_POINTER_DOWN:
                listener.onOtherPointerDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (inLongPress) {
                    // Passes a null first event and zero distances, so the listener gets only the
                    // current position and must read coordinates from the second event, not from
                    // the deltas.
                    listener.onScroll(null, ev, 0, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inLongPress) {
                    inLongPress = false;
                    // The up still reaches the inner detector so it sees the gesture end. Its
                    // return value is ignored and the listener's answer is returned instead.
                    detector.onTouchEvent(ev);
                    return listener.onLongPressUp(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the flag but reports no onLongPressUp; the event then goes on to
                // the inner detector.
                inLongPress = false;
                break;
            default:
                break;
        }
        return detector.onTouchEvent(ev);
    }

    public interface OnGestureListener {
        boolean onDown(MotionEvent e);

        void onShowPress(MotionEvent e);

        boolean onSingleTapUp(MotionEvent e);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onLongPress(MotionEvent e);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onLongPressUp(MotionEvent e);

        void onOtherPointerDown();
    }
}
