/*
 * A text tab for the magicindicator navigator. The constructor fixes the gravity, padding, size
 * and single line, and the navigator switches the look through onSelected and onDeselected, both
 * of which ignore index and count.
 */
package cn.v6.giftbox.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.v6.giftbox.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A gift box tab: the selected tab is bold and highlighted, the others dimmed. Landscape tabs are
 * narrower and smaller.
 */
public class GiftBoxPagerTitleView extends AppCompatTextView implements IPagerTitleView {

    public GiftBoxPagerTitleView(Context context, boolean isLandscape) {
        super(context);
        setGravity(Gravity.CENTER);
        // Turns dp into pixels: at density 3, landscape 8 dp gives 24 px and portrait 12 dp gives
        // 36 px.
        int padding = (int) ((isLandscape ? 8 : 12) * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, isLandscape ? 13 : 14);
        setSingleLine();
        // Starts in the deselected look so the tab is styled before the navigator first calls
        // either method.
        onDeselected(0, 0);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(getResources().getColor(R.color.giftbox_tab_selected));
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(getResources().getColor(R.color.giftbox_tab_normal));
        setTypeface(Typeface.DEFAULT);
    }
}
