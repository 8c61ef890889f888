/*
 * Filters the server's popup items for one subscribed page and builds one PopupActivitiesBean for
 * every condition of an item that matches, so one item can yield several beans. Each item first
 * passes client, channel, app name and time-window checks. Then each of its conditions is checked
 * for page, and conditions for room pages are also checked for role and room type. Every rejection
 * and every success is reported through AdsStatistic with a numeric code and a reason, all sharing
 * one source label and one parameter map built at the start.
 */
package cn.v6.suer.ads.event.rules;

import cn.v6.suer.ads.data.api.AdsStatistic;
import cn.v6.suer.ads.event.annotation.ActivitiesPageType;
import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.suer.ads.event.bean.PopupActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivitiesPopRule implements IActivitiesRule<GetActivitiesBean.PopupItem, PopupActivitiesBean> {
    private static final String TAG = ActivitiesPopRule.class.getSimpleName();

    @Override
    public List<PopupActivitiesBean> match(SubscribePageInfo subscribePageInfo, List<GetActivitiesBean.PopupItem> source, String dataSource) {
        String source_statistic;
        // http and any unrecognized source report as getEventPop, while 320 and 322 report as
        // themselves; a null dataSource throws NullPointerException from the string switch.
        switch (dataSource) {
            case "http":
                source_statistic = "getEventPop";
                break;
            case "320":
                source_statistic = "320";
                break;
            case "322":
                source_statistic = "322";
                break;
            default:
                source_statistic = "getEventPop";
                break;
        }
        // Built once and shared by every upload in this call. Index pages send empty user and room
        // types, room pages send their numbers as text, and any other page type sends an empty
        // map.
        HashMap<String, String> params = new HashMap<>();

        if (subscribePageInfo.getPageType() == ActivitiesPageType.INDEX) {
            params.put("page", "index");
            params.put("user_type", "");
            params.put("room_type", "");
        } else if (subscribePageInfo.getPageType() == ActivitiesPageType.ROOM) {
            params.put("page", "room");
            params.put("user_type", subscribePageInfo.getUserType() + "");
            params.put("room_type", subscribePageInfo.getRoomType() + "");
        }

        List<PopupActivitiesBean> result = new ArrayList<>();
        for (GetActivitiesBean.PopupItem item : source) {
            if (item == null) {
                continue;
            }
            // Codes 1 to 4 mark the item-level rejections; each is uploaded once, and the item is
            // then skipped without looking at its conditions. stm and etm must parse as numbers or
            // match throws.
            LogUtils.d(TAG, "活动：" + item);

            // 判断客户端
            if (!ActivitiesRuleUtil.isMatchedClient(item.getClient())) {
                LogUtils.d(TAG, "client 不匹配 " + item.getClient());
                // 不匹配则上报
                AdsStatistic.uploadStatisticLog(item, source_statistic, "match", "1", "client_do_not_matched", params);
                continue;
            }
            // 判断渠道
            if (!ActivitiesRuleUtil.isMatchedChannel(item.getChannel())) {
                LogUtils.d(TAG, "渠道 不匹配 " + item.getChannel());
                // 不匹配则上报
                AdsStatistic.uploadStatisticLog(item, source_statistic, "match", "2", "channel_do_not_matched", params);
                continue;
            }
            // 判断包名
            if (!ActivitiesRuleUtil.isMatchedAppName(item.getAppName())) {
                LogUtils.d(TAG, "包名 不匹配 " + item.getChannel());
                // 不匹配则上报
                AdsStatistic.uploadStatisticLog(item, source_statistic, "match", "3", "app_name_do_not_matched", params);
                continue;
            }
            // 判断时间是否在活动区间内
            if (!ActivitiesRuleUtil.isTimeValid(Long.parseLong(item.getStm()), Long.parseLong(item.getEtm()))) {
                // 不匹配则上报
                AdsStatistic.uploadStatisticLog(item, source_statistic, "match", "4", "date_invalid", params);
                continue;
            }

            boolean isMatched;

            ActivitiesPageType pageType = subscribePageInfo.getPageType();
            // Conditions are judged independently of each other; the list must be non-null or the
            // loop throws NullPointerException.
            List<GetActivitiesBean.Condition> conList = item.getCon();
            for (GetActivitiesBean.Condition con : conList) {

                isMatched = false;

                // 判断页面 是否匹配
                boolean isIndex = false;
                // Only index and room are known pages; any other value uploads code 7 and skips
                // just this condition.
                String conPage = con.getPage();
                if ("index".equals(conPage)) {
                    isIndex = true;
                } else if ("room".equals(conPage)) {
                    isIndex = false;
                } else {
                    // 不匹配则上报
                    AdsStatistic.uploadStatisticLog(item, source_statistic, "match", "7", "page_do_not_matched", params);
                    continue;
                }

                // An index condition on an index page matches with no role or room-type check. A
                // page mismatch in either direction falls to the last branch and uploads code 7.
                if (isIndex && pageType == ActivitiesPageType.INDEX) {
                    // 首页
                    isMatched = true;
                } else if (!isIndex && pageType == ActivitiesPageType.ROOM) {
                    // 负责判断房间
                    isMatched = true;

                    // 判断 role 是否匹配
                    boolean isDisplayTargetMatched = false;
                    int userType = subscribePageInfo.getUserType();
                    String role = con.getRole();
                    // all or userType 0 matches; userType 1 needs user and userType 2 needs
                    // anchor, so for example userType 1 with role anchor fails.
                    if ("all".equals(role)) {
                        isDisplayTargetMatched = true;
                    } else if (userType == 0) {
                        isDisplayTargetMatched = true;
                    } else if (userType == 1 && "user".equals(role)) {
                        isDisplayTargetMatched = true;
                    } else if (userType == 2 && "anchor".equals(role)) {
                        isDisplayTargetMatched = true;
                    }
                    // A failed role check uploads code 5 but does not stop the room-type check
                    // below, so one condition can report both code 5 and code 6.
                    if (!isDisplayTargetMatched) {
                        isMatched = false;
                        // 不匹配则上报
                        AdsStatistic.uploadStatisticLog(item, source_statistic, "match", "5", "role_do_not_matched", params);
                    }
                    // 判断 房间类型是否匹配
                    boolean isPageTypeMatched = false;
                    int roomType = subscribePageInfo.getRoomType();
                    ArrayList<String> tpltypeList = con.getTpltype();
                    // A null list counts as a room-type mismatch and reports code 6, the same as a
                    // list without the viewer's room name; roomType 0 matches only through all.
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
                        if (!isPageTypeMatched) {
                            isMatched = false;
                            // 不匹配则上报
                            AdsStatistic.uploadStatisticLog(item, source_statistic, "match", "6", "tpltype_do_not_matched", params);
                        }
                    } else {
                        isMatched = false;
                        // 不匹配则上报
                        AdsStatistic.uploadStatisticLog(item, source_statistic, "match", "6", "tpltype_do_not_matched", params);
                    }
                } else {
                    // 不匹配则上报
                    AdsStatistic.uploadStatisticLog(item, source_statistic, "match", "7", "page_do_not_matched", params);
                }
                // Success is reported as code 0 once per matching condition. indexOf gives the
                // condition's position, so the bean reads its timing, role and room types from
                // that condition.
                if (isMatched) {
                    // 符合上报
                    AdsStatistic.uploadStatisticLog(item, source_statistic, "match", "0", "matched_success", params);
                    PopupActivitiesBean bean = new PopupActivitiesBean(dataSource, subscribePageInfo.getPageClass(), item, conList.indexOf(con), subscribePageInfo.getPageHashcode());
                    result.add(bean);
                }
            }
        }
        return result;
    }
}
