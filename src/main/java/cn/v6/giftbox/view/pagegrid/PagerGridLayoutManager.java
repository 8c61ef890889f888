/*
 * Positions adapter items in pages of rows × columns and scrolls them as one long strip measured
 * by offset. onLayoutChildren and scrollBy both clamp offset and then call fill, which rebuilds
 * the children of the one or two pages that overlap the viewport. onLayoutChildren and
 * onScrollStateChanged push the page count and page index to the listener. scrollToPosition and
 * smoothScrollToPosition move to a page start. The package-level snap methods give
 * PagerGridSnapHelper page-start distances and targets for drags and flings.
 */
package cn.v6.giftbox.view.pagegrid;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in pages of rows × columns, filled row by row, with the pages side by side
 * (HORIZONTAL) or stacked (VERTICAL). Reports the page count and the page that scrolling settled on.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    /**
     * Items per page, so every position lies on page position / onePageSize: 2 rows × 4 columns
     * gives 8, and position 11 is on page 1.
     */
    private final int onePageSize;
    private final int orientation;
    /**
     * Kept within 0..maxOffset() by onLayoutChildren and scrollBy; page p starts at p ×
     * pageLength().
     */
    private int offset; // scrolled distance along the paging direction
    /**
     * Page asked for by scrollToPosition before the view had a size; onLayoutChildren turns it
     * into offset once and resets it to -1.
     */
    private int pendingPage = -1;
    /**
     * -1 until the first layout reports, so setPageListener only replays values that a layout has
     * produced.
     */
    private int pageCount = -1;
    private int pageIndex = -1;
    private PageListener pageListener;
    private final Rect insets = new Rect();

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
        this.onePageSize = rows * columns;
    }

    /**
     * A listener set after a layout gets the current page count and page at once; pageIndex is
     * floored at 0 in case no page has been selected yet.
     */
    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        if (pageListener != null && pageCount >= 0) {
            pageListener.onPageSizeChanged(pageCount);
            pageListener.onPageSelect(Math.max(pageIndex, 0));
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageLength() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    /**
     * Ceiling of items over page size: 11 items in 8-item pages give 1 + 1 = 2 pages.
     */
    private int totalPages() {
        int count = getItemCount();
        return count / onePageSize + (count % onePageSize == 0 ? 0 : 1);
    }

    /**
     * Offset of the last page's start: with 2 pages of width 1000 it is 1000, and it is 0 when
     * there is at most one page.
     */
    private int maxOffset() {
        return Math.max(0, totalPages() - 1) * pageLength();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, views are recycled and the listener hears 0 pages and page 0.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            setPageCount(0);
            setPageIndex(0);
            return;
        }
        // Pre-layout and a zero size are skipped so offsets are never computed from an unmeasured
        // page length.
        if (state.isPreLayout() || pageLength() <= 0) {
            return;
        }
        if (pendingPage >= 0) {
            offset = pendingPage * pageLength();
            pendingPage = -1;
        }
        // Re-clamped because the item count or page size may have shrunk since offset was set.
        offset = Math.min(Math.max(offset, 0), maxOffset());
        fill(recycler);
        setPageCount(totalPages());
        setPageIndex(currentPage());
    }

    /**
     * Attaches the items of the pages that are on screen at the current offset, and recycles the
     * rest.
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view is scrapped first, so the loop below reuses them, and anything still
        // in scrap afterwards belongs to pages now off screen.
        detachAndScrapAttachedViews(recycler);
        int length = pageLength();
        // Cell sizes use integer division of the padded page size, so any remainder pixels stay
        // empty at the page's end.
        int itemWidth = pageWidth() / columns;
        int itemHeight = pageHeight() / rows;
        // Visible pages run from the floor to the ceiling of the viewport span: length 1000 and
        // offset 1500 give pages 1 and 2, while offset 1000 gives page 1 alone.
        int firstPage = offset / length;
        int lastPage = Math.min(totalPages() - 1, (offset + length - 1) / length);
        for (int page = firstPage; page <= lastPage; page++) {
            // Where this page begins relative to the viewport. It is negative for a page partly
            // scrolled off: page 1 at offset 1500 starts at −500.
            int pageStart = page * length - offset;
            int end = Math.min(getItemCount(), (page + 1) * onePageSize);
            for (int position = page * onePageSize; position < end; position++) {
                // Items fill a page row by row: with 4 columns, index 6 is column 2 of row 1.
                int index = position % onePageSize;
                int left = getPaddingLeft() + (index % columns) * itemWidth;
                int top = getPaddingTop() + (index / columns) * itemHeight;
                if (orientation == HORIZONTAL) {
                    left += pageStart;
                } else {
                    top += pageStart;
                }
                View child = recycler.getViewForPosition(position);
                addView(child);
                // The child is measured to its cell minus the decoration insets, and
                // layoutDecorated adds the insets back, so each decorated item fills its cell
                // exactly.
                calculateItemDecorationsForChild(child, insets);
                child.measure(
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
                layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
            }
        }
        // Copied because recycleView removes holders from the scrap list being iterated.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getItemCount() == 0 || pageLength() <= 0) {
            return 0;
        }
        // Consumed is the distance actually moved: offset 900, delta 300 and maxOffset 1000 give
        // 100, and the shortfall tells RecyclerView an edge was reached.
        int target = Math.min(Math.max(offset + delta, 0), maxOffset());
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // The page index is reported only once scrolling stops, not for every scrolled pixel.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            setPageIndex(currentPage());
        }
    }

    private int currentPage() {
        int length = pageLength();
        // Nearest page by rounding: with length 1000, offset 1499 gives page 1 and 1500 gives page
        // 2.
        return length <= 0 ? 0 : (offset + length / 2) / length;
    }

    /**
     * Jumps to the page that holds the position.
     */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int page = position / onePageSize;
        // Without a size the page can't become an offset yet, so it waits in pendingPage;
        // requestLayout then lets onLayoutChildren clamp offset and fill.
        if (pageLength() <= 0) {
            pendingPage = page;
        } else {
            offset = page * pageLength();
            setPageIndex(page);
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // onTargetFound replaces LinearSmoothScroller's usual distance with the page-start
        // distance, so the scroll stops on the page start rather than just bringing the item into
        // view. A zero distance gives zero time and leaves the action unchanged.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int[] distance = getSnapOffset(getPosition(targetView));
                int dx = distance[0];
                int dy = distance[1];
                int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }
        };
        // Targets the first item of the position's page: position 11 with 8-item pages targets 8.
        scroller.setTargetPosition(position / onePageSize * onePageSize);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign along the paging axis is given; LinearSmoothScroller uses it to move
        // toward a target page that is not yet attached.
        int target = targetPosition / onePageSize * pageLength();
        float direction = Math.signum(target - offset);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /**
     * Distance (x, y) from the current offset to the start of the page holding the position.
     */
    int[] getSnapOffset(int position) {
        // Position 9 with 8-item pages, length 1000 and offset 1300 gives page 1 starting at 1000,
        // so the distance is −300.
        int distance = position / onePageSize * pageLength() - offset;
        return orientation == HORIZONTAL ? new int[]{distance, 0} : new int[]{0, distance};
    }

    /**
     * The first item of the page nearest to the current offset, when it is attached.
     */
    View findSnapView() {
        // Returns null when that page's first item isn't attached, for instance before any layout.
        int first = currentPage() * onePageSize;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && getPosition(child) == first) {
                return child;
            }
        }
        return null;
    }

    /**
     * First position of the page a fling should end on: the next page forward, or the previous
     * one backward.
     */
    int findTargetSnapPosition(int velocity) {
        int length = pageLength();
        if (length <= 0 || getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int page;
        // A forward fling goes to the page after the one the viewport starts in, and a backward
        // fling to the page before the one it ends in. At offset 1300 with length 1000 these are
        // pages 2 and 1; at exactly 1000 they are 2 and 0.
        if (velocity > 0) {
            page = offset / length + 1;
        } else if (velocity < 0) {
            page = (offset + length - 1) / length - 1;
        } else {
            page = currentPage();
        }
        // Clamped so a fling past either end lands on the first or last page.
        page = Math.min(Math.max(page, 0), totalPages() - 1);
        return page * onePageSize;
    }

    int getOrientation() {
        return orientation;
    }

    @Override
    public int computeHorizontalScrollOffset(@NonNull RecyclerView.State state) {
        // These scroll metrics report offset against total pages × page size with one page
        // visible. They are zero along the axis that doesn't page.
        return orientation == HORIZONTAL ? offset : 0;
    }

    @Override
    public int computeHorizontalScrollRange(@NonNull RecyclerView.State state) {
        return orientation == HORIZONTAL ? totalPages() * pageWidth() : 0;
    }

    @Override
    public int computeHorizontalScrollExtent(@NonNull RecyclerView.State state) {
        return orientation == HORIZONTAL ? pageWidth() : 0;
    }

    @Override
    public int computeVerticalScrollOffset(@NonNull RecyclerView.State state) {
        return orientation == VERTICAL ? offset : 0;
    }

    @Override
    public int computeVerticalScrollRange(@NonNull RecyclerView.State state) {
        return orientation == VERTICAL ? totalPages() * pageHeight() : 0;
    }

    @Override
    public int computeVerticalScrollExtent(@NonNull RecyclerView.State state) {
        return orientation == VERTICAL ? pageHeight() : 0;
    }

    /**
     * Listeners hear only real changes, so repeated layouts in the same state stay silent.
     */
    private void setPageCount(int count) {
        if (count != pageCount) {
            pageCount = count;
            if (pageListener != null) {
                pageListener.onPageSizeChanged(count);
            }
        }
    }

    private void setPageIndex(int index) {
        if (index != pageIndex) {
            pageIndex = index;
            if (pageListener != null) {
                pageListener.onPageSelect(index);
            }
        }
    }

    /**
     * onPageSizeChanged receives the number of pages, from setPageCount, and onPageSelect receives
     * a zero-based page index.
     */
    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
