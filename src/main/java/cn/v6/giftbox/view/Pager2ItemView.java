/*
 * Inflates page_item_giftbox2 into this FrameLayout and keeps references to its BoxRecyclerView
 * and its point-container LinearLayout. All three constructors run the same init, so every
 * construction path ends with both references set.
 */
package cn.v6.giftbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.v6.giftbox.R;

public class Pager2ItemView extends FrameLayout {
    private static final String TAG = "RecycleViewEmbedViewPage2";

    private BoxRecyclerView recycleView;

    private LinearLayout mPointContainer;

    public Pager2ItemView(Context context) {
        super(context);
        init();
    }

    public Pager2ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public Pager2ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.page_item_giftbox2, this);
        // The casts assume the layout uses these ids for these view types; otherwise a
        // ClassCastException is thrown here.
        recycleView = (BoxRecyclerView) findViewById(R.id.gv_page_item_recycle);
        mPointContainer = (LinearLayout) findViewById(R.id.point_container);
    }

}
