/*
 * Process-wide singleton holding ad display settings: a switch that allows or blocks popups, a map
 * from chartlet position to carousel seconds, and a map from group name to a popup count. Carousel
 * times fall back to built-in defaults and are returned in milliseconds.
 */
package cn.v6.suer.ads.manager;

import android.text.TextUtils;

import cn.v6.suer.ads.event.bean.GetActivitiesBean;

import java.util.ArrayList;
import java.util.HashMap;

public class AdsConfig {
    /**
     * Starts as true, so popups are allowed until setAllowShowPop(false) is called; the prepared
     * state reads it before showing anything.
     */
    private boolean isAllowShowPop = true;
    private HashMap<String, Integer> chartletCarouselTimeMap;
    /**
     * Stays null until setGroupPopNumConfig receives a non-null map, so getGroupNum returns 0
     * until then.
     */
    private HashMap<String, Integer> groupPopNumMap;

    private static volatile AdsConfig instance;

    private AdsConfig() {
        init();
    }

    public static AdsConfig getInstance() {
        if (instance == null) {
            synchronized (AdsConfig.class) {
                if (instance == null) {
                    instance = new AdsConfig();
                }
            }
        }

        return instance;
    }

    private void init() {
        chartletCarouselTimeMap = new HashMap<>();
    }


    /**
     * An entry whose seconds do not parse as an integer is skipped while the rest still load. A
     * later entry for the same position overwrites an earlier one, and a null list throws when
     * iterated.
     */
    public void setChartletCarouselConfig(ArrayList<GetActivitiesBean.ChartletCarouselConfig> chartletCarouselConfigs) {
        for (GetActivitiesBean.ChartletCarouselConfig chartletCarouselConfig : chartletCarouselConfigs) {
            if (chartletCarouselConfig != null) {
                try {
                    String position = chartletCarouselConfig.getPosition();
                    Integer carouselTime = Integer.parseInt(chartletCarouselConfig.getSecond());
                    chartletCarouselTimeMap.put(position, carouselTime);
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public int getChartletCarouseTimeByPosition(String templateName) {
        //获取每个位置下的 chartlet 的展示时间
        int defaultCarouselTime = getDefaultTime(templateName);

        if (chartletCarouselTimeMap != null) {
            Integer chartletCarouselTime = chartletCarouselTimeMap.get(templateName);

            // A negative configured value falls back to the default, while 0 is kept and yields 0
            // ms. For example, room_mid_bottom with no entry gives 30 * 1000 = 30000 ms, and an
            // entry of 5 gives 5000.
            defaultCarouselTime = chartletCarouselTime != null && chartletCarouselTime >= 0 ? chartletCarouselTime : defaultCarouselTime;
        }

        return defaultCarouselTime * 1000;
    }

    private int getDefaultTime(String templateName) {
        if (TextUtils.isEmpty(templateName)) {
            return 10;
        }

        // Only room_mid_bottom has a default of 30 seconds; every other name, listed or not, gets
        // 10.
        switch (templateName) {
            case "room_mid_bottom":
                return 30;
            case "room_left_top":
            case "index_right_bottom":
            case "room_free":
            case "room_right_bottom":
            case "room_right_top":
            case "room_right_bottom_2":
            default:
                break;
        }

        return 10;
    }

    public int getGroupNum(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return 0;
        }

        int groupCount = 0;

        if (groupPopNumMap != null) {
            Integer value = groupPopNumMap.get(groupName);
            // A group with no entry in the map counts as 0.
            groupCount = value != null ? value : groupCount;
        }

        return groupCount;
    }

    public void setGroupPopNumConfig(HashMap<String, Integer> groupPopNumMap) {
        if (groupPopNumMap != null) {
            // A null argument is ignored and the previous map is kept; a non-null map is stored as
            // the same reference passed in.
            this.groupPopNumMap = groupPopNumMap;
        }
    }

    public boolean isAllowShowPop() {
        return isAllowShowPop;
    }

    public void setAllowShowPop(boolean allowShowPop) {
        isAllowShowPop = allowShowPop;
    }
}
