/*
 * Singleton that keeps one IActivitiesMachine per active event and routes lifecycle calls to it.
 * execute takes a pooled machine for each event, starts it with executeEvent and stores it in
 * eventMap. update, pause, resume, cancel and isDisplaying find that machine by looking up the
 * event, so they depend on ActivitiesBean's equals and hashCode. The list-based execute and cancel
 * also upload one statistic per event, built from the page info. Lists are copied before
 * iteration, so a caller's list may change during a call without breaking the loop. eventMap is a
 * plain HashMap with no locking.
 */
package cn.v6.suer.ads.event;

import cn.v6.suer.ads.data.api.AdsStatistic;
import cn.v6.suer.ads.event.annotation.ActivitiesPageType;
import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.suer.ads.event.bean.PopupActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件调度器
 */
public class ActivitiesExecutor implements IActivitiesExecutor {
    private static final String TAG = "ActivitiesExecutor";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ActivitiesExecutor instance = null;
    /**
     * Maps each event to its running machine; executing an event again replaces the earlier
     * mapping.
     */
    private Map<ActivitiesBean, IActivitiesMachine> eventMap = new HashMap<>();

    /**
     * 单例
     */
    public static ActivitiesExecutor getInstance() {
        if (instance == null) {
            synchronized (ActivitiesExecutor.class) {
                if (instance == null) {
                    instance = new ActivitiesExecutor();
                }
            }
        }
        return instance;
    }

    private ActivitiesExecutor() {

    }

    @Override
    public <T extends ActivitiesBean> void execute(List<T> events, SubscribePageInfo pageInfo) {
        LogUtils.wToFile(TAG + " : " + "execute activities" + " : " + events);
        for (T event : new ArrayList<>(events)) {
            if (event != null) {
                String dataSource = event.getDataSource();
                final String type;
                switch (dataSource) {
                    case "320":
                        type = "320";
                        break;
                    case "322":
                        type = "322";
                        break;
                    case "http":
                    default:
                        type = "getEventPop";
                }
                GetActivitiesBean.PopupItem item = new GetActivitiesBean.PopupItem();
                item.setEventname(event.getEventName());

                HashMap<String, String> extraMap = new HashMap<>();
                // Same page extras as in ActivitiesDisplayUtil: INDEX sends empty user and room
                // types, ROOM fills them in, and other page types add nothing.
                if (pageInfo.getPageType() == ActivitiesPageType.INDEX) {
                    extraMap.put("page", "index");
                    extraMap.put("user_type", "");
                    extraMap.put("room_type", "");
                } else if (pageInfo.getPageType() == ActivitiesPageType.ROOM) {
                    extraMap.put("page", "room");
                    extraMap.put("user_type", pageInfo.getUserType() + "");
                    extraMap.put("room_type", pageInfo.getRoomType() + "");
                }

                AdsStatistic.uploadStatisticLog(item, type, "match", "0", "ready_to_execute_popup", extraMap);

                execute(event);
            }

        }
    }

    /**
     * The machine is put into eventMap only after executeEvent returns, so code that runs during
     * prepare cannot look it up through this executor.
     */
    private <T extends ActivitiesBean> void execute(T event) {
        IActivitiesMachine eventMachine = ActivitiesMachine.obtain();
        LogUtils.wToFile(TAG + " : " + "execute  event = " + event);
        LogUtils.wToFile(TAG + " : " + "execute  eventMachine = " + eventMachine);
        eventMachine.executeEvent(event);
        eventMap.put(event, eventMachine);
    }

    @Override
    public <T extends ActivitiesBean> void update(T event) {
        LogUtils.wToFile(TAG + " : " + "update activities" + " : " + event);
        if (event != null) {
            IActivitiesMachine eventMachine = eventMap.get(event);
            if (eventMachine != null) {
                eventMachine.update();
            }
        }

    }

    /**
     * Events without a machine are skipped; pausing keeps the mapping in place.
     */
    public <T extends ActivitiesBean> void pause(List<T> events) {
        LogUtils.wToFile(TAG + " : " + "pause activities" + " : " + events);
        for (T event : new ArrayList<>(events)) {
            if (event != null) {
                IActivitiesMachine eventMachine = eventMap.get(event);
                if (eventMachine != null) {
                    eventMachine.pause();
                }
            }
        }
    }

    /**
     * A machine whose event is null, as it is after recycling, is replaced by a fresh execute, as
     * is a missing machine; otherwise the existing machine resumes.
     */
    public <T extends ActivitiesBean> void resume(List<T> events) {
        LogUtils.wToFile(TAG + " : " + "resume activities" + " : " + events);
        for (T event : new ArrayList<>(events)) {
            if (event != null) {
                IActivitiesMachine eventMachine = eventMap.get(event);
                LogUtils.wToFile(TAG + " : " + "resume machine = " + eventMachine);
                if (eventMachine != null) {
                    if (eventMachine.getEvent() != null) {
                        eventMachine.resume();
                    } else {
                        execute(event);
                    }
                } else {
                    execute(event);
                }
            }
        }
    }

    /**
     * 取消一组事件，返回其中不能取消的事件
     */
    public <T extends ActivitiesBean> List<T> cancel(List<T> events, boolean isResetParameter, SubscribePageInfo pageInfo, String cancelType) {
        // Events that cancel successfully are removed from eventMap, and refused ones are
        // returned. The cancel statistic is uploaded for every non-null event, including ones with
        // no machine. For example, three events where one has no machine and one refuses give
        // three uploads and a one-element result.
        LogUtils.wToFile(TAG + " : " + "cancel activities" + " : " + events);
        List<T> cannotCancel = new ArrayList<>();
        for (T event : new ArrayList<>(events)) {
            if (event != null) {

                IActivitiesMachine eventMachine = eventMap.get(event);
                LogUtils.wToFile(TAG + ": cancel eventMachine : " + eventMachine);
                // An event with no machine is neither removed nor counted as uncancellable.
                if (eventMachine != null) {
                    // 是否可取消
                    boolean isCancelSuccess = eventMachine.cancel(isResetParameter);

                    if (isCancelSuccess) {
                        remove(event);
                    } else {
                        cannotCancel.add(event);
                    }
                }
                String dataSource = event.getDataSource();
                final String type;
                switch (dataSource) {
                    case "320":
                        type = "320";
                        break;
                    case "322":
                        type = "322";
                        break;
                    case "http":
                    default:
                        type = "getEventPop";
                }
                GetActivitiesBean.PopupItem item = new GetActivitiesBean.PopupItem();
                item.setEventname(event.getEventName());

                HashMap<String, String> extraMap = new HashMap<>();
                if (pageInfo.getPageType() == ActivitiesPageType.INDEX) {
                    extraMap.put("page", "index");
                    extraMap.put("user_type", "");
                    extraMap.put("room_type", "");
                } else if (pageInfo.getPageType() == ActivitiesPageType.ROOM) {
                    extraMap.put("page", "room");
                    extraMap.put("user_type", pageInfo.getUserType() + "");
                    extraMap.put("room_type", pageInfo.getRoomType() + "");
                }
                AdsStatistic.uploadStatisticLog(item, type, "cancel", "0", cancelType, extraMap);
            }
        }
        return cannotCancel;
    }

    /**
     * Removes the mapping whatever the machine's cancel returns and sends no statistic.
     */
    public <T extends ActivitiesBean> void cancel(T event, boolean isResetParameter) {
        IActivitiesMachine eventMachine = eventMap.get(event);
        if (eventMachine != null) {
            eventMachine.cancel(isResetParameter);
            remove(event);
        }
    }


    @Override
    public <T extends ActivitiesBean> void remove(T event) {
        eventMap.remove(event);
    }

    /**
     * Clears every mapping and empties the shared machine pool; running machines receive no cancel
     * call here.
     */
    public void release() {
        eventMap.clear();
        ActivitiesMachine.release();
    }

    /**
     * True only when the event has a machine whose current state is its displayed state.
     */
    public boolean isDisplaying(PopupActivitiesBean activitiesBean) {
        IActivitiesMachine activitiesMachine = eventMap.get(activitiesBean);
        return activitiesMachine != null && activitiesMachine.isDisplayState();
    }


}
