/*
 * Collects socket messages of types 320, 321 and 322, keeps the latest one per room page, and
 * turns them into chartlet lists and popups for the pages that are currently allowed to handle
 * socket data. Each incoming message is first stored in a per-type pending map for every page in
 * roomPageInfoMap. Pages that are current and listed in canHandleSocketList are processed at once;
 * the others are replayed by handleSocketData when setCanHandleSocket marks them as shown.
 * Chartlets from 320 and 322 are merged with the user-level chartlets held by
 * ActivitiesDataManager, sorted, and posted on V6RxBus once both types have arrived for the page,
 * or after a five-second wait. Popups from 321 are shown directly, while 322 popups are diffed
 * against the stored list and handed to the registered ActivitiesListener.
 */
package cn.v6.suer.ads.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import cn.v6.suer.ads.data.ActivitiesDataManager;
import cn.v6.suer.ads.data.AdSp;
import cn.v6.suer.ads.data.api.AdsStatistic;
import cn.v6.suer.ads.event.ActivitiesDisplayUtil;
import cn.v6.suer.ads.event.ChartletActivitiesEvent;
import cn.v6.suer.ads.event.ChartletHideEvent;
import cn.v6.suer.ads.event.SocketDataEvent;
import cn.v6.suer.ads.event.annotation.ActivitiesPageType;
import cn.v6.suer.ads.event.bean.ActivitiesPopResetBean;
import cn.v6.suer.ads.event.bean.ChartletActivitiesBean;
import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.suer.ads.event.bean.PopupActivitiesBean;
import cn.v6.suer.ads.event.bean.SocketActivitiesBean;
import cn.v6.suer.ads.event.bean.SocketPopActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;
import cn.v6.suer.ads.event.rules.ActivitiesRuleUtil;
import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.event.EventObserver;
import cn.v6.v6library.net.RxSchedulersUtil;
import cn.v6.v6library.socket.TcpPipeBus;
import cn.v6.v6library.socket.common.RemoteMsgReceiver;
import cn.v6.v6library.utils.JsonParseUtils;
import cn.v6.v6library.utils.LogUtils;

import com.common.bus.V6RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Owns all socket-derived state for the activity pages. The constructor registers a broadcast
 * receiver, so release must be called to unregister it.
 */
class ActivitiesObserverManager {
    private static final String TAG = ActivitiesObserverManager.class.getSimpleName();
    /** 临时弹窗 消息 */
    private static final int TYPE_ID_319 = 319;
    /** 创可贴 消息 */
    private static final int TYPE_ID_320 = 320;
    /** 弹窗处理 消息 */
    private static final int TYPE_ID_321 = 321;
    /** 分组弹窗  消息 */
    private static final int TYPE_ID_322 = 322;


    /** 是否可以在handleSocket中处理socket消息，在 Activity 展示时
     * 为了解决handleSocket 处理不及时问题，记录socket数据：
     * Activity 展示时并且可以处理socket，即时处理，如果没展示 或者 不能处理，则等待处理*/
    private final List<SubscribePageInfo> canHandleSocketList = new ArrayList<>();
    /** socket接收到的原始数据，在handle时会清空*/
    private final Map<SubscribePageInfo, SocketDataEvent> m320SocketDataMap = new HashMap<>();
    /**
     * Each pending map keeps only the latest message per page, because a later message of the same
     * type overwrites the earlier one before it is handled.
     */
    private final Map<SubscribePageInfo, SocketDataEvent> m321SocketDataMap = new HashMap<>();
    private final Map<SubscribePageInfo, SocketDataEvent> m322SocketDataMap = new HashMap<>();
    /*socket消息生成的贴纸数据Map， key:页面信息, value:该页面贴纸数据列表*/
    final Map<SubscribePageInfo, List<ChartletActivitiesBean>> m320ChartletsMap = new HashMap<>();
    /**
     * The last 320 and 322 chartlet results are kept apart per page, so whichever type arrives
     * second can be merged with the other type's latest result.
     */
    final Map<SubscribePageInfo, List<ChartletActivitiesBean>> m322ChartletsMap = new HashMap<>();
    /*socket消息生成的弹窗数据Map， key:页面信息, value:该页面弹窗数据列表*/
    final Map<SubscribePageInfo, List<PopupActivitiesBean>> m320PopsMap = new HashMap<>();
    /**
     * m322PopsMap holds the per-page popup list that each new 322 message is diffed against. It is
     * created empty on the first 322 popup message for a page.
     */
    final Map<SubscribePageInfo, List<PopupActivitiesBean>> m322PopsMap = new HashMap<>();

    /**
     * The key is the page class name plus the page hash code, the same key that addPageInfo and
     * resetSocketData build. Every page in this map gets each incoming message stored in the
     * pending maps.
     */
    private final Map<String, SubscribePageInfo> roomPageInfoMap = new HashMap<>();//房间类页面信息
    /**
     * setCanHandleSocket replaces this map with the caller's map rather than a copy. The socket
     * callback walks it to find the pages to process immediately.
     */
    private Map<String, SubscribePageInfo> curPageInfoMap = new HashMap<>();

    private Disposable tcpPipeDisposable;
    private Disposable v6RxBusDisposable;
    /**
     * Holds the pages for which a 320 chartlet result has been produced. Together with the 322
     * list it decides whether sendChartletList posts at once or waits. Entries are removed only by
     * resetSocketData.
     */
    private List<SubscribePageInfo> hasGet320ChartletPageList = new ArrayList<>();
    private List<SubscribePageInfo> hasGet322ChartletPageList = new ArrayList<>();
    /**
     * One pending five-second post is shared by all pages, so starting a new wait for any page
     * cancels the previous one.
     */
    private Disposable chartletTimerDisposable;

    /**
     * ACTION_TIME_TICK is broadcast once per minute, so the check for hour 0 and minute 0 clears
     * the popup count once at local midnight.
     */
    private BroadcastReceiver mClearBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e(TAG, "onReceive----");
            Calendar calendar= Calendar.getInstance();
            Calendar calendar1 = Calendar.getInstance();
            int hourOfDay = calendar1.get(Calendar.HOUR_OF_DAY);
            int minute = calendar1.get(Calendar.MINUTE);
            if(minute==0&&hourOfDay==0){
                LogUtils.e(TAG,"calendar==="+calendar.toString());
                AdSp.clearPopupCount();
            }
        }
    };

    private EventObserver mObserver = new EventObserver() {
        @Override
        public void onEventChange(Object o, String s) {
        }
    };

    /**
     * The app-level callback is set by regEventObserver. Every use checks it for null, so resets
     * and popup changes that arrive before registration are dropped.
     */
    private ActivitiesListener userLevelListener;


    /**
     * Registration is skipped when ContextHolder has no context yet; in that case the midnight
     * popup-count reset never runs for this instance.
     */
    public ActivitiesObserverManager() {
        /*每天0点清除弹窗数量缓存*/
        if (ContextHolder.getContext() != null){
            ContextHolder.getContext().registerReceiver(mClearBroadcastReceiver,new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    void regEventObserver(ActivitiesListener userLevelListener) {
        /*mobile app级别的监听*/
        this.userLevelListener = userLevelListener;
    }

    /**
     * The holder id is the fully qualified class name, so it is the same for every instance of
     * this class.
     */
    private String getHolderId() {
        return this.getClass().getName();
    }

    /**
     * Stops the bus subscription and clears the bus observables stored under this class's holder
     * id. The socket state is left untouched.
     */
    void unRegEventObserver() {
        if (v6RxBusDisposable != null) {
            v6RxBusDisposable.dispose();
        }
        V6RxBus.INSTANCE.clearObservableByHolderId(getHolderId());
    }

    /**
     * Drops the derived chartlet and popup results and stops receiving socket messages. Pending
     * raw data, the received-type lists and the page maps are kept, so handleSocketData can still
     * replay them.
     */
    void unRegSocketDataObserver() {
        m320ChartletsMap.clear();
        m322ChartletsMap.clear();
        m320PopsMap.clear();
        m322PopsMap.clear();
        if (tcpPipeDisposable != null) {
            tcpPipeDisposable.dispose();
        }

    }

    /**
     * Starts from empty derived maps and subscribes to the pipe. observeOn runs each callback on
     * the Android main thread, so the handlers called from here run there too.
     */
    public void regSocketDataObserver() {
        m320ChartletsMap.clear();
        m322ChartletsMap.clear();
        m320PopsMap.clear();
        m322PopsMap.clear();
        // Only type ids 320, 321 and 322 are requested from the pipe.
        tcpPipeDisposable = TcpPipeBus.getInstance().filterObservable(Arrays.asList(TYPE_ID_320, TYPE_ID_321, TYPE_ID_322))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<RemoteMsgReceiver>() {
                    @Override
                    public void accept(RemoteMsgReceiver remoteMsgReceiver) {
                        LogUtils.wToFile(TAG, " roomPageInfoMap : " + roomPageInfoMap);
                        LogUtils.dToFile(TAG, "receive msg remoteMsgReceiver : " + remoteMsgReceiver);
                        if (remoteMsgReceiver == null) {
                            return;
                        }
                        int typeId = remoteMsgReceiver.getTypeId();
                        String msg = remoteMsgReceiver.getMsg();

                        LogUtils.dToFile(TAG, "receive msg typeId : " + typeId);
                        LogUtils.dToFile(TAG, "receive msg typeId : " + msg);
                        // One event object is stored for every room page. Its JSON is read again
                        // if the page is replayed later.
                        SocketDataEvent socketDataEvent = new SocketDataEvent(typeId, msg);
                        switch (typeId) {
                            case TYPE_ID_319:
                                break;
                            case TYPE_ID_320:
                                for (SubscribePageInfo pageInfo : roomPageInfoMap.values()) {//可能多次订阅，这里添加的时候会去重
                                    m320SocketDataMap.put(pageInfo, socketDataEvent);
                                }
                                // Immediate handling needs the page to be current, listed in
                                // canHandleSocketList and of ROOM type. The handler then removes
                                // the page's pending entry, so the replay in handleSocketData does
                                // not process the same message again.
                                for(SubscribePageInfo info : curPageInfoMap.values()){
                                    if (canHandleSocketList.contains(info) && info.getPageType() == ActivitiesPageType.ROOM) {
                                        handleSocket320Msg(socketDataEvent.getJsonData(), info);
                                    }
                                }
                                break;
                            case TYPE_ID_321:
                                for (SubscribePageInfo pageInfo : roomPageInfoMap.values()) {//可能多次订阅，这里添加的时候会去重
                                    m321SocketDataMap.put(pageInfo, socketDataEvent);
                                }
                                // Unlike 320 and 322, a 321 popup is processed for any current
                                // page that may handle socket data, whatever its page type. The
                                // replay in handleSocketData still covers only ROOM pages.
                                for (SubscribePageInfo info : curPageInfoMap.values()) {
                                    if (canHandleSocketList.contains(info)) {
                                        handleSocket321Msg(socketDataEvent.getJsonData(), info);
                                    }
                                }
                                break;
                            case TYPE_ID_322:
                                for (SubscribePageInfo pageInfo : roomPageInfoMap.values()) {//可能多次订阅，这里添加的时候会去重
                                    m322SocketDataMap.put(pageInfo, socketDataEvent);
                                }
                                for (SubscribePageInfo info : curPageInfoMap.values()) {
                                    if (canHandleSocketList.contains(info) && info.getPageType() == ActivitiesPageType.ROOM) {
                                        handleSocket322Msg(socketDataEvent.getJsonData(), info);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    // Errors are only printed. In RxJava, onError ends the subscription, so later
                    // messages are not received until regSocketDataObserver subscribes again.
                    @Override
                    public void accept(Throwable throwable) {
                        // 出错
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Uploads receive statistics, shows the popup when client, channel and app name all match and
     * show is "1", then applies the initPopEvent reset. Only NumberFormatException is caught. For
     * example, a show_tm of "abc" ends the method before any statistic is uploaded or any reset is
     * applied.
     */
    private void handleIM319Msg(ActivitiesPopResetBean socketContent) {
        try {
            final String url = socketContent.getUrl();
            final String eventName = socketContent.getEventname();
            final String popType = socketContent.getPopType();
            final long showTm = Long.parseLong(socketContent.getShow_tm());
            final String show = socketContent.getShow();
            Map<String, String> client = socketContent.getClient();
            HashMap<String, ArrayList<String>> channel = socketContent.getChannel();
            HashMap<String, ArrayList<String>> appName = socketContent.getAppName();

            String initPopEvent = socketContent.getInitPopEvent();
            HashMap<String, String> statisticRuleId = new HashMap<>();
            statisticRuleId.put("eventname", eventName);
            statisticRuleId.put("page", "");
            statisticRuleId.put("user_type", "");
            statisticRuleId.put("room_type", "");
            AdsStatistic.uploadStatisticLog(new ArrayList<>(), "319", "receive", "0", "get_319_success", statisticRuleId);
            final boolean isMatchedClient = ActivitiesRuleUtil.isMatchedClient(client);
            final boolean isMatchedChannel = ActivitiesRuleUtil.isMatchedChannel(channel);
            final boolean isMatchedAppName = ActivitiesRuleUtil.isMatchedAppName(appName);
            // Each failing rule uploads its own code: 1 for client, 2 for channel, 3 for app name.
            // They are reported separately, so one message can log several mismatches, and success
            // is logged with code 0.
            if(!isMatchedClient){
                AdsStatistic.uploadStatisticLog(new ArrayList<>(), "319", "match", "1", "client_do_not_matched", statisticRuleId);
            }
            if(!isMatchedChannel){
                AdsStatistic.uploadStatisticLog(new ArrayList<>(), "319", "match", "2", "channel_do_not_matched", statisticRuleId);
            }
            if(!isMatchedAppName){
                AdsStatistic.uploadStatisticLog(new ArrayList<>(), "319", "match", "3", "app_name_do_not_matched", statisticRuleId);
            }
            if (isMatchedClient && isMatchedChannel && isMatchedAppName && TextUtils.equals("1",show)) {
                AdsStatistic.uploadStatisticLog(new ArrayList<>(), "319", "match", "0", "match_success", statisticRuleId);
                // An empty URL or the popup type "newtag" shows nothing here. Display is posted to
                // the UI thread.
                if (!TextUtils.isEmpty(url) && !"newtag".equals(popType)) {
                    RxSchedulersUtil.doOnUiThreadBySubscriber(new RxSchedulersUtil.UITask<Object>() {
                        @Override
                        public void doOnUIThread() {
                            ActivitiesDisplayUtil.showPopup(url, eventName, popType, showTm, null,"319");
                        }
                    });
                }
            }
            //是否初始化重置数据 0-不处理 1-按活动名重置数据 2-不带活动名重置数据
            if (initPopEvent != null){
                switch (initPopEvent){
                    case "0":
                        break;
                    // Both resetting branches pass false for isGetUserData and for
                    // isClearCurWelcomeActivityTime.
                    case "1":
                        if (userLevelListener != null) {
                            userLevelListener.onResetData(socketContent.getEventname(), false, false);

                        }
                        break;
                    case "2":
                        if (userLevelListener != null) {
                            userLevelListener.onResetData(null, false, false);

                        }
                        break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创可贴消息处理，socket消息 和 用户级数据合并处理
     * @param jsonData socket数据
     */
    private synchronized void handleSocket320Msg(String jsonData, SubscribePageInfo pageInfo) {
        try {
            // The pending entry is removed first, so even an empty or malformed message counts as
            // handled and is not replayed.
            m320SocketDataMap.remove(pageInfo);
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }
            // If parsing yields null, getContent throws and the catch below drops the message.
            // Content without a chartlet list returns before the hide list or carousel time is
            // touched.
            SocketActivitiesBean socketActivitiesResponse = JsonParseUtils.json2Obj(jsonData, SocketActivitiesBean.class);
            GetActivitiesBean.PopChtBean popCht = socketActivitiesResponse.getContent();
            if (popCht == null || popCht.getChartlet() == null) {
                return;
            }
            //更新本地隐藏的创可贴位置
            ArrayList<String> room_ch_balck = popCht.getRoom_ch_balck();
            LogUtils.wToFile(TAG + " : 320消息隐藏创可贴位置列表 " + room_ch_balck);
            V6RxBus.INSTANCE.postEvent(new ChartletHideEvent(room_ch_balck));
            //保存创可贴的轮播时间
            AdsConfig.getInstance().setChartletCarouselConfig(popCht.getChartlet_sec());
            LogUtils.wToFile(TAG + " : 320消息配置轮播时间 " + popCht.getChartlet_sec());

            List<ChartletActivitiesBean> chartlets320 = FindMatchedActivities.findMatchedChartlets("320", pageInfo, popCht.getChartlet());
            m320ChartletsMap.remove(pageInfo);
            m320ChartletsMap.put(pageInfo, chartlets320);
            LogUtils.wToFile(TAG + " ：320消息创可贴 : size = " + chartlets320.size() + "--->" + chartlets320);
            // The list starts with the 320 result, then the stored 322 result, then the user-level
            // chartlets. This order only seeds the list, which is sorted afterwards.
            List<ChartletActivitiesBean> chartletList = new ArrayList<>(chartlets320);

            LogUtils.wToFile(TAG + " ：322消息创可贴 : size = " + (m322ChartletsMap.get(pageInfo) == null ? 0 : m322ChartletsMap.get(pageInfo).size()) + "--->" + m322ChartletsMap.get(pageInfo));
            if (m322ChartletsMap.get(pageInfo) != null) {
                chartletList.addAll(m322ChartletsMap.get(pageInfo));
            }

            //获取用户级创可贴
            List<ChartletActivitiesBean> userLevelChartlets = new ArrayList<>();
            // User-level chartlets are read from the current LiveData value and matched again on
            // every call, so they reflect whatever ActivitiesDataManager holds at that moment.
            GetActivitiesBean activitiesResponse = ActivitiesDataManager.getInstance().getUserLevelActivitiesLiveData().getValue();
            if (activitiesResponse != null && activitiesResponse.getPop_cht() != null) {
                userLevelChartlets = FindMatchedActivities.findMatchedChartlets("http", pageInfo, activitiesResponse.getPop_cht().getChartlet());
            }
            LogUtils.wToFile(TAG + " ：用户级创可贴 ： size = " + userLevelChartlets.size() + "--->" + userLevelChartlets);
            if (userLevelChartlets.size() > 0) {
                chartletList.addAll(userLevelChartlets);
            }
            //合并处理后排序
            Collections.sort(chartletList);
            //合并后在做单张过滤
            if (chartletList.size() > 0 && chartletList.get(0).isSingle()) {
                chartletList = ActivitiesRuleUtil.handleRoomSingle(chartletList);
            }
            LogUtils.wToFile(TAG + " ：合并后的数据：size = " + chartletList.size() + "--->" + chartletList);
            // The page is marked before sending so that sendChartletList sees 320 as received. If
            // 322 was already received for this page, the merged list is posted immediately.
            hasGet320ChartletPageList.add(pageInfo);
            sendChartletList(chartletList, pageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 320和322都收到后立即发送，否则等待5秒后发送
     */
    private synchronized void sendChartletList(List<ChartletActivitiesBean> chartletList, SubscribePageInfo pageInfo){
        // Example: 320 arrives at t=0 with no 322 yet, so a wait starts that would post at t=5 s.
        // If 322 arrives at t=2 s, both flags are set, the 322-side merged list is posted at once
        // and the wait is disposed. If 322 never comes, the 320-based list is posted at t=5 s.
        if (hasGet320ChartletPageList.contains(pageInfo) && hasGet322ChartletPageList.contains(pageInfo)) {
            LogUtils.wToFile(TAG + ": sendChartletList pageInfo : " + pageInfo + "; 320和322都收到了，hasGet320Chartlet = "
                    + hasGet320ChartletPageList.contains(pageInfo) + ", hasGet322Chartlet = " + hasGet322ChartletPageList.contains(pageInfo)
                    + "; chartletList : " + chartletList);
            // The event is always tagged ROOM, whichever page produced the list.
            V6RxBus.INSTANCE.postEvent(new ChartletActivitiesEvent(chartletList, ActivitiesPageType.ROOM));
            if (chartletTimerDisposable != null) {
                chartletTimerDisposable.dispose();
                chartletTimerDisposable = null;
            }
        } else {
            LogUtils.wToFile(TAG + ": sendChartletList pageInfo : " + pageInfo + "; 等待320 322， hasGet320Chartlet = "
                    + hasGet320ChartletPageList.contains(pageInfo) + ", hasGet322Chartlet = " + hasGet322ChartletPageList.contains(pageInfo));
            if (chartletTimerDisposable != null) {
                LogUtils.wToFile(TAG + ": sendChartletList 已经有计时器在等待，取消之前的，hasGet320Chartlet = "
                        + hasGet320ChartletPageList.contains(pageInfo) + ", hasGet322Chartlet = " + hasGet322ChartletPageList.contains(pageInfo));
                chartletTimerDisposable.dispose();
            }
            // The callback posts the list captured when the wait was scheduled. With no observeOn,
            // Observable.timer delivers on RxJava's computation scheduler rather than the main
            // thread.
            chartletTimerDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    LogUtils.wToFile(TAG + ": sendChartletList 等待时间到，hasGet320Chartlet = "
                            + hasGet320ChartletPageList.contains(pageInfo) + ", hasGet322Chartlet = " + hasGet322ChartletPageList.contains(pageInfo) + "; chartletList : " + chartletList);
                    V6RxBus.INSTANCE.postEvent(new ChartletActivitiesEvent(chartletList, ActivitiesPageType.ROOM));
                }
            });
        }
    }

    /**
     * Sends a user-level chartlet list through the same 320/322 gate. It is posted at once only
     * when both socket types have been received for the page; otherwise it is posted after the
     * five-second wait.
     */
    public void sendUserLevelChartlet(List<ChartletActivitiesBean> chartletList, SubscribePageInfo pageInfo){
        sendChartletList(chartletList, pageInfo);
    }

    /**
     * The page's pending 321 entry is cleared first. A missing or non-numeric show_tm makes
     * parseLong throw, and the catch drops the message before any statistic is uploaded.
     */
    private void handleSocket321Msg(String jsonData, SubscribePageInfo pageInfo) {
        try {
            m321SocketDataMap.remove(pageInfo);
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }
            SocketPopActivitiesBean socketActivitiesResponse = JsonParseUtils.json2Obj(jsonData, SocketPopActivitiesBean.class);
            LogUtils.d(TAG, "handleSocket321Msg : bean = " + socketActivitiesResponse);
            if (socketActivitiesResponse == null || socketActivitiesResponse.getContent() == null) {
                LogUtils.e(TAG, "handleSocket321Msg error!!! socket data is null!!!");
                return;
            }

            ActivitiesPopResetBean socketContent = socketActivitiesResponse.getContent();
            final String url = socketContent.getUrl();
            final String eventName = socketContent.getEventname();
            final String popType = socketContent.getPopType();
            final long showTm = Long.parseLong(socketContent.getShow_tm());
            final String show = socketContent.getShow();
            Map<String, String> client = socketContent.getClient();
            HashMap<String, ArrayList<String>> channel = socketContent.getChannel();
            HashMap<String, ArrayList<String>> appName = socketContent.getAppName();
            // For 321 the statistic context leaves page, user type and room type empty. 322 popups
            // fill these fields from pageInfo.
            HashMap<String, String> statisticRuleId = new HashMap<>();
            statisticRuleId.put("eventname", eventName);
            statisticRuleId.put("page", "");
            statisticRuleId.put("user_type", "");
            statisticRuleId.put("room_type", "");
            AdsStatistic.uploadStatisticLog(new ArrayList<>(), "321", "receive", "0", "get_321_success", statisticRuleId);
            final boolean isMatchedClient = ActivitiesRuleUtil.isMatchedClient(client);
            final boolean isMatchedChannel = ActivitiesRuleUtil.isMatchedChannel(channel);
            final boolean isMatchedAppName = ActivitiesRuleUtil.isMatchedAppName(appName);
            if(!isMatchedClient){
                AdsStatistic.uploadStatisticLog(new ArrayList<>(), "321", "match", "1", "client_do_not_matched", statisticRuleId);
            }
            if(!isMatchedChannel){
                AdsStatistic.uploadStatisticLog(new ArrayList<>(), "321", "match", "2", "channel_do_not_matched", statisticRuleId);
            }
            if(!isMatchedAppName){
                AdsStatistic.uploadStatisticLog(new ArrayList<>(), "321", "match", "3", "app_name_do_not_matched", statisticRuleId);
            }

            if (isMatchedClient && isMatchedChannel && isMatchedAppName && TextUtils.equals("1",show)) {
                AdsStatistic.uploadStatisticLog(new ArrayList<>(), "321", "match", "0", "match_success", statisticRuleId);
                // Unlike the 319 path, popType is not filtered here, but show_tm must be zero or
                // more. The popup is shown for this page.
                if (!TextUtils.isEmpty(url) && showTm >= 0) {
                    RxSchedulersUtil.doOnUiThreadBySubscriber(new RxSchedulersUtil.UITask<Object>() {
                        @Override
                        public void doOnUIThread() {
                            LogUtils.d(TAG, "handleSocket321Msg 临时弹窗 url = " + url);
                            ActivitiesDisplayUtil.showPopup(url, eventName, popType, showTm,pageInfo, "321");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分组弹窗消息处理，socket消息 和 用户级数据合并处理
     * @param jsonData socket数据
     */
    private synchronized void handleSocket322Msg(String jsonData, SubscribePageInfo pageInfo) {
        try {
            m322SocketDataMap.remove(pageInfo);
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }
            // Unlike 320, a 322 message without chartlets still updates the hide list, the
            // carousel time and the group popup config, and it may still carry popups.
            SocketActivitiesBean socketActivitiesResponse = JsonParseUtils.json2Obj(jsonData, SocketActivitiesBean.class);
            if (socketActivitiesResponse == null) {
                return;
            }
            GetActivitiesBean.PopChtBean popCht = socketActivitiesResponse.getContent();
            if (popCht == null) {
                return;
            }
            //更新本地隐藏的创可贴位置
            ArrayList<String> room_ch_balck = popCht.getRoom_ch_balck();
            LogUtils.wToFile(TAG + " : 322消息隐藏创可贴位置列表 " + room_ch_balck);
            V6RxBus.INSTANCE.postEvent(new ChartletHideEvent(room_ch_balck));
            //更新创可贴的轮播时间
            AdsConfig.getInstance().setChartletCarouselConfig(popCht.getChartlet_sec());
            LogUtils.wToFile(TAG + " : 322消息配置轮播时间 " + popCht.getChartlet_sec());
            //保存322分组配置
            AdsConfig.getInstance().setGroupPopNumConfig(popCht.getGroup_pop_num());
            LogUtils.wToFile(TAG,"322分组弹窗配置信息："+popCht.getGroup_pop_num());
            if (popCht.getChartlet() != null) {
                List<ChartletActivitiesBean> chartlets322 = FindMatchedActivities.findMatchedChartlets("322", pageInfo, popCht.getChartlet());
                m322ChartletsMap.remove(pageInfo);
                m322ChartletsMap.put(pageInfo, chartlets322);
                LogUtils.wToFile(TAG + " ：322消息创可贴 : size = " + chartlets322.size() + "--->" + chartlets322);
                // The list starts with the stored 320 result, then this 322 result, then the
                // user-level chartlets. The sort below sets the final order.
                List<ChartletActivitiesBean> chartletList = new ArrayList<>();
                
                LogUtils.wToFile(TAG + " ：320消息创可贴 : size = " + (m320ChartletsMap.get(pageInfo) == null ? 0 : m320ChartletsMap.get(pageInfo).size()) + "--->" + m320ChartletsMap.get(pageInfo));
                if (m320ChartletsMap.containsKey(pageInfo)) {
                    chartletList.addAll(m320ChartletsMap.get(pageInfo));
                }
                chartletList.addAll(chartlets322);

                //获取用户级创可贴
                List<ChartletActivitiesBean> userLevelChartlets = new ArrayList<>();
                GetActivitiesBean activitiesResponse = ActivitiesDataManager.getInstance().getUserLevelActivitiesLiveData().getValue();
                if (activitiesResponse != null && activitiesResponse.getPop_cht() != null) {
                    userLevelChartlets = FindMatchedActivities.findMatchedChartlets("http", pageInfo, activitiesResponse.getPop_cht().getChartlet());
                }
                LogUtils.wToFile(TAG + " ：用户级创可贴 ： size = " + userLevelChartlets.size() + "--->" + userLevelChartlets);
                if (userLevelChartlets.size() > 0) {
                    chartletList.addAll(userLevelChartlets);
                }
                //合并处理后排序
                Collections.sort(chartletList);
                //合并后在做单张过滤
                if (chartletList.size() > 0 && chartletList.get(0) != null && chartletList.get(0).isSingle()) {
                    chartletList = ActivitiesRuleUtil.handleRoomSingle(chartletList);
                }
                LogUtils.wToFile(TAG + " ：合并后的数据：size = " + chartletList.size() + "--->" + chartletList);
                // 322 is marked as received only when the message carried chartlets. A popup-only
                // 322 message leaves the send gate still waiting for this page.
                hasGet322ChartletPageList.add(pageInfo);
                sendChartletList(chartletList, pageInfo);
            }

            if (popCht.getPopup() != null) {
                HashMap<String, String> statisticRuleId = new HashMap<>();
                statisticRuleId.put("page", "room");
                statisticRuleId.put("user_type", pageInfo.getUserType()+"");
                statisticRuleId.put("room_type", pageInfo.getRoomType()+"");
                // Receive statistics use the page "room" together with the page's user type and
                // room type.
                AdsStatistic.uploadStatisticLog(popCht.getPopup(), "322", "receive", "0", "receive_322_pops_success", statisticRuleId);

                List<PopupActivitiesBean> pops322 = FindMatchedActivities.findMatchedPops("322", pageInfo, popCht.getPopup());
                int init = popCht.getInit();
                LogUtils.d(TAG, "322消息弹窗 : size = " + pops322.size() + " init = " + init + " --->" + pops322);

                // The first 322 popup message for a page is diffed against an empty list.
                if (!m322PopsMap.containsKey(pageInfo)) {
                    m322PopsMap.put(pageInfo, new ArrayList<PopupActivitiesBean>());
                }
                // resultPair.first goes to the hide parameter and resultPair.second to the show
                // parameter of onPopupDataChanged, with the stored list as the current list. The
                // stored list is not replaced in this method.
                Pair<List<PopupActivitiesBean>, List<PopupActivitiesBean>> resultPair = ActivitiesDiffUtil.calculateDiffData(m322PopsMap.get(pageInfo), pops322);
                LogUtils.d(TAG, "322消息弹窗 : calculateDiffData = " + resultPair);
                if (userLevelListener != null) {
                    userLevelListener.onPopupDataChanged(resultPair.first, resultPair.second, m322PopsMap.get(pageInfo), pageInfo, init);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置页面是否可以处理socket数据
     */
    void setCanHandleSocket(boolean canHandleSocket, Map<String,SubscribePageInfo> curPageInfoMap, SubscribePageInfo pageInfo) {
        this.curPageInfoMap = curPageInfoMap;
        if (canHandleSocket) {//页面显示时允许处理socket
            canHandleSocketList.add(pageInfo);
            handleSocketData(curPageInfoMap);
        } else {
            canHandleSocketList.remove(pageInfo);
            m320ChartletsMap.remove(pageInfo);
            m322ChartletsMap.remove(pageInfo);
            m320PopsMap.remove(pageInfo);
            m322PopsMap.remove(pageInfo);

        }
    }

    /**
     * 处理房间类页面尚未处理的socket数据
     */
    public synchronized void handleSocketData(Map<String,SubscribePageInfo> curPageInfoMaps) {
        for (SubscribePageInfo pageInfo : curPageInfoMaps.values()) {
            LogUtils.wToFile(TAG + " handleSocketData : curPageInfoMap = " + curPageInfoMaps);
            if (pageInfo.getPageType() == ActivitiesPageType.ROOM) {
                if (m320SocketDataMap.get(pageInfo) != null) {
                    handleSocket320Msg(m320SocketDataMap.get(pageInfo).getJsonData(), pageInfo);
                }
                if (m322SocketDataMap.get(pageInfo) != null) {
                    handleSocket322Msg(m322SocketDataMap.get(pageInfo).getJsonData(), pageInfo);
                }
                if (m321SocketDataMap.get(pageInfo) != null) {
                    handleSocket321Msg(m321SocketDataMap.get(pageInfo).getJsonData(), pageInfo);
                }
            }

        }
    }

    /**
     * True while any page still has unprocessed data of any type.
     */
    boolean hasSocketDataNoHandle(){
        return m320SocketDataMap.size() > 0 || m322SocketDataMap.size() > 0 || m321SocketDataMap.size() > 0;
    }

    /**
     * Forgets everything recorded for the page: pending messages, both received flags (so the next
     * chartlet send waits again) and its room registration. After this, later socket messages are
     * no longer stored for the page.
     */
    void resetSocketData(SubscribePageInfo pageInfo){
        m320SocketDataMap.remove(pageInfo);
        m322SocketDataMap.remove(pageInfo);
        m321SocketDataMap.remove(pageInfo);
        hasGet320ChartletPageList.remove(pageInfo);
        hasGet322ChartletPageList.remove(pageInfo);
        roomPageInfoMap.remove(pageInfo.getPageClass().getName() + pageInfo.getPageHashcode());
    }

    /**
     * Pairs with the constructor's registration. Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    public void release() {
        if (ContextHolder.getContext() != null){
            ContextHolder.getContext().unregisterReceiver(mClearBroadcastReceiver);
        }
    }

    /**
     * A page with the same class name and hash code overwrites its earlier entry, so repeated
     * subscription keeps one entry per page.
     */
    public void addPageInfo(SubscribePageInfo subscribePageInfo){
        roomPageInfoMap.put(subscribePageInfo.getPageClass().getName() + subscribePageInfo.getPageHashcode(), subscribePageInfo);
    }

    public interface ActivitiesListener {
        /**
         * eventname is either an activity name or null for a reset without one. Every call in this
         * class passes false for both flags.
         */
        void onResetData(String eventname, boolean isGetUserData, boolean isClearCurWelcomeActivityTime);

        /**
         * app发生前后台切换
         */
        void onAppToBackground();

        /**
         * 分组弹窗数据发生变化，需要显示/隐藏弹窗
         *
         * @param currentPopupList 当前目前弹窗数据
         * @param willShowPopupList 将要在当前界面显示的弹窗
         * @param willHidePopupList 将要隐藏的弹窗
         * @param pageInfo 弹窗显示的页面信息
         * @param init 322消息中的init值
         */
        void onPopupDataChanged(List<PopupActivitiesBean> willHidePopupList, List<PopupActivitiesBean> willShowPopupList, List<PopupActivitiesBean> currentPopupList, SubscribePageInfo pageInfo, int init);
    }

}
