/*
 * A RecyclerView that reports every touch event as unhandled, so touches go to the views behind
 * it; the onLayout override only calls the superclass.
 */
package cn.v6.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 不消费触摸事件的RecyclerView
 */
public class LayerRecycleView extends RecyclerView {
    public LayerRecycleView(@NonNull Context context) {
        super(context);
    }

    public LayerRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false even for ACTION_DOWN means that, when no child consumes the down event,
        // the rest of that gesture goes to the parent instead of this view.
        return false;
    }
}
