package cn.v6.giftbox.view.pagegrid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a paged grid of rows × columns: every item gets half the item spacing on each side,
 * and the first and last column of a page get the page margin on their outer side.
 */
public class PageGridDecoration extends RecyclerView.ItemDecoration {
    private final int rows;
    private final int columns;
    private final int pageMargin;
    private final int spacing;

    public PageGridDecoration(int rows, int columns, int pageMargin, int spacing) {
        this.rows = rows;
        this.columns = columns;
        this.pageMargin = pageMargin;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int half = spacing / 2;
        outRect.set(half, half, half, half);
        // Views without an adapter position keep the plain half spacing and get no page margin.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Position within its page first, then the column: with 2 rows × 4 columns, position 13 →
        // 13 % 8 = 5 → column 1.
        int column = position % (rows * columns) % columns;
        if (column == 0) {
            outRect.left += pageMargin;
        }
        if (column == columns - 1) {
            outRect.right += pageMargin;
        }
    }
}
