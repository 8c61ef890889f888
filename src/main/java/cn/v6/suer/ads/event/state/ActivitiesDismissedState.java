/*
 * Handles an activity after its popup is closed. stop moves the machine to state 5, then destroys
 * it once the event's daily limit for the current user is reached, or otherwise schedules the next
 * showing. The daily count uses the same stored counter and timestamp keys as the created state.
 */
package cn.v6.suer.ads.event.state;

import cn.v6.suer.ads.data.AdSp;
import cn.v6.suer.ads.event.IActivitiesMachine;
import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.v6library.utils.DateUtil;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UserInfoUtils;

import java.util.Date;

public class ActivitiesDismissedState extends ActivitiesStateBase {

    public ActivitiesDismissedState(IActivitiesMachine eventMachine) {
        super(eventMachine);
    }

    @Override
    public void display() {
        super.display();

    }

    @Override
    public void stop() {
        super.stop();
        eventMachine.setState(5);
        ActivitiesBean event = eventMachine.getEvent();
        if (event != null) {
            if (isShowTimesEnough(event)) {
                // A null event also ends in destroy, so no next showing is scheduled without an
                // event.
                eventMachine.destroy();
            } else {
                eventMachine.nextShow();
            }
        } else {
            eventMachine.destroy();
        }
    }

    /**
     * 是否超过单个活动每天展示数量
     */
    private boolean isShowTimesEnough(ActivitiesBean eventBean) {
        boolean isToday = isToday(eventBean);
        if (!isToday) {
            // Reading the counter here also resets it to 0 when the last recorded popup was on
            // another day, so a new day leads to nextShow rather than destroy.
            AdSp.putPopupCount(eventBean.getEventName() + UserInfoUtils.getLoginUID(), 0);
        }

        int dailyTimes = eventBean.getDailyTimes();
        int hasShowTimes = AdSp.getPopupCount(eventBean.getEventName() + UserInfoUtils.getLoginUID());
        LogUtils.wToFile(TAG + " : " + eventBean.getEventName() + " hasShowTimes : " + hasShowTimes + "; dailyTimes : " + dailyTimes);
        return hasShowTimes >= dailyTimes;

    }

    /**
     * 判断上次弹出是不是今天
     */
    private boolean isToday(ActivitiesBean eventBean) {
        long time = AdSp.getPopupTime(eventBean.getEventName() + UserInfoUtils.getLoginUID() + "timestamp");
        if (-1 == time) {
            return false;
        }
        return !DateUtil.isInAnotherDay(time, new Date().getTime());
    }
}
