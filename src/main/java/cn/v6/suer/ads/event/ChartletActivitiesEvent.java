/*
 * Bus event that carries a list of chartlet beans together with the page type they belong to, with
 * a toString for logging.
 */
package cn.v6.suer.ads.event;

import cn.v6.suer.ads.event.annotation.ActivitiesPageType;
import cn.v6.suer.ads.event.bean.ChartletActivitiesBean;

import com.common.bus.BaseEvent;

import java.util.List;

public class ChartletActivitiesEvent extends BaseEvent {
    private List<ChartletActivitiesBean> chartletList;
    private ActivitiesPageType pageType;

    /**
     * The list reference is kept as given, not copied, so later changes to the caller's list show
     * through getChartletList.
     */
    public ChartletActivitiesEvent(List<ChartletActivitiesBean> chartletList, ActivitiesPageType pageType) {
        this.chartletList = chartletList;
        this.pageType = pageType;
    }

    public List<ChartletActivitiesBean> getChartletList() {
        return chartletList;
    }


    public ActivitiesPageType getPageType() {
        return pageType;
    }

    @Override
    public String toString() {
        return "ChartletActivitiesEvent{" +
                "chartletList=" + chartletList +
                ", pageType=" + pageType +
                '}';
    }
}
