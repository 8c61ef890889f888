/*
 * Builds a bottom-anchored list overlay inside a given FrameLayout and feeds it gift-layer items.
 * The constructor installs an HTTP response cache, then attaches the list with a reversed vertical
 * layout, a custom item animator and an adapter. setDataValue copies each incoming item and hands
 * the copies to the adapter's diff-based update, while reSetParams moves the overlay by changing
 * its bottom margin.
 */
package cn.v6.gift.view;

import android.net.http.HttpResponseCache;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.v6.gift.adapter.GiftLayerAnimator;
import cn.v6.gift.adapter.GiftLayerItemAdapter;
import cn.v6.gift.bean.GiftLayerData;
import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GiftLayerView {
    private LayerRecycleView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private GiftLayerItemAdapter adapter;
    private GiftLayerAnimator giftLayerAnimator;

    public GiftLayerView(FrameLayout parentLayout, int bottomMargin) {
        try {
            // Installs a 10 MB (10 * 1024 * 1024 bytes) HTTP response cache in an "http" folder
            // under the app cache directory; an IOException is only printed and construction
            // continues without the cache.
            HttpResponseCache.install(new File(ContextHolder.getContext().getCacheDir(), "http"), 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        recyclerView = new LayerRecycleView(parentLayout.getContext());
        // The height is three quarters of the screen width, e.g. a width of 1080 px gives 1080 * 6
        // / 8 = 810 px; BOTTOM gravity plus the margin pins the list at that offset above the
        // parent's bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth() * 6 / 8);
        params.bottomMargin = bottomMargin;
        params.gravity = Gravity.BOTTOM;
        LogUtils.d("giftLayer", "GiftLayerView  recyceview bottomMargin=" + bottomMargin);
        parentLayout.addView(recyclerView, params);
        // Reverse layout places the first adapter item at the bottom, so the list grows upward
        // from the bottom edge.
        linearLayoutManager = new LinearLayoutManager(parentLayout.getContext(), LinearLayoutManager.VERTICAL, true);
        giftLayerAnimator = new GiftLayerAnimator();
        recyclerView.setItemAnimator(giftLayerAnimator);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new GiftLayerItemAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Focus and clickability are turned off so the overlay does not take focus or act as a
        // clickable view itself.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setClickable(false);
    }

    //更新礼物层的底部边距
    public void reSetParams(int bottomMargin) {
        if (recyclerView != null) {
            LogUtils.d("giftLayer", "reSetDrawHight  recyceview bottomMargin=" + bottomMargin);
            // The cast holds because the constructor added the list to a FrameLayout with
            // FrameLayout params; calling setLayoutParams again is what requests a new layout with
            // the changed margin.
            FrameLayout.LayoutParams data = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            data.bottomMargin = bottomMargin;
            recyclerView.setLayoutParams(data);
        }
    }

    public void setDataValue(GiftLayerData[] gliftItems, LifecycleOwner owner) {
        // A running animation is only logged; the new data is applied either way.
        if (recyclerView.isAnimating()) {
            LogUtils.d("giftLayer", "---isRuning animator ");
        }
        setDataForRecycleView(gliftItems, owner);
    }

    private void setDataForRecycleView(GiftLayerData[] gliftItems, LifecycleOwner owner) {
        // A null array or a missing adapter does nothing, while an empty array still sends an
        // empty list to the adapter.
        if (adapter != null && gliftItems != null) {
            List<GiftLayerData> gliftNewList = new ArrayList<>();
            for (int i = 0; i < gliftItems.length; i++) {
                if (gliftItems[i] != null){
                    try {
                        // Null entries are dropped and each remaining item is cloned, so the
                        // adapter gets the clones rather than the caller's entries; an item whose
                        // clone throws is printed and left out.
                        gliftNewList.add((GiftLayerData) gliftItems[i].clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            for (GiftLayerData giftLayerData : gliftNewList) {
                LogUtils.d("giftLayer", giftLayerData.toString());
            }
            LogUtils.d("giftLayer", "size=" + gliftNewList.size());
            adapter.updateDiffUtilResult(gliftNewList, owner);
        }
    }
}
