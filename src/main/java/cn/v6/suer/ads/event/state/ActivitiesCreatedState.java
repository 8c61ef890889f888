/*
 * Handles an activity that exists but has not yet shown. prepare checks validity, the time window,
 * the per-user daily count and the page's group count. It then either displays at once by moving
 * the machine to state 2, or starts a one-second countdown that does so later. The remaining
 * countdown seconds are stored on the bean, so pause can drop the timer and resume can restart it
 * from where it stopped. Failed count checks are reported through AdsStatistic with page and room
 * details looked up from AdSystem.
 */
package cn.v6.suer.ads.event.state;

import cn.v6.suer.ads.data.AdSp;
import cn.v6.suer.ads.data.api.AdsStatistic;
import cn.v6.suer.ads.event.IActivitiesMachine;
import cn.v6.suer.ads.event.annotation.ActivitiesPageType;
import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;
import cn.v6.suer.ads.event.rules.ActivitiesRuleUtil;
import cn.v6.suer.ads.manager.AdSystem;
import cn.v6.suer.ads.manager.AdsConfig;
import cn.v6.v6library.utils.DateUtil;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ActivitiesCreatedState extends ActivitiesStateBase {
    /**
     * Holds only the pending display countdown; update uses it to tell whether a countdown is
     * running.
     */
    private Disposable countDownDisposable;

    public ActivitiesCreatedState(IActivitiesMachine eventMachine) {
        super(eventMachine);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Cleared so update stops treating a countdown as running once this state has been
        // disposed.
        countDownDisposable = null;
    }

    @Override
    public void pause() {
        super.pause();
        dispose();
    }

    @Override
    public void resume() {
        super.resume();
        ActivitiesBean event = eventMachine.getEvent();
        if (event != null) {
            // Remaining seconds saved by the last countdown tick. Copying them into the next delay
            // makes prepare wait only for what was left: paused with 4 of 10 seconds remaining,
            // resume waits 4.
            long leftCountDownTime = event.getCountDownLeftTime();
            if (leftCountDownTime > 0) {
                event.setNextDelayTime(leftCountDownTime);
            }
        }
        prepare();
    }

    @Override
    public void update() {
        super.update();
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            // Restarting only when a countdown is live lets changed event settings take effect
            // without starting a countdown when none was pending.
            dispose(); //先取消前一个正在倒计时的
            prepare(); // 重新调用prepared

        }

    }

    @Override
    public void prepare() {
        LogUtils.wToFile(TAG + " ： event is preparing... eventBean : " + eventMachine.getEvent());
        ActivitiesBean event = eventMachine.getEvent();
        if (event != null) {
            if (event.isValid()) {
                if (ActivitiesRuleUtil.isTimeValid(event.getStartTime(), event.getEndTime())) {
                    //在有效期内
                    boolean isShowTimesEnough = isShowTimesEnough(event);
                    boolean isGroupShowTimesEnough = isGroupShowTimesEnough(event);
                    // Display goes ahead only when neither the event's own daily limit nor its
                    // group's limit is reached.
                    if (!(isShowTimesEnough || isGroupShowTimesEnough)) {
                        //还有弹出次数
                        long nextDelayTime = event.getNextDelayTime();
                        // A next delay of 0 means there is no resumed countdown, so the configured
                        // delay applies; a negative value shows at once.
                        if (nextDelayTime == 0) {
                            nextDelayTime = event.getDelayTime();
                        }
                        LogUtils.wToFile(TAG + " prepare delayTime : " + nextDelayTime);
                        //直接弹出
                        if (nextDelayTime <= 0) {
                            showNow();
                        } else {
                            //延迟弹出
                            delayToDisplay(nextDelayTime);
                        }
                    } else {
                        // When both limits are hit, only the event's own limit is reported.
                        if (isShowTimesEnough) {
                            //当前活动显示次数已用完
                            uploadStatisticLog(event, "8", "show_times_matched_failed");
                        } else if (isGroupShowTimesEnough) {
                            //所属组活动显示次数已用完
                            uploadStatisticLog(event, "9", "group_show_times_matched_failed");
                        }
                    }
                }
            } else {
                // An invalid event is removed from the page's events. An event outside its time
                // window is left alone, with nothing shown or reported.
                AdSystem.getInstance().removePageEvent(event);
                event.getPageClass();
            }
        } else {
            // With no event, the machine goes to state 7 and is recycled.
            eventMachine.setState(7);
            eventMachine.recycle();
        }
    }


    private void showNow() {
        LogUtils.d(TAG, "show now");
        eventMachine.setState(2);
        eventMachine.display();
    }

    private void delayToDisplay(long delayTime) {
        ActivitiesBean event = eventMachine.getEvent();
        if (event == null) {
            return;
        }
        uploadStatisticLog(event, "0", "delay_to_show_popup");

        // Ticks start immediately and are cut off after delayTime seconds, and map turns tick
        // numbers into seconds left: a delay of 3 emits 3, 2, 1 at 0 s, 1 s and 2 s before
        // completing.
        Disposable subscribe = Observable.interval(0, 1, TimeUnit.SECONDS).take(delayTime, TimeUnit.SECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return delayTime - aLong;
            }
        }).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long leftTime) throws Exception {
                event.setCountDownLeftTime(leftTime);
                LogUtils.dToFile(TAG, " count down time: " + leftTime);

                // Ticks run on the interval's computation thread. If the group limit is reached
                // meanwhile, this state's dispose ends the countdown so the completion action does
                // not show the popup.
                checkGroupShowNum();
            }

            private void checkGroupShowNum() {
                if (isGroupShowTimesEnough(event)) {
                    dispose();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                event.setCountDownLeftTime(0);
                if (isGroupShowTimesEnough(event)) {
                    dispose();
                } else {
                    showNow();
                }
            }
        }).subscribe();
        addDispose(subscribe);
        countDownDisposable = subscribe;
    }

    private void uploadStatisticLog(ActivitiesBean activitiesBean, String action, String actionMsg) {
        GetActivitiesBean.PopupItem popupItem = new GetActivitiesBean.PopupItem();
        popupItem.setEventname(activitiesBean.getEventName());
        String dataSource = activitiesBean.getDataSource();
        // Only 320 and 322 are reported as they are; http and every other source are sent as
        // getEventPop.
        switch (dataSource) {
            case "320":
                dataSource = "320";
                break;
            case "322":
                dataSource = "322";
                break;
            case "http":
            default:
                dataSource = "getEventPop";
                break;
        }
        Map<String, String> params = new HashMap<>();
        SubscribePageInfo subscribePageInfo = AdSystem.getInstance().getSubscribePageInfo(activitiesBean.getPageClass(), activitiesBean.getPageHashcode());
        if (subscribePageInfo != null) {
            // An index page sends empty user and room types, and a room page sends its own. A page
            // of any other type sends no page fields at all.
            if (subscribePageInfo.getPageType() == ActivitiesPageType.INDEX) {
                params.put("page", "index");
                params.put("user_type", "");
                params.put("room_type", "");
            } else if (subscribePageInfo.getPageType() == ActivitiesPageType.ROOM) {
                params.put("page", "room");
                params.put("user_type", "" + subscribePageInfo.getUserType());
                params.put("room_type", "" + subscribePageInfo.getRoomType());
            }
        }else {
            params.put("page", "");
            params.put("user_type", "");
            params.put("room_type", "");
        }
        AdsStatistic.uploadStatisticLog(popupItem, dataSource, "match",
                action, actionMsg, params);
    }

    /**
     * 是否超过单个活动每天展示数量
     */
    private boolean isShowTimesEnough(ActivitiesBean eventBean) {
        boolean isToday = isToday(eventBean);
        if (!isToday) {
            // The counter key is the event name plus the login UID, so the limit is per event and
            // per user. The stored count is reset to 0 whenever the last recorded popup was not
            // today.
            AdSp.putPopupCount(eventBean.getEventName() + UserInfoUtils.getLoginUID(), 0);
        }

        int dailyTimes = eventBean.getDailyTimes();
        int hasShowTimes = AdSp.getPopupCount(eventBean.getEventName() + UserInfoUtils.getLoginUID());
        LogUtils.wToFile(TAG + " : " + eventBean.getEventName() + " hasShowTimes : " + hasShowTimes + "; dailyTimes : " + dailyTimes);
        // A daily limit of 0 always counts as reached; with a limit of 3 and a stored count of 3,
        // this returns true.
        return hasShowTimes >= dailyTimes;

    }

    /**
     * 判断上次弹出是不是今天
     */
    private boolean isToday(ActivitiesBean eventBean) {
        long time = AdSp.getPopupTime(eventBean.getEventName() + UserInfoUtils.getLoginUID() + "timestamp");
        // -1 means no popup time was ever stored, which counts as not today.
        if (-1 == time) {
            return false;
        }
        return !DateUtil.isInAnotherDay(time, new Date().getTime());
    }

    /**
     * 所属组是否超过展示次数限制
     */
    private boolean isGroupShowTimesEnough(ActivitiesBean event) {
        SubscribePageInfo subscribePageInfo = AdSystem.getInstance().getSubscribePageInfo(event.getPageClass(), event.getPageHashcode());
        if (subscribePageInfo != null) {

            String group = event.getGroup();
            int hasShowCount = subscribePageInfo.getPopActivitiesGroupCount(group);
            int groupLimitNum = AdsConfig.getInstance().getGroupNum(group);
            LogUtils.dToFile(TAG, "isGroupShowTimes: hasShow group : " + group + "; hasShowCount = " + hasShowCount + "; groupLimitNum = " + groupLimitNum);
            // A group limit of 0 means the group is unlimited; with a limit of 2 and 2 group
            // popups already counted on this page, the event is blocked.
            if (groupLimitNum == 0) {
                return false;
            }
            return hasShowCount >= groupLimitNum;
        } else {
            LogUtils.dToFile(TAG, "isGroupShowTimes pageInfo is null");
        }
        return false;
    }


}
