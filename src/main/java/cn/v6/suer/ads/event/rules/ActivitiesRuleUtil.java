/*
 * Decides whether a configured activity applies to the running app, and splits room chartlets by
 * position. The four match checks read the app's version, channel or package name through
 * AppInfoUtils, or the system clock. Each returns a boolean that a caller can combine, and none of
 * them keeps state between calls. handleRoomSingle is separate: it buckets beans by position
 * string and flattens the buckets in a fixed order.
 */
package cn.v6.suer.ads.event.rules;

import android.text.TextUtils;

import cn.v6.suer.ads.event.bean.ChartletActivitiesBean;
import cn.v6.v6library.utils.AppInfoUtils;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitiesRuleUtil {
    private final static String TAG = "ActivitiesRuleUtil";

    /**
     * 检查客户端版本，是否满足条件
     */
    public static boolean isMatchedClient(Map<String, String> clientGroup) {
        //无最低版本限制，默认匹配
        if (clientGroup == null) {
            // A null map means no version rule was sent, so every client passes; an empty map is
            // handled below and fails because it lacks key "3".
            return true;
        }

        //v6客户端数据组，如果无此数据，默认匹配失败
        if (!clientGroup.containsKey("3")) {
            return false;
        }

        String clientVersion = clientGroup.get("3");

        try {
            // An empty version under key "3" passes; otherwise the installed version name must be
            // at least that version. If the comparison cannot parse a version string it throws
            // NumberFormatException, which is caught below and counted as no match.
            return TextUtils.isEmpty(clientVersion) || AppInfoUtils.isGreaterOrEqualVersionName(clientVersion);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否索要在有匹配的渠道名包
     */
    public static boolean isMatchedChannel(HashMap<String, ArrayList<String>> matchedChannels) {
        //无渠道限制，默认匹配
        if (matchedChannels == null) {
            return true;
        }

        //白名单匹配检查
        ArrayList<String> whiteMatchedChannels = matchedChannels.get("white");
        // A non-empty white list decides alone and the black list is never read: with white [a, b]
        // and black [a], channel a matches. An empty or missing white list falls through to the
        // black list.
        if (whiteMatchedChannels != null && whiteMatchedChannels.size() > 0) {
            return whiteMatchedChannels.contains(AppInfoUtils.getChannel());
        }

        //黑名单匹配检查
        ArrayList<String> blackMatchedChannels = matchedChannels.get("black");
        if (blackMatchedChannels != null && blackMatchedChannels.size() > 0) {
            return !blackMatchedChannels.contains(AppInfoUtils.getChannel());
        }

        // Neither list has entries, so no channel is excluded.
        return true;
    }

    /**
     * 检查当前包名是否在限定的包名列表中
     */
    public static boolean isMatchedAppName(HashMap<String, ArrayList<String>> gamePackageInfo) {

        //初始化异常或无数据，默认失败
        if (gamePackageInfo == null || !gamePackageInfo.containsKey("android")) {
            // Unlike the other checks, a null map or one without an "android" key fails, while an
            // "android" key with a null or empty list passes.
            return false;
        }

        //无限定，默认成功
        ArrayList<String> packageNameList = gamePackageInfo.get("android");
        if (packageNameList == null || packageNameList.size() <= 0) {
            return true;
        }

        String curAppName = AppInfoUtils.getPackageName();
        LogUtils.d(TAG, "isAppNameMatched  packageName : " + curAppName);
        LogUtils.d(TAG, "isAppNameMatched  nameList : " + packageNameList);

        // Exact, case-sensitive string match of the current package name against the list.
        return packageNameList.contains(curAppName);
    }

    /**
     * Start and end arrive in seconds and are scaled to milliseconds before comparing with the
     * wall clock. The window is half-open: with start 100 and end 200, a current time of 100000 ms
     * is valid and 200000 ms is not.
     */
    public static boolean isTimeValid(long startTime, long endTime) {
        startTime = startTime * 1000;
        endTime = endTime * 1000;
        long curTime = System.currentTimeMillis();
        LogUtils.d(TAG, "startTime : " + startTime + ", endTime : " + endTime + ", curTime : " + curTime);
        return curTime >= startTime && curTime < endTime;
    }

    /**
     * Expects a non-null list, and beans whose position matches none of the seven known strings
     * are dropped. Output order is fixed by position (right bottom, right bottom 2, left top,
     * right top, mid bottom, mid bottom 2, free), and input order is kept within each position.
     */
    public static List<ChartletActivitiesBean> handleRoomSingle(List<ChartletActivitiesBean> chartletBeans) {
        List<ChartletActivitiesBean> list = new ArrayList<>();

        List<ChartletActivitiesBean> rightBottom = new ArrayList<>();
        List<ChartletActivitiesBean> rightBottom2 = new ArrayList<>();
        List<ChartletActivitiesBean> leftTop = new ArrayList<>();
        List<ChartletActivitiesBean> rightTop = new ArrayList<>();
        List<ChartletActivitiesBean> midBottom = new ArrayList<>();
        List<ChartletActivitiesBean> midBottom2 = new ArrayList<>();
        List<ChartletActivitiesBean> free = new ArrayList<>();

        for (ChartletActivitiesBean bean : chartletBeans) {
            if (TextUtils.equals(bean.getPosition(), "room_right_bottom")) {
                rightBottom.add(bean);
            } else if (TextUtils.equals(bean.getPosition(), "room_right_bottom_2")) {
                rightBottom2.add(bean);
            } else if (TextUtils.equals(bean.getPosition(), "room_left_top")) {
                leftTop.add(bean);
            } else if (TextUtils.equals(bean.getPosition(), "room_right_top")) {
                rightTop.add(bean);
            } else if (TextUtils.equals(bean.getPosition(), "room_mid_bottom")) {
                midBottom.add(bean);
            } else if (TextUtils.equals(bean.getPosition(), "room_mid_bottom_2")) {
                midBottom2.add(bean);
            } else if (TextUtils.equals(bean.getPosition(), "room_free")) {
                free.add(bean);
            }
        }

        // For each position, the first bean's single flag decides the whole bucket: if it is
        // single only that bean is kept, otherwise every bean of that position is kept. A single
        // bean later in the bucket has no effect when the first is not single.
        if (rightBottom.size() > 0) {
            final ChartletActivitiesBean chartletActivitiesBean = rightBottom.get(0);
            if(chartletActivitiesBean != null && chartletActivitiesBean.isSingle()){
                list.add(chartletActivitiesBean);
            }else {
                list.addAll(rightBottom);
            }
        }

        if (rightBottom2.size() > 0) {
            final ChartletActivitiesBean chartletActivitiesBean = rightBottom2.get(0);
            if(chartletActivitiesBean != null && chartletActivitiesBean.isSingle()){
                list.add(chartletActivitiesBean);
            }else {
                list.addAll(rightBottom2);
            }
        }

        if (leftTop.size() > 0) {
            final ChartletActivitiesBean chartletActivitiesBean = leftTop.get(0);
            if(chartletActivitiesBean != null && chartletActivitiesBean.isSingle()){
                list.add(chartletActivitiesBean);
            }else {
                list.addAll(leftTop);
            }
        }

        if (rightTop.size() > 0) {
            final ChartletActivitiesBean chartletActivitiesBean = rightTop.get(0);
            if(chartletActivitiesBean != null && chartletActivitiesBean.isSingle()){
                list.add(chartletActivitiesBean);
            }else {
                list.addAll(rightTop);
            }
        }

        if (midBottom.size() > 0) {
            final ChartletActivitiesBean chartletActivitiesBean = midBottom.get(0);
            if(chartletActivitiesBean != null && chartletActivitiesBean.isSingle()){
                list.add(chartletActivitiesBean);
            }else {
                list.addAll(midBottom);
            }
        }

        if (midBottom2.size() > 0) {
            final ChartletActivitiesBean chartletActivitiesBean = midBottom2.get(0);
            if(chartletActivitiesBean != null && chartletActivitiesBean.isSingle()){
                list.add(chartletActivitiesBean);
            }else {
                list.addAll(midBottom2);
            }
        }

        if (free.size() > 0) {
            final ChartletActivitiesBean chartletActivitiesBean = free.get(0);
            if(chartletActivitiesBean != null && chartletActivitiesBean.isSingle()){
                list.add(chartletActivitiesBean);
            }else {
                list.addAll(free);
            }
        }
        return list;
    }


}
