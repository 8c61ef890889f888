/*
 * Contract for a host that supplies a head bean by uid and index, plus its RecyclerView and layout
 * manager.
 */
package cn.v6.gift.callback;

import androidx.recyclerview.widget.RecyclerView;

import cn.v6.gift.bean.RadioOverlayHeadBean;

public interface RadioSiteInterface {
    RadioOverlayHeadBean getHeadView(String uid, String index);

    RecyclerView.LayoutManager getLayoutManager();

    RecyclerView getRecycleView();
}
