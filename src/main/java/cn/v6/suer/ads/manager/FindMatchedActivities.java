/*
 * Static helpers that split the activities data into pop-ups and chartlets. Each list goes, with
 * the page info and src, to a newly built rule object whose match picks the entries for that page.
 * Missing data at any level yields empty lists rather than null.
 */
package cn.v6.suer.ads.manager;

import android.util.Pair;

import cn.v6.suer.ads.event.bean.ChartletActivitiesBean;
import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.suer.ads.event.bean.PopupActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;
import cn.v6.suer.ads.event.rules.ActivitiesChartletRule;
import cn.v6.suer.ads.event.rules.ActivitiesPopRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the pop-ups and chartlets of the activities data that match a page, through the pop-up and
 * chartlet rules. The lists it returns are new and mutable.
 */
public class FindMatchedActivities {

    public static Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> findMatchPageActivities(
            GetActivitiesBean activitiesBean, SubscribePageInfo pageInfo, String src) {
        // A null bean or a null pop_cht both give a pair of two empty lists; otherwise the pair
        // holds pop-ups first and chartlets second.
        GetActivitiesBean.PopChtBean popCht = activitiesBean == null ? null : activitiesBean.getPop_cht();
        if (popCht == null) {
            return new Pair<>(new ArrayList<>(), new ArrayList<>());
        }
        return new Pair<>(findMatchedPops(src, pageInfo, popCht.getPopup()),
                findMatchedChartlets(src, pageInfo, popCht.getChartlet()));
    }

    public static List<ChartletActivitiesBean> findMatchedChartlets(String src, SubscribePageInfo pageInfo,
                                                                    List<GetActivitiesBean.ChartletItem> chartlets) {
        // A null list short-circuits before any rule is built.
        if (chartlets == null) {
            return new ArrayList<>();
        }
        return new ActivitiesChartletRule().match(pageInfo, chartlets, src);
    }

    public static List<PopupActivitiesBean> findMatchedPops(String src, SubscribePageInfo pageInfo,
                                                            List<GetActivitiesBean.PopupItem> pops) {
        // A null list gives an empty list, as for chartlets.
        if (pops == null) {
            return new ArrayList<>();
        }
        return new ActivitiesPopRule().match(pageInfo, pops, src);
    }
}
