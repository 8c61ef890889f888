/*
 * Compares the previous and current popup event lists by event name. When a name appears in both
 * lists and the beans differ by equals, the old bean is updated in place and pushed to the
 * executor. Names only in the old list go to the deletion list, and names only in the new list go
 * to the insertion list. For example, old [A, B] and new [B, C] give deletions [A] and insertions
 * [C], with B updated if it changed.
 */
package cn.v6.suer.ads.manager;

import android.text.TextUtils;
import android.util.Pair;

import cn.v6.suer.ads.event.ActivitiesExecutor;
import cn.v6.suer.ads.event.bean.PopupActivitiesBean;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class ActivitiesDiffUtil {

    /**
     * 计算出新增和删除的活动列表，同时更新已变化的活动
     *
     * @return first 为新增活动，second 为删除活动
     */
    public static Pair<List<PopupActivitiesBean>, List<PopupActivitiesBean>> calculateDiffData(List<PopupActivitiesBean> oldActivities, List<PopupActivitiesBean> newActivities) {
        List<PopupActivitiesBean> insertActivities = new ArrayList<>();
        List<PopupActivitiesBean> deleteActivities = new ArrayList<>();

        Pair<List<PopupActivitiesBean>, List<PopupActivitiesBean>> activityChangedPair = new Pair<>(insertActivities, deleteActivities);

        // An empty old list makes every new event an insertion and skips the update pass. An empty
        // new list makes every old event a deletion.
        if (oldActivities.size() == 0) {
            insertActivities.addAll(newActivities);
            return activityChangedPair;
        }

        if (newActivities.size() == 0) {
            deleteActivities.addAll(oldActivities);
            return activityChangedPair;
        }

        //首先先遍历老数据，来判断是否有删除 或者更新数据
        for (int i = 0; i < oldActivities.size(); i++) {
            PopupActivitiesBean oldActivity = oldActivities.get(i);

            boolean hasSchedule = false;
            for (int j = 0; j < newActivities.size(); j++) {
                PopupActivitiesBean newActivity = newActivities.get(j);
                // Names are compared with TextUtils.equals, so two null names count as a match.
                if (TextUtils.equals(oldActivity.getEventName(), newActivity.getEventName())) {
                    // Only the first new event with a matching name is compared, because the loop
                    // breaks. Later duplicates of that name are neither compared nor inserted.
                    if (!oldActivity.equals(newActivity)) {
                        LogUtils.d("ActivitiesDiffUtil", "pop data changed,need to update!");
                        // The change is written into the bean held by the old list, so callers
                        // holding that list see the new values.
                        oldActivity.update(newActivity);

                        //同步更新 ActivitiesExecutor 中的活动
                        ActivitiesExecutor.getInstance().update(oldActivity);
                    } else {
                        LogUtils.d("ActivitiesDiffUtil", "pop data doesn't changed!!");
                    }

                    hasSchedule = true;
                    break;
                }
            }

            if (!hasSchedule) {
                deleteActivities.add(oldActivity);
            }
        }

        //遍历新数据，找出新增数据
        for (PopupActivitiesBean popupActivitiesBean : newActivities) {
            boolean hasSchedule = false;

            for (PopupActivitiesBean oldPopupActivitiesBean : oldActivities) {
                if (TextUtils.equals(popupActivitiesBean.getEventName(), oldPopupActivitiesBean.getEventName())) {
                    hasSchedule = true;
                    break;
                }
            }

            if (!hasSchedule) {
                insertActivities.add(popupActivitiesBean);
            }
        }

        return activityChangedPair;
    }
}
