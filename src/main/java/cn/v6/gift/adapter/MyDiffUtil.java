package cn.v6.gift.adapter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The gift layer's list diff; the work is done by androidx DiffUtil.
 */
public class MyDiffUtil {

    private MyDiffUtil() {
    }

    /**
     * Runs androidx DiffUtil on the callback and wraps its result, so callers only deal with this
     * class's types.
     */
    public static DiffResult calculateDiff(Callback callback) {
        return new DiffResult(DiffUtil.calculateDiff(callback));
    }

    /**
     * Compares the old and the new list, item by item.
     */
    public abstract static class Callback extends DiffUtil.Callback {
    }

    /**
     * The changes found between the two lists.
     */
    public static class DiffResult {
        private final DiffUtil.DiffResult result;

        DiffResult(DiffUtil.DiffResult result) {
            this.result = result;
        }

        /**
         * Turns the found inserts, removes, moves and changes into item notifications on the given
         * adapter.
         */
        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            result.dispatchUpdatesTo(adapter);
        }
    }
}
