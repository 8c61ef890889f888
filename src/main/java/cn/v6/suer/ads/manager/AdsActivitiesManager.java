/*
 * Coordinates popup and chartlet activities for subscribed pages, keyed by page class name plus
 * hash code. A page registers through onPageCreate, which builds its SubscribePageInfo.
 * onPageResume marks the page as foreground in curPageInfoMap. On the first resume it matches the
 * user-level HTTP data to the page, sends popups to ActivitiesExecutor and sends chartlets to the
 * bus or the observer manager; later resumes resume queued popups instead. onPagePause pauses a
 * page, onPageDestroy cancels and forgets it, and the observers set up in init re-diff stored
 * popups whenever user-level or socket data changes. Room pages merge their HTTP lists with the
 * observer manager's m320 and m322 maps.
 */
package cn.v6.suer.ads.manager;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Observer;

import cn.v6.suer.ads.data.ActivitiesDataManager;
import cn.v6.suer.ads.data.api.AdsStatistic;
import cn.v6.suer.ads.event.ActivitiesExecutor;
import cn.v6.suer.ads.event.ChartletActivitiesEvent;
import cn.v6.suer.ads.event.annotation.ActivitiesElementType;
import cn.v6.suer.ads.event.annotation.ActivitiesPageType;
import cn.v6.suer.ads.event.annotation.SubscribeAnnProcessor;
import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.suer.ads.event.bean.ChartletActivitiesBean;
import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.suer.ads.event.bean.PopupActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;
import cn.v6.suer.ads.event.rules.ActivitiesRuleUtil;
import cn.v6.v6library.net.RxSchedulersUtil;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UserInfoUtils;

import com.common.bus.V6RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//消息处理逻辑实现类
public class AdsActivitiesManager {
    private static final String TAG = "AdsActivitiesManager";
    /**
     * Built lazily by getInstance and set back to null by release, so the next getInstance returns
     * a fresh manager that needs init again.
     */
    private static AdsActivitiesManager instance;

    //key:页面类名+pageHashcode,value:SubscribePageInfo 进入 看播页/房间 时创建对应的key和value
    private Map<String, SubscribePageInfo> subscribePageMap = new HashMap<>();

    //每个页面对应的 http 解析出的活动列表 key:SubscribePageInfo,value<pop,chart>
    private Map<SubscribePageInfo, Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>>> pageActivitiesMap = new HashMap<>();

    /**
     * Same keys as subscribePageMap, but it holds only pages between resume and pause or cancel.
     * The data callbacks check containsValue here to decide whether refreshed popups run now or
     * wait for the next resume.
     */
    private Map<String, SubscribePageInfo> curPageInfoMap = new HashMap<>();

    /**
     * Held by the LiveData observer, resumeIndexPopup and removePageEvent while they change the
     * HTTP popup lists of a page.
     */
    private Object lock = new Object();

    //私有化构造器
    private AdsActivitiesManager() { }

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check stops two racing threads from each creating one.
     */
    public static AdsActivitiesManager getInstance() {
        if (instance == null) {
            synchronized (AdsActivitiesManager.class) {
                if (instance == null) {
                    instance = new AdsActivitiesManager();
                }
            }
        }
        return instance;
    }

    /**
     * The user-level observer is registered first, then observerManager is created before its
     * event and socket observers are registered. Pages subscribed before this runs get no room
     * registration, because subscribe skips addPageInfo while observerManager is null.
     */
    public void init() {
        regDataObserver();
        observerManager = new ActivitiesObserverManager();
        observerManager.regEventObserver(new ActivitiesObserverManager.ActivitiesListener() {

            @Override
            public void onAppToBackground() {
                // The whole loop is handed to RxSchedulersUtil.doOnUiThreadBySubscriber instead of
                // running in the callback directly.
                RxSchedulersUtil.doOnUiThreadBySubscriber(() -> {
                    SubscribePageInfo pageInfo;
                    for (SubscribePageInfo subscribePageInfo : subscribePageMap.values()) {
                        // Only ROOM pages react. For each one, queued popups are cancelled, and
                        // the once-shown set and group counts are cleared so a later return starts
                        // from scratch. One statistic record is uploaded per room page.
                        if (subscribePageInfo != null && subscribePageInfo.getPageType() == ActivitiesPageType.ROOM) {
                            pageInfo = subscribePageInfo;
                            cancelActivities(pageInfo, "app_to_background");

                            pageInfo.clearHasShowOncePop();
                            pageInfo.clearPopActivitiesGroupCount();
                            // 统计上报
                            Map<String, String >eid = new HashMap<>();
                            eid.put("page", "room");
                            eid.put("user_type", pageInfo.getUserType() + "");
                            eid.put("room_type", pageInfo.getRoomType() + "");
                            AdsStatistic.uploadStatisticLog(new ArrayList<>(), "app_background", "background", "0",
                                    "app_background", eid);
                        }
                    }
                });
            }

            @Override
            public void onResetData(String source, boolean clearAll, boolean isUserExist) {
                // 清理数据, 重新来一次
                resetUserLevelData(clearAll, isUserExist);
            }

            @Override
            public void onPopupDataChanged(List<PopupActivitiesBean> newDataList, List<PopupActivitiesBean> changedDataList, List<PopupActivitiesBean> allDataList
                    , SubscribePageInfo pageInfo, int initFlag) {
                // These lists come from socket data, as the "322" cancel reasons show. Any
                // initFlag other than 0 or 1 leaves allDataList untouched.
                if (pageInfo != null) {
                    if (initFlag == 0) {
                        // Incremental update: changed beans are taken out of allDataList first, so
                        // only what cancel returns for them is put back. newDataList is not merged
                        // on this path.
                        for (PopupActivitiesBean newBean : changedDataList) {
                            allDataList.remove(newBean);
                        }

                        // The false flag and the reason string are passed to the executor; the
                        // list it returns is appended, so those entries remain in allDataList.
                        List<PopupActivitiesBean> changedListNeedCancel = ActivitiesExecutor.getInstance().cancel(changedDataList, false, pageInfo, "delete_322_popup");
                        allDataList.addAll(changedListNeedCancel);
                    } else if (initFlag == 1) { // 全量初始化, 需要把队列里的数据cancel
                        // Full re-initialisation: everything queued for the page is cancelled with
                        // the true flag before counters are reset. Without the reset, popups
                        // marked as shown once would be filtered out of the fresh list.
                        ActivitiesExecutor.getInstance().cancel(allDataList, true, pageInfo, "init_is_1_cancel_all_322_pop");
                        pageInfo.clearHasShowOncePop();
                        pageInfo.clearPopActivitiesGroupCount();

                        for (PopupActivitiesBean newBean : changedDataList) {
                            allDataList.remove(newBean);
                        }

                        allDataList.addAll(newDataList);

                        // Clears any countdown or delay left from an earlier pause, so every popup
                        // restarts its timing from zero.
                        for (ActivitiesBean pop : allDataList) {
                            pop.setCountDownLeftTime(0);
                            pop.setNextDelayTime(0);
                        }

                        // Pages in the background keep the refreshed list and show it when
                        // onPageResume runs for them.
                        if (curPageInfoMap != null && curPageInfoMap.containsValue(pageInfo)) { // 只有当前处于前台的页面才执行
                            //重新执行
                            ActivitiesExecutor.getInstance().execute(allDataList, pageInfo);
                        }
                    }
                }
            }
        });
        observerManager.regSocketDataObserver(); //注册房间socket数据监听
    }

    // 用户等级活动数据的观察者, 数据每次更新都会回调
    private Observer<GetActivitiesBean> userLevelObserver;
    /**
     * Latest value from the user-level LiveData. It is null before the first emission and after
     * release, and findAndExecute passes it on even then.
     */
    private GetActivitiesBean userLevelActivitiesBean;

    /**
     * observeForever keeps the observer active without a lifecycle owner, so only release removes
     * it.
     */
    private void regDataObserver() {
        userLevelObserver = new Observer<GetActivitiesBean>() {
            @Override
            public void onChanged(GetActivitiesBean getActivitiesBean) {
                LogUtils.d(TAG, "regDataObserver onChanged Thread > " + Thread.currentThread());
                userLevelActivitiesBean = getActivitiesBean;
                if (userLevelActivitiesBean != null) {
                    int init = userLevelActivitiesBean.getInit();
                    // Only pages that already have matched data are refreshed. A page without an
                    // entry gets its first match when onPageResume calls findAndExecute.
                    if (pageActivitiesMap != null && pageActivitiesMap.size() > 0) {
                        for (Map.Entry<SubscribePageInfo, Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>>> pageActivitiesMapEntry : pageActivitiesMap.entrySet()) {
                            SubscribePageInfo pageInfo = pageActivitiesMapEntry.getKey();
                            Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> pageActivitiesMapValue = pageActivitiesMapEntry.getValue();
                            // Re-matches the new data against this page, giving the page's new
                            // popup list (first) and chartlet list (second).
                            Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> matchActivitiesPair =
                                    FindMatchedActivities.findMatchPageActivities(userLevelActivitiesBean, pageInfo, "http");
                            if (pageActivitiesMapValue != null) {
                                List<PopupActivitiesBean> oldPopupActivitiesBeans = pageActivitiesMapValue.first;
                                // The diff result's first list is used as added popups and its
                                // second as changed popups. Both are taken from the old list and
                                // the newly matched one.
                                Pair<List<PopupActivitiesBean>, List<PopupActivitiesBean>> abandonInsertChangedPair = ActivitiesDiffUtil.calculateDiffData(oldPopupActivitiesBeans, matchActivitiesPair.first);
                                List<PopupActivitiesBean> addedList = abandonInsertChangedPair.first;
                                List<PopupActivitiesBean> changedList = abandonInsertChangedPair.second;

                                // Incremental mode: changed popups are removed and cancelled, and
                                // the list cancel returns is re-added. Added popups are appended
                                // only for INDEX pages; ROOM pages take none here.
                                if (init == 0) {
                                    synchronized (lock) {
                                        for (PopupActivitiesBean changedBean : changedList) {
                                            oldPopupActivitiesBeans.remove(changedBean);
                                        }

                                        if (changedList.size() > 0) {
                                            List<PopupActivitiesBean> changedListNeedCancel = ActivitiesExecutor.getInstance().cancel(changedList, false, pageInfo, "delete_http_popup");
                                            oldPopupActivitiesBeans.addAll(changedListNeedCancel);
                                        }

                                        // The appended popups are not executed here; they run when
                                        // the page is next resumed or executed.
                                        if (pageInfo.getPageType() == ActivitiesPageType.INDEX) {
                                            oldPopupActivitiesBeans.addAll(addedList);
                                        } else if (pageInfo.getPageType() == ActivitiesPageType.ROOM) {
                                        }
                                    }

                                } else if (init == 1) {
                                    // 全量初始化, 当前页面如果在前台, 立即执行; 否则, 等回到前台再执行
                                    synchronized (lock) {
                                        // Full mode repeats the socket path: cancel everything,
                                        // reset the once-shown and group counters, swap changed
                                        // entries for added ones, then re-run only if the page is
                                        // in the foreground.
                                        ActivitiesExecutor.getInstance().cancel(oldPopupActivitiesBeans, true, pageInfo, "init_is_1_cancel_all_http_pop");
                                        pageInfo.clearHasShowOncePop();
                                        pageInfo.clearPopActivitiesGroupCount();

                                        for (PopupActivitiesBean changedBean : changedList) {
                                            oldPopupActivitiesBeans.remove(changedBean);
                                        }
                                        oldPopupActivitiesBeans.addAll(addedList);

                                        if (curPageInfoMap != null && curPageInfoMap.containsValue(pageInfo)) { // 只有当前处于前台的页面才执行
                                            //重新执行
                                            for (ActivitiesBean pop : oldPopupActivitiesBeans) {
                                                pop.setCountDownLeftTime(0);
                                                pop.setNextDelayTime(0);
                                            }
                                            ActivitiesExecutor.getInstance().execute(oldPopupActivitiesBeans, pageInfo);
                                        }
                                    }
                                }
                                // Pair is immutable, so the stored chartlet list is replaced in
                                // place. It must be mutable, and it is re-dispatched whatever the
                                // init flag is.
                                pageActivitiesMapValue.second.clear();
                                pageActivitiesMapValue.second.addAll(matchActivitiesPair.second);
                                executeChartlet(pageInfo, matchActivitiesPair.second);
                            } else {
                                // Reached when the key is present with a null value. The freshly
                                // matched pair is stored and both kinds of activity run from
                                // scratch.
                                pageActivitiesMap.put(pageInfo, matchActivitiesPair);
                                executeActivities(pageInfo);
                            }
                        }
                    }
                }
            }
        };
        ActivitiesDataManager.getInstance().getUserLevelActivitiesLiveData().observeForever(userLevelObserver);
    }

    private ActivitiesObserverManager observerManager;

    // 采用订阅模式, 订阅不同的页面, 进行不同事件的发送
    private void subscribe(Class<?> pageClass, int pageHashcode, int userType, int roomType, ActivitiesPageType type) {
        SubscribePageInfo pageInfo = SubscribeAnnProcessor.proceedActivitiesShow(pageClass, pageHashcode, userType, roomType, type);
        LogUtils.wToFile(TAG + " : subscribe user uid = " + UserInfoUtils.getLoginUID() + ", page = " + pageClass + ", userType = " + userType
                + ", roomType = " + roomType
                + ", pageInfo = " + pageInfo);
        if (pageInfo != null) {
            subscribePageMap.put(pageClass.getName() + pageHashcode, pageInfo);
        }

        if (pageInfo != null) {
            // An annotation value of 0 counts as unset, so the caller's userType and roomType fill
            // in only zeros.
            if (pageInfo.getUserType() == 0) { // 注解未设置userType时使用传入的userType
                pageInfo.setUserType(userType);
            }

            if (pageInfo.getRoomType() == 0) {
                pageInfo.setRoomType(roomType); // 房间类型
            }

            // Room pages are also registered with the observer manager, which is where the m320
            // and m322 lists for the page come from.
            if (pageInfo.getPageType() == ActivitiesPageType.ROOM && observerManager != null) {
                observerManager.addPageInfo(pageInfo); // 添加房间页面信息
            }
        } else {
            LogUtils.e(TAG, "pageClazz do not have subscribe info");
        }
    }

    // 找到对应界面的活动展现在指定的界面
    private void findAndExecute(SubscribePageInfo pageInfo) {
        Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> matchActivitiesPair =
                FindMatchedActivities.findMatchPageActivities(userLevelActivitiesBean, pageInfo, "http");
        pageActivitiesMap.put(pageInfo, matchActivitiesPair);
        executeActivities(pageInfo);
    }

    // 展现匹配的活动内容，分为弹窗和贴图两种
    private void executeActivities(SubscribePageInfo pageInfo) {
        Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> activitiesListPair = pageActivitiesMap.get(pageInfo);
        if (activitiesListPair != null) {
            List<PopupActivitiesBean> popList = activitiesListPair.first;
            LogUtils.d(TAG, "popList size : " + popList.size());
            LogUtils.d(TAG, "popList : " + popList);

            ActivitiesElementType[] pageShowType = pageInfo.getShowType();
            // getShowType must not return null, because Arrays.asList needs the array to wrap.
            List<ActivitiesElementType> pageShowTypeList = Arrays.asList(pageShowType);
            if (pageShowTypeList.contains(ActivitiesElementType.POPUP) && popList.size() > 0) {
                executePopActivities(pageInfo, activitiesListPair);
            }

            List<ChartletActivitiesBean> chartletList = activitiesListPair.second;
            LogUtils.d(TAG, "chartletList size : " + chartletList.size());
            LogUtils.d(TAG, "chartletList : " + chartletList);
            if (pageShowTypeList.contains(ActivitiesElementType.CHARTLET)) {
                executeChartlet(pageInfo, chartletList);
            }
        }
    }

    // 分发贴图活动
    private void executeChartlet(SubscribePageInfo pageInfo, List<ChartletActivitiesBean> chartletList) {
        ActivitiesElementType[] pageShowType = pageInfo.getShowType();
        List<ActivitiesElementType> pageShowTypeList = Arrays.asList(pageShowType);
        if (!pageShowTypeList.contains(ActivitiesElementType.CHARTLET)) return;

        if (pageInfo.getPageType() == ActivitiesPageType.INDEX) {
            // Sorts the caller's list in place using the bean's natural order, so the stored pair
            // is reordered too. If the first bean after sorting is single, only that bean is
            // posted. For example, sorted [X single, Y] posts [X], while [X, Y] with X not single
            // posts both.
            Collections.sort(chartletList);
            List<ChartletActivitiesBean> newChartletList = new ArrayList<>();
            if (chartletList.size() > 0 && chartletList.get(0).isSingle()) {
                newChartletList.add(chartletList.get(0));
            } else {
                newChartletList.addAll(chartletList);
            }
            V6RxBus.INSTANCE.postEvent(new ChartletActivitiesEvent(newChartletList, ActivitiesPageType.INDEX));
        } else if (pageInfo.getPageType() == ActivitiesPageType.ROOM) {
            // Room chartlets merge three sources into a new list: the observer manager's 320 map,
            // its 322 map, and the HTTP chartlets for this page. The merged list is then sorted as
            // one.
            List<ChartletActivitiesBean> allChartletList = new ArrayList<>();
            if (observerManager != null) {
                Map<SubscribePageInfo, List<ChartletActivitiesBean>> BROADChartletsMap = observerManager.m320ChartletsMap;
                Map<SubscribePageInfo, List<ChartletActivitiesBean>> GUARDChartletsMap = observerManager.m322ChartletsMap;
                if (BROADChartletsMap.containsKey(pageInfo)) {
                    List<ChartletActivitiesBean> list = BROADChartletsMap.get(pageInfo);
                    allChartletList.addAll(list);
                }

                if (GUARDChartletsMap.containsKey(pageInfo)) {
                    List<ChartletActivitiesBean> list = GUARDChartletsMap.get(pageInfo);
                    allChartletList.addAll(list);
                }
            }

            allChartletList.addAll(chartletList);

            Collections.sort(allChartletList);

            // 房间页单tab直接给最新优先级tab
            if (allChartletList.size() > 0) {
                ChartletActivitiesBean chartletActivitiesBean = allChartletList.get(0);
                if (chartletActivitiesBean != null && chartletActivitiesBean.isSingle()) {
                    allChartletList = ActivitiesRuleUtil.handleRoomSingle(allChartletList);
                }
            }

            // With an observer manager, dispatch goes through sendUserLevelChartlet; only without
            // one is a ROOM chartlet event posted on the bus.
            if (observerManager != null) {
                observerManager.sendUserLevelChartlet(allChartletList, pageInfo);
            } else {
                // 发送消息携带Event
                V6RxBus.INSTANCE.postEvent(new ChartletActivitiesEvent(allChartletList, ActivitiesPageType.ROOM));
            }
        }
    }

    // 执行弹窗活动
    private void executePopActivities(SubscribePageInfo pageInfo, Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> activitiesListPair) {
        if (pageInfo == null) return;
        if (pageInfo.getPageType() == ActivitiesPageType.ROOM) {

            List<PopupActivitiesBean> allPopupList = new ArrayList<>(activitiesListPair.first);
            if (observerManager != null) {
                Map<SubscribePageInfo, List<PopupActivitiesBean>> BROADPopsMap = observerManager.m320PopsMap;
                Map<SubscribePageInfo, List<PopupActivitiesBean>> GUARDPopsMap = observerManager.m322PopsMap;

                if (BROADPopsMap.containsKey(pageInfo)) {
                    List<PopupActivitiesBean> list = BROADPopsMap.get(pageInfo);
                    allPopupList.addAll(list);
                }

                if (GUARDPopsMap.containsKey(pageInfo)) {
                    List<PopupActivitiesBean> list = GUARDPopsMap.get(pageInfo);
                    allPopupList.addAll(list);
                }
                // 直接加入到队列中, 进行展现
                List<PopupActivitiesBean> finalPopActivitiesList = filterHasShowOncePop(allPopupList);
                ActivitiesExecutor.getInstance().execute(finalPopActivitiesList, pageInfo);
            }

        } else if (pageInfo.getPageType() == ActivitiesPageType.INDEX) {
            executeUserLevelPopup(activitiesListPair.first, pageInfo);
        }
    }

    // 执行看播页弹窗活动
    private void executeUserLevelPopup(List<PopupActivitiesBean> pops, SubscribePageInfo pageInfo) {
        // 过滤pops中的只展示一次的事件
        LogUtils.d(TAG, "executeUserLevelPopup : " + pops);
        // The once-shown filter builds a new list, so the stored HTTP list keeps the filtered-out
        // beans.
        List<PopupActivitiesBean> finalPopActivitiesList = filterHasShowOncePop(pops);

        // 发送消息携带Event
        ActivitiesExecutor.getInstance().execute(finalPopActivitiesList, pageInfo);
    }

    /**
     * For each bean with a positive countdown left, that amount becomes its next delay. For
     * example, 3000 left gives a next delay of 3000. Beans at 0 keep their current delay.
     */
    private <T extends ActivitiesBean> void activitiesPauseHandle(List<T> resumeList) {
        for (T newBean : resumeList) {
            long countDownLeftTime = newBean.getCountDownLeftTime();
            if (countDownLeftTime > 0) {
                newBean.setNextDelayTime(countDownLeftTime);
            }
        }
    }

    // 请求等级弹窗展现的数据
    private void getUserLevelData() {
        // Only starts the fetch; the result arrives later through userLevelObserver.
        ActivitiesDataManager.getInstance().getUserLevelData();
    }

    /**
     * The boolean becomes "1" or "0" for the data manager, and null is passed as its first
     * argument.
     */
    protected void resetUserLevelData(boolean clear, boolean isUserIdExist) {
        ActivitiesDataManager.getInstance().resetUserLevelData(null, clear, isUserIdExist ? "1" : "0");
    }

    ////////////////////////////////////////////////////////////////////////////外部调用方法/////////////////////////////////////////////////////////////////
    void cancelSubscribe(Class<?> pageClass, int pageHashcode, String removeReason) {
        LogUtils.wToFile(TAG + " : cancelSubscribe, pageClazz = " + pageClass);
        curPageInfoMap.remove(pageClass.getName() + pageHashcode);
        pausePreActivityType = 0;
        SubscribePageInfo pageInfo = subscribePageMap.get(pageClass.getName() + pageHashcode);
        if (pageInfo != null) {
            cancelActivities(pageInfo, removeReason);
            if (pageInfo.getPageType() == ActivitiesPageType.ROOM && observerManager != null) {
                // 取消订阅, 不可进行socket事件的处理
                observerManager.setCanHandleSocket(false, curPageInfoMap, pageInfo);
            }
        }
    }

    /**
     * isFirstResume is reset before subscribing, so the next resume of any page takes the
     * first-resume path.
     */
    public void onPageCreate(Class<?> pageClass, int pageHashcode, int userType, int roomType, ActivitiesPageType pageType) {
        LogUtils.wToFile(TAG + " : onPageCreate");
        isFirstResume = true;
        subscribe(pageClass, pageHashcode, userType, roomType, pageType);
    }

    /**
     * One flag for all pages, not one per page. Creating a second page makes its first resume a
     * full execute again.
     */
    private boolean isFirstResume = true;

    /**
     * An unknown key does nothing except reset pausePreActivityType. On a first resume, popups and
     * chartlets are executed and socket handling is enabled for rooms. Later resumes continue
     * paused popups rather than re-dispatching chartlets.
     */
    public void onPageResume(Class<?> pageClass, int pageHashCode) {
        SubscribePageInfo pageInfo;
        String realtimeKey = pageClass.getName() + pageHashCode;
        pageInfo = subscribePageMap.get(realtimeKey);
        LogUtils.wToFile(TAG + " : onPageResume: " + pageClass + "; " + "isFirstResume = " + isFirstResume + "; pageInfo = " + pageInfo);
        if (pageInfo != null) {
            curPageInfoMap.put(realtimeKey, pageInfo);
            if (isFirstResume) {
                Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> matchActivitiesPair =
                        pageActivitiesMap.get(pageInfo);
                if (matchActivitiesPair != null) {
                    executeActivities(pageInfo);
                } else {
                    findAndExecute(pageInfo);
                }

                if (pageInfo.getPageType() == ActivitiesPageType.ROOM && observerManager != null) {
                    // 订阅之后, 可以进行socket事件的处理
                    observerManager.setCanHandleSocket(true, curPageInfoMap, pageInfo);
                }

                // Cleared only on this path, so later resumes of any page go to the resume branch
                // until onPageCreate sets it again.
                isFirstResume = false;
            } else { // 不是第一次进入的情况下
                // 直接恢复当前页面的弹窗展现
                if (pageInfo.getPageType() == ActivitiesPageType.ROOM) {
                    // 此时展现的弹窗是http返回的数据+socket弹窗信息
                    Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> matchActivitiesPair = pageActivitiesMap.get(pageInfo);
                    // A room with no HTTP pair still resumes its socket popups, starting from an
                    // empty list.
                    List<PopupActivitiesBean> popList;
                    if (matchActivitiesPair != null) {
                        popList = matchActivitiesPair.first;
                    } else {
                        popList = new ArrayList<>();
                    }
                    resumeRoomPopActivities(popList, pageInfo);
                    // Socket data that arrived while the room was not handling it is processed now
                    // that the page is in the foreground again.
                    if (observerManager != null && observerManager.hasSocketDataNoHandle()) {
                        observerManager.handleSocketData(curPageInfoMap);
                    }
                } else if (pageInfo.getPageType() == ActivitiesPageType.INDEX) {
                    // 展现看播页弹窗
                    Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> matchActivitiesPair = pageActivitiesMap.get(pageInfo);
                    if (matchActivitiesPair != null) {
                        resumeIndexPopup(matchActivitiesPair.first, pageInfo);
                    } else {
                        findAndExecute(pageInfo);
                    }

                }
            }
        }
        // Reset after the resume branches have read it, so a value set through
        // setPausePreActivityType affects only the next resume.
        pausePreActivityType = 0;
    }

    /**
     * Same merge and filter as executePopActivities, but the executor resumes the beans instead of
     * starting them. Nothing happens when observerManager is null.
     */
    private void resumeRoomPopActivities(List<PopupActivitiesBean> popList, SubscribePageInfo pageInfo) {
        List<PopupActivitiesBean> allPopupList = new ArrayList<>(popList);
        if (observerManager != null) {
            Map<SubscribePageInfo, List<PopupActivitiesBean>> BROADPopsMap = observerManager.m320PopsMap;
            Map<SubscribePageInfo, List<PopupActivitiesBean>> GUARDPopsMap = observerManager.m322PopsMap;
            if (BROADPopsMap.containsKey(pageInfo)) {
                List<PopupActivitiesBean> list = BROADPopsMap.get(pageInfo);
                allPopupList.addAll(list);
            }

            if (GUARDPopsMap.containsKey(pageInfo)) {
                List<PopupActivitiesBean> list = GUARDPopsMap.get(pageInfo);
                allPopupList.addAll(list);
            }

            allPopupList = filterHasShowOncePop(allPopupList);
            ActivitiesExecutor.getInstance().resume(allPopupList);
        }
    }

    /**
     * Has two outcomes. The first applies when the suspend list in the user-level data contains
     * "h5" and the pause came from source type 1: the filtered popups simply resume with their
     * timers. Otherwise all popups restart from zero timing, and the page's counters are rebuilt
     * from whatever the executor is displaying now.
     */
    private void resumeIndexPopup(List<PopupActivitiesBean> popList, SubscribePageInfo pageInfo) {
        LogUtils.d(TAG, "resumeUserLevelPopup : " + popList + "; " + "Thread > " + Thread.currentThread());
        synchronized (lock) {
            if (userLevelActivitiesBean != null && userLevelActivitiesBean.getPop_cht() != null) {
                ArrayList<String> suspendList = userLevelActivitiesBean.getPop_cht().getSuspend();
                if (suspendList != null && suspendList.size() > 0 && suspendList.contains("h5")) {
                    // 配置了h5挂起且暂停前的活动类型为1时, 直接恢复
                    if (pausePreActivityType == 1) {
                        ActivitiesExecutor.getInstance().resume(filterHasShowOncePop(popList));
                        return;
                    }
                }
            }

            pageInfo.clearHasShowOncePop();
            pageInfo.clearPopActivitiesGroupCount();

            for (PopupActivitiesBean bean : popList) {
                bean.setCountDownLeftTime(0);
                bean.setNextDelayTime(0);

                // A popup that is displaying with a step time of 0 is recorded as shown once, so
                // the filter drops it after it closes. Every displaying popup adds to its group
                // count whatever its step time.
                long pauseTime = bean.getStepTime();
                if (ActivitiesExecutor.getInstance().isDisplaying(bean)) {
                    if (pauseTime == 0) {
                        // 正在展现且无间隔的弹窗记为已展现一次
                        pageInfo.addHasShowOncePop(bean.getEventName());
                    }
                    pageInfo.popActivitiesGroupCount(bean.getGroup()); // 正在展现的也加入到分组中进行计数
                }

            }
            // The restart path resumes the full list without the once-shown filter, unlike the h5
            // path above.
            ActivitiesExecutor.getInstance().resume(popList);
        }
    }

    /**
     * Set by setPausePreActivityType and reset to 0 by cancelSubscribe and onPageResume. Only the
     * value 1 changes behaviour, in resumeIndexPopup.
     */
    private int pausePreActivityType;

    /**
     * Popups are paused before the page leaves curPageInfoMap. Data refreshes during the pause
     * then update the lists without re-executing them.
     */
    public void onPagePause(Class<?> pageClass, int pageHashcode) {
        LogUtils.wToFile(TAG + " : onPagePause : " + pageClass);
        SubscribePageInfo pageInfo = subscribePageMap.get(pageClass.getName() + pageHashcode);
        if (pageInfo != null) {
            pauseActivities(pageInfo);
        }
        curPageInfoMap.remove(pageClass.getName() + pageHashcode);
    }

    void onPageStart() {
    }

    public void onPageStop() {
    }

    /**
     * Order matters. cancelSubscribe must run while pageActivitiesMap still holds the page,
     * because cancelPopList returns early without a pair. The subscription entry goes last, and
     * the cleared counters let the page start fresh if it is created again.
     */
    public void onPageDestroy(Class<?> pageClass, int pageHashcode) {
        LogUtils.wToFile(TAG + " : onPageDestroy");
        SubscribePageInfo pageInfo = subscribePageMap.get(pageClass.getName() + pageHashcode);
        if (pageInfo != null) {
            cancelSubscribe(pageClass, pageHashcode, "on_page_destroy");
            if (pageInfo.getPageType() == ActivitiesPageType.ROOM && observerManager != null) {
                // 当房间页面destroy之后, 清除当次socket消息相关的数据信息
                observerManager.resetSocketData(pageInfo);
            }
            if (pageActivitiesMap != null) {
                pageActivitiesMap.remove(pageInfo);
            }
            //确保下一次返回之后事件队列还可以弹xxx加入直播间, 活动图标正常展现
            pageInfo.clearHasShowOncePop();
            pageInfo.clearPopActivitiesGroupCount();
            subscribePageMap.remove(pageClass.getName() + pageHashcode);
        }
    }

    private void pauseActivities(SubscribePageInfo pageInfo) {
        // activities暂停事件展现
        pausePopupListByPageInfo(pageInfo);
    }

    /**
     * Without an HTTP pair the method returns before the socket lists. So m320 and m322 popups are
     * paused only for rooms that also have matched HTTP data.
     */
    private void pausePopupListByPageInfo(SubscribePageInfo pageInfo) {
        if (pageInfo != null) {
            Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> activitiesListPair;
            activitiesListPair = pageActivitiesMap.get(pageInfo);

            // 没有http数据时直接返回
            if (activitiesListPair == null) {
                return;
            }
            List<PopupActivitiesBean> popList = activitiesListPair.first;
            pausePopList(popList);

            if (pageInfo.getPageType() == ActivitiesPageType.ROOM && observerManager != null) {
                Map<SubscribePageInfo, List<PopupActivitiesBean>> BROADPopsMap = observerManager.m320PopsMap;
                Map<SubscribePageInfo, List<PopupActivitiesBean>> GUARDPopsMap = observerManager.m322PopsMap;
                if (BROADPopsMap.containsKey(pageInfo)) {
                    List<PopupActivitiesBean> list = BROADPopsMap.get(pageInfo);
                    pausePopList(list);
                }

                if (GUARDPopsMap.containsKey(pageInfo)) {
                    List<PopupActivitiesBean> list = GUARDPopsMap.get(pageInfo);
                    pausePopList(list);
                }
            }
        }
    }

    private void pausePopList(List<PopupActivitiesBean> popList) {
        ActivitiesExecutor.getInstance().pause(popList);
    }

    private void cancelActivities(SubscribePageInfo pageInfo, String removeReason) {
        // activities取消事件展现
        cancelPopList(pageInfo, removeReason);
    }

    /**
     * Same rule as pausing: socket popups are cancelled only when the page has an HTTP pair. All
     * three lists are cancelled with the true flag and the given reason.
     */
    private void cancelPopList(SubscribePageInfo pageInfo, String removeReason) {
        if (pageInfo != null) {
            Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> activitiesListPair;
            activitiesListPair = pageActivitiesMap.get(pageInfo);

            // 没有http数据时直接返回
            if (activitiesListPair == null) {
                return;
            }
            List<PopupActivitiesBean> popList = activitiesListPair.first;
            cancelPopList(popList, pageInfo, removeReason);

            if (pageInfo.getPageType() == ActivitiesPageType.ROOM && observerManager != null) {
                Map<SubscribePageInfo, List<PopupActivitiesBean>> BROADPopsMap = observerManager.m320PopsMap;
                Map<SubscribePageInfo, List<PopupActivitiesBean>> GUARDPopsMap = observerManager.m322PopsMap;
                if (BROADPopsMap.containsKey(pageInfo)) {
                    List<PopupActivitiesBean> list = BROADPopsMap.get(pageInfo);
                    cancelPopList(list, pageInfo, removeReason);
                }

                if (GUARDPopsMap.containsKey(pageInfo)) {
                    List<PopupActivitiesBean> list = GUARDPopsMap.get(pageInfo);
                    cancelPopList(list, pageInfo, removeReason);
                }
            }
        }
    }

    private void cancelPopList(List<PopupActivitiesBean> popList, SubscribePageInfo pageInfo, String removeReason) {
        LogUtils.d(TAG, "cancelPopList : " + popList);
        ActivitiesExecutor.getInstance().cancel(popList, true, pageInfo, removeReason);
    }

    // 彻底清掉Manager
    void release() {
        LogUtils.d(TAG, "release");
        ActivitiesDataManager.getInstance().getUserLevelActivitiesLiveData().removeObserver(userLevelObserver);
        ActivitiesDataManager.getInstance().release();
        ActivitiesExecutor.getInstance().release();

        if (observerManager != null) {
            observerManager.unRegEventObserver();
            observerManager.unRegSocketDataObserver();
            observerManager.release();
        }
        subscribePageMap.clear();
        pageActivitiesMap.clear();
        curPageInfoMap.clear();

        userLevelActivitiesBean = null;

        instance = null;
    }

    /**
     * Read by the next onPageResume of an INDEX page; the value 1 selects the plain h5 resume.
     */
    void setPausePreActivityType(int sourceType) {
        this.pausePreActivityType = sourceType;
    }

    /**
     * Only requests data; pages are refreshed when the LiveData observer receives it.
     */
    public void initData() {
        // 获取用户等级活动数据
        getUserLevelData();
    }

    /**
     * 根据class和hashcode获取PageInfo
     *
     * @param pageClass    page class
     * @param pageHashCode page hashcode
     * @return page info
     */
    public SubscribePageInfo getSubscribePageInfo(Class<?> pageClass, int pageHashCode) {
        if (subscribePageMap.containsKey(pageClass.getName() + pageHashCode)) {
            return subscribePageMap.get(pageClass.getName() + pageHashCode);
        }
        return null;
    }

    /**
     * Returns a new list and leaves the input untouched. A bean is dropped when its own page,
     * looked up from the bean's class and hash, marks its event as shown once and the executor is
     * not displaying it. Every bean's page must still be in subscribePageMap, because its info is
     * used without a null check.
     */
    private ArrayList<PopupActivitiesBean> filterHasShowOncePop(List<PopupActivitiesBean> pops) {
        // 剔除已展现过一次且当前未在展现的弹窗
        LogUtils.d(TAG, "filterHasShowOncePop before : " + pops.size() + "=== " + pops);
        ArrayList<PopupActivitiesBean> filterResult = new ArrayList<>();
        for (int i = 0; i < pops.size(); i++) {
            PopupActivitiesBean popupActivitiesBean = pops.get(i);

            SubscribePageInfo subscribePageInfo1 = getSubscribePageInfo(popupActivitiesBean.getPageClass(), popupActivitiesBean.getPageHashcode());
            if (subscribePageInfo1.isOncePopHasShow(popupActivitiesBean.getEventName()) && !ActivitiesExecutor.getInstance().isDisplaying(popupActivitiesBean)) {
                LogUtils.wToFile(TAG + " : filterHasShowOncePop hasShow eventName : " + popupActivitiesBean.getEventName());
            } else {
                filterResult.add(popupActivitiesBean);
            }
        }
        LogUtils.d(TAG, "filterHasShowOncePop after : " + filterResult.size());
        return filterResult;
    }

    /**
     * Only popup beans are handled. Those sourced from "http" leave the page's stored HTTP list,
     * and those sourced from "322" leave the observer manager's 322 map. Beans from any other
     * source, or from unsubscribed pages, are left where they are.
     */
    public void removePageEvent(ActivitiesBean popupActivitiesBean2Remove) {
        Class<?> pageClass = popupActivitiesBean2Remove.getPageClass();
        int pageHashcode = popupActivitiesBean2Remove.getPageHashcode();
        if (popupActivitiesBean2Remove instanceof PopupActivitiesBean) {
            if (subscribePageMap.containsKey(pageClass.getName() + pageHashcode)) {
                SubscribePageInfo subscribePageInfo = subscribePageMap.get(pageClass.getName() + pageHashcode);
                if (subscribePageInfo != null) {
                    String dataSource = ((PopupActivitiesBean) popupActivitiesBean2Remove).getDataSource();
                    synchronized (lock) {
                        if (TextUtils.equals(dataSource, "http")) {
                            Pair<List<PopupActivitiesBean>, List<ChartletActivitiesBean>> pair = pageActivitiesMap.get(subscribePageInfo);
                            if (pair != null) {
                                List<PopupActivitiesBean> first = pair.first;
                                first.remove(popupActivitiesBean2Remove);
                            }
                        } else if (TextUtils.equals(dataSource, "322")) {
                            if (observerManager != null) {
                                if (observerManager.m322PopsMap.containsKey(subscribePageInfo)) {
                                    observerManager.m322PopsMap.get(subscribePageInfo).remove(popupActivitiesBean2Remove);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
