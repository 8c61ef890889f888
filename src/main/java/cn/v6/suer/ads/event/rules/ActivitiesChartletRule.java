/*
 * Filters the server's chartlet items down to those that apply to one subscribed page and wraps
 * each item that passes as a ChartletActivitiesBean. Each item goes through the client, channel,
 * app name and time-window checks from ActivitiesRuleUtil, in that order, then a page check
 * against its position text. Room matches must also pass role and room-type checks. The matching
 * beans are sorted by ChartletActivitiesBean's natural order before being returned.
 */
package cn.v6.suer.ads.event.rules;

import android.text.TextUtils;

import cn.v6.suer.ads.event.annotation.ActivitiesPageType;
import cn.v6.suer.ads.event.bean.ChartletActivitiesBean;
import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivitiesChartletRule implements IActivitiesRule<GetActivitiesBean.ChartletItem, ChartletActivitiesBean> {
    private static final String TAG = ActivitiesChartletRule.class.getSimpleName();

    @Override
    public List<ChartletActivitiesBean> match(SubscribePageInfo subscribePageInfo, List<GetActivitiesBean.ChartletItem> source, String dataSource) {
        List<ChartletActivitiesBean> result = new ArrayList<>();
        // Null items are skipped; a null source list throws NullPointerException from the loop.
        for (GetActivitiesBean.ChartletItem item : source) {
            if (item == null) {
                continue;
            }
            // The checks below stop at the first failure. stm and etm must be numeric strings: a
            // parse failure throws out of match and loses every item, not just this one.
            LogUtils.d(TAG, "活动名称：" + item.getEventname());
            // 判断客户端
            if (!ActivitiesRuleUtil.isMatchedClient(item.getClient())) {
                LogUtils.d(TAG, "client 不匹配 " + item.getClient());
                continue;
            }
            // 判断渠道
            if (!ActivitiesRuleUtil.isMatchedChannel(item.getChannel())) {
                LogUtils.d(TAG, "渠道 不匹配 " + item.getChannel());
                continue;
            }
            // 判断包名
            if (!ActivitiesRuleUtil.isMatchedAppName(item.getAppName())) {
                LogUtils.d(TAG, "包名 不匹配 " + item.getChannel());
                continue;
            }
            // 判断时间是否在活动区间内
            if (!ActivitiesRuleUtil.isTimeValid(Long.parseLong(item.getStm()), Long.parseLong(item.getEtm()))) {
                LogUtils.d(TAG, "活动过期");
                continue;
            }

            boolean isMatched = true;

            ActivitiesPageType pageType = subscribePageInfo.getPageType();

            // 判断页面 是否匹配
            boolean isIndex = false;
            // After both checks, isIndex holds whether the page matched at all and isRoom whether
            // it matched as a room. For example, position "index,room" on a ROOM page: the index
            // check sets isIndex false, then the room check sets isRoom true and copies it into
            // isIndex. An empty position matches no page.
            boolean isRoom = false;
            String position = item.getPosition();
            if (!TextUtils.isEmpty(position)) {
                if (position.contains("index")) {
                    isIndex = ActivitiesPageType.INDEX == pageType;
                }
                if (position.contains("room")) {
                    isRoom = ActivitiesPageType.ROOM == pageType;
                    isIndex = isRoom ? isRoom : isIndex;
                }
            }

            // An index match needs no further checks; only room matches go on to the role and
            // room-type checks.
            if (!isIndex) {
                LogUtils.d(TAG, "页面类型 不匹配 ");
                isMatched = false;
            } else if (isRoom) {
                // 房间

                // 判断 role 是否匹配
                boolean isDisplayTargetMatched = false;
                int userType = subscribePageInfo.getUserType();
                String role = item.getRole();
                // A role of all matches every viewer, and userType 0 matches every role; userType
                // 1 needs user and userType 2 needs anchor. For example, userType 2 with role user
                // fails, as does any other userType paired with a role other than all.
                if ("all".equals(role)) {
                    isDisplayTargetMatched = true;
                } else if (userType == 0) {
                    isDisplayTargetMatched = true;
                } else if (userType == 1 && "user".equals(role)) {
                    isDisplayTargetMatched = true;
                } else if (userType == 2 && "anchor".equals(role)) {
                    isDisplayTargetMatched = true;
                }
                if (!isDisplayTargetMatched) {
                    LogUtils.d(TAG, "显示角色对象 不匹配 ");
                    isMatched = false;
                } else {
                    // 判断 房间类型是否匹配
                    boolean isPageTypeMatched = false;
                    int roomType = subscribePageInfo.getRoomType();
                    // A null list matches no room. all matches every room type; otherwise roomType
                    // 1 to 5 must find its own name. For example, roomType 2 needs voiceRoom, and
                    // roomType 0 or anything above 5 matches only through all.
                    ArrayList<String> tpltypeList = item.getTpltype();
                    if (tpltypeList != null) {
                        // 配的是所有房间
                        if (tpltypeList.contains("all")) {
                            isPageTypeMatched = true;
                        } else {
                            if (roomType == 1 && tpltypeList.contains("videoRoom")) {
                                isPageTypeMatched = true;
                            } else if (roomType == 2 && tpltypeList.contains("voiceRoom")) {
                                isPageTypeMatched = true;
                            } else if (roomType == 3 && tpltypeList.contains("videoLive")) {
                                isPageTypeMatched = true;
                            } else if (roomType == 4 && tpltypeList.contains("eventRoom")) {
                                isPageTypeMatched = true;
                            } else if (roomType == 5 && tpltypeList.contains("familyRoom")) {
                                isPageTypeMatched = true;
                            }
                        }
                    }
                    if (!isPageTypeMatched) {
                        LogUtils.d(TAG, "房间类型 不匹配 ");
                        isMatched = false;
                    }
                }
            }
            if (isMatched) {
                if (isRoom) {
                    LogUtils.d(TAG, item.getEventname() + "活动符合条件:client channel time position role tpltype" + (item.getSignle() == 1 ? ",独占" : ",非独占") + ", sort = " + item.getSort());
                } else {
                    LogUtils.d(TAG, item.getEventname() + "非room活动符合条件:client channel time position role tpltype" + (item.getSignle() == 1 ? ",独占" : ",非独占") + ", sort = " + item.getSort());
                }
                ChartletActivitiesBean chartletActivitiesBean = new ChartletActivitiesBean(dataSource, subscribePageInfo.getPageClass(), item, subscribePageInfo.getPageHashcode());
                result.add(chartletActivitiesBean);
            }
        }
        // Sorts with the ChartletActivitiesBean comparison, so callers receive the matches in that
        // order rather than in source order.
        Collections.sort(result);
        return result;
    }

}
