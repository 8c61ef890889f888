/*
 * Adapts SnapHelper to PagerGridLayoutManager by handing each of its three questions to that
 * manager's package-level snap methods. Drags then snap to the nearest page start and flings move
 * to an adjacent page.
 */
package cn.v6.giftbox.view.pagegrid;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a PagerGridLayoutManager stop on page starts: a drag settles on the nearest page, a
 * fling moves one page in its direction.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (layoutManager instanceof PagerGridLayoutManager) {
            return ((PagerGridLayoutManager) layoutManager).getSnapOffset(layoutManager.getPosition(targetView));
        }
        // Any other layout manager gets a zero distance, so no snap scroll happens.
        return new int[]{0, 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof PagerGridLayoutManager) {
            return ((PagerGridLayoutManager) layoutManager).findSnapView();
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            // Only the velocity along the paging axis decides the target page.
            int velocity = manager.getOrientation() == PagerGridLayoutManager.HORIZONTAL ? velocityX : velocityY;
            return manager.findTargetSnapPosition(velocity);
        }
        // NO_POSITION leaves the fling to RecyclerView's usual handling.
        return RecyclerView.NO_POSITION;
    }
}
