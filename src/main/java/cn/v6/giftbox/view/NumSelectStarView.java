/*
 * Shows star icons in a row lined up with the count buttons and is told which counts are starred
 * through processStar. Each call first hides all four stars and then shows the ones that apply, so
 * it fully replaces the previous state.
 */
package cn.v6.giftbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.v6.gift.bean.SendNum;
import cn.v6.giftbox.R;

import java.util.List;

/**
 * Star marks over the four count buttons of NumSelectView: one each for the first three counts,
 * and the fourth for any starred count behind the custom button.
 */
public class NumSelectStarView extends LinearLayout implements NumSelectView.OnStarListener {
    private static final int BUTTONS = 4;
    private final ImageView[] stars = new ImageView[BUTTONS];

    public NumSelectStarView(Context context) {
        this(context, null);
    }

    public NumSelectStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < BUTTONS; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.giftbox_num_star);
            star.setVisibility(INVISIBLE);
            LayoutParams lp = new LayoutParams((int) (8 * density), (int) (8 * density));
            // Dp margins that space the 8 dp stars: 36 dp before the first and 40 dp before each
            // of the others.
            lp.leftMargin = (int) ((i == 0 ? 36 : 40) * density);
            addView(star, lp);
            stars[i] = star;
        }
    }

    @Override
    public void processStar(List<SendNum> numbers) {
        boolean customStar = false;
        for (int i = 0; i < BUTTONS; i++) {
            stars[i].setVisibility(INVISIBLE);
        }
        // A null list leaves every star hidden.
        if (numbers == null) {
            return;
        }
        for (int i = 0; i < numbers.size(); i++) {
            // Only the exact string "1" counts as starred; null or any other value does not.
            boolean star = "1".equals(numbers.get(i).isStar);
            if (i < BUTTONS - 1) {
                stars[i].setVisibility(star ? VISIBLE : INVISIBLE);
            } else {
                // With five counts, for example, indexes 3 and 4 both feed the fourth star, which
                // shows if either of them is starred.
                customStar |= star;
            }
        }
        stars[BUTTONS - 1].setVisibility(customStar ? VISIBLE : INVISIBLE);
    }
}
