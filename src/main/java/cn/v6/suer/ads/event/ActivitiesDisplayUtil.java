/*
 * Turns a popup event into either a page-start request or an H5 dialog request posted on the
 * V6RxBus event bus, and reports each stage to AdsStatistic. The machine-driven showPopup reads a
 * PopupActivitiesBean from the machine and passes popups that are not "newtag" to showH5Dialog.
 * The parameter-based showPopup does similar work from raw values. Both register a PopupWebView in
 * AdSystem's shared map and in one of this class's static maps. That web view's listener uploads a
 * success statistic at most once per show and an error statistic on every failed load. Its dismiss
 * callback removes only this class's map entry. The maps are plain HashMaps with no locking.
 */
package cn.v6.suer.ads.event;

import android.text.TextUtils;

import cn.v6.suer.ads.data.api.AdsStatistic;
import cn.v6.suer.ads.event.annotation.ActivitiesElementType;
import cn.v6.suer.ads.event.annotation.ActivitiesPageType;
import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.suer.ads.event.bean.PopupActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;
import cn.v6.suer.ads.manager.AdSystem;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.webview.PopupWebView;
import cn.v6.v6library.webview.V6DialogStatusListener;

import com.common.bus.V6RxBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesDisplayUtil {
    private static final String TAG = "ActivitiesDisplayUtil";
    /**
     * Web views opened by showH5Dialog, keyed by the event object itself, so lookups depend on
     * ActivitiesBean's equals and hashCode; an entry is dropped when its web view reports
     * onDismiss.
     */
    private static final HashMap<ActivitiesBean, PopupWebView> dialogMap = new HashMap<>();
    /**
     * Web views opened by the parameter-based showPopup, keyed by eventName concatenated with url,
     * e.g. "a" and "b" give "ab"; an entry is dropped on dismiss.
     */
    private static final HashMap<String, PopupWebView> tempDialogMap = new HashMap<>();


    /**
     * Only the POPUP type is handled; any other type leaves the switch with no effect. A "newtag"
     * pop type becomes a StartActivityEvent with code "3" instead of a dialog, and any other pop
     * type goes to showH5Dialog with the caller's listener.
     */
    public static void showPopup(IActivitiesMachine eventMachine, final V6DialogStatusListener statusListener) {
        switch (eventMachine.getEvent().getType()) {
            case POPUP:
                final PopupActivitiesBean event = (PopupActivitiesBean) eventMachine.getEvent();
                // A missing pop type or url aborts with an error log, so neither a page nor a
                // dialog is requested.
                if (event == null || event.getPopType() == null
                        || event.getUrl() == null) {
                    LogUtils.e(TAG, "show popup error! " + event);
                    return;
                }

                if ("newtag".equals(event.getPopType())) {
                    V6RxBus.INSTANCE.postEvent(new StartActivityEvent("3", event.getUrl()));
                } else {
                    showH5Dialog(event, eventMachine, statusListener);
                }
                break;
        }

    }

    /**
     * Records a show-once popup on the page, builds the dialog JSON, and registers a PopupWebView
     * whose listener forwards every callback to statusListener. Then it posts ShowH5DialogEvent
     * and uploads the "web_view_show_pop" statistic last.
     */
    private static void showH5Dialog(final PopupActivitiesBean event, final IActivitiesMachine machine, final V6DialogStatusListener statusListener) {
        LogUtils.d(TAG, "openEventPopByPosition==" + "showDialog");
        LogUtils.wToFile(TAG + " : event : " + event);
        AdSystem.getInstance().getSubscribeFragment(event.getPageClass(), event.getPageHashcode());

        final SubscribePageInfo pageInfo = AdSystem.getInstance().getSubscribePageInfo(event.getPageClass(), event.getPageHashcode());
        long stepTime = event.getStepTime();
        // A stepTime of 0 marks this event as already shown once on the page; any non-zero
        // stepTime leaves the page's record untouched.
        if (pageInfo != null && stepTime == 0) {
            pageInfo.addHasShowOncePop(event.getEventName());
        }
        final String dataSource = event.getDataSource();
        final String type;
        // The data source maps to the statistic type: "320" and "322" pass through, while "http"
        // and any other value become "getEventPop". A string switch throws NullPointerException on
        // null, so dataSource must be set.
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
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", event.getUrl());
            jsonObject.put("popType", event.getPopType());
            // showTm is fixed at 0 here, while the parameter-based showPopup passes the caller's
            // value.
            jsonObject.put("showTm", 0);
            jsonObject.put("eventName", event.getEventName());
            // pageInfo may be null here (it is null-checked above), in which case no pageType is
            // added.
            jsonObject.put("pageInfo", pageInfo);
            if (pageInfo != null) {
                jsonObject.put("pageType", pageInfo.getPageType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This map is shared through AdSystem; the listener below never removes the entry it gets
        // under eventName + url.
        HashMap<String, PopupWebView> dialogMap = AdSystem.getPopupWebViews();
        PopupWebView webView = new PopupWebView();
        webView.setMV6DialogStatusListener(new V6DialogStatusListener() {
            // Reset on each show and dismiss, so the success statistic is sent once per show even
            // if several finished loads are reported.
            private boolean hasLoadUrlFinished = false;

            @Override
            public void onShow() {
                hasLoadUrlFinished = false;
                LogUtils.wToFile(TAG + " : " + "onShow" + " : ");
                statusListener.onShow();
            }

            @Override
            public void onDismiss() {
                hasLoadUrlFinished = false;
                LogUtils.wToFile(TAG + " : " + "onDismiss" + " : ");
                statusListener.onDismiss();
                // Only this class's entry for the event is removed; the AdSystem map keeps its
                // entry.
                ActivitiesDisplayUtil.dialogMap.remove(event);
            }

            @Override
            public void onLoadUrlFinished() {
                LogUtils.wToFile(TAG + " : " + "onLoadUrlFinished" + " : ");
                statusListener.onLoadUrlFinished();
                if (!hasLoadUrlFinished) {
                    uploadStatisticLog(event.getEventName(), pageInfo, type, "web_view_show_pop_success");
                }
                hasLoadUrlFinished = true;
            }

            @Override
            public void onLoadUrlError() {
                LogUtils.wToFile(TAG + " : " + "onLoadUrlError" + " : ");
                // Every failed load is reported with the url as an extra field, with no once-only
                // guard.
                uploadStatisticLog(event.getEventName(), pageInfo, type, "web_view_show_pop_error", event.getUrl());
            }
        });
        // The key is built from the same eventName and url that the posted JSON carries.
        dialogMap.put(event.getEventName() + event.getUrl(), webView);
        V6RxBus.INSTANCE.postEvent(new ShowH5DialogEvent(jsonObject.toString()));
        ActivitiesDisplayUtil.dialogMap.put(event, webView);
        uploadStatisticLog(event.getEventName(), pageInfo, type, "web_view_show_pop");
    }


    public static void cancelDialog(ActivitiesBean event) {
        if (dialogMap.containsKey(event)) {
            PopupWebView webView = dialogMap.get(event);
        }
    }

    /**
     * An empty or null popType defaults to "align". "newtag" and "room" become StartActivityEvents
     * with codes "1" and "2". Any other type registers a web view and posts a StartActivityEvent
     * with code "3" for the url.
     */
    public static void showPopup(final String url, final String eventName, String popType, long showTm, final SubscribePageInfo pageInfo, final String type) {
        if (TextUtils.isEmpty(popType)) {
            popType = "align";
        }
        if ("newtag".equals(popType)) {
            V6RxBus.INSTANCE.postEvent(new StartActivityEvent("1", url));
        } else if ("room".equals(popType)) {
            V6RxBus.INSTANCE.postEvent(new StartActivityEvent("2", url));
        } else {
            HashMap<String, PopupWebView> dialogMap = AdSystem.getPopupWebViews();
            PopupWebView tempWebView = new PopupWebView();
            tempWebView.setMV6DialogStatusListener(new V6DialogStatusListener() {
                private boolean hasLoadUrlFinished = false;

                @Override
                public void onShow() {
                    hasLoadUrlFinished = false;
                    LogUtils.wToFile(TAG + " : " + "onShow");
                }

                @Override
                public void onDismiss() {
                    hasLoadUrlFinished = false;
                    LogUtils.wToFile(TAG + " : " + "onDismiss" + " : ");
                    tempDialogMap.remove(eventName + url);
                }

                @Override
                public void onLoadUrlFinished() {
                    if (!hasLoadUrlFinished) {
                        uploadStatisticLog(eventName, pageInfo, type, "web_view_show_pop_success");
                    }
                    hasLoadUrlFinished = true;
                }

                @Override
                public void onLoadUrlError() {
                    LogUtils.wToFile(TAG + " : " + "onLoadUrlError");
                    uploadStatisticLog(eventName, pageInfo, type, "web_view_show_pop_error", url);
                }
            });
            // AdSystem's map is keyed by the url alone here, while showH5Dialog keys it by
            // eventName + url.
            dialogMap.put(url, tempWebView);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", url);
                jsonObject.put("popType", popType);
                jsonObject.put("showTm", showTm);
                jsonObject.put("eventName", eventName);
                jsonObject.put("pageInfo", pageInfo);
                jsonObject.put("pageType", pageInfo.getPageType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tempDialogMap.put(eventName + url, tempWebView);
            V6RxBus.INSTANCE.postEvent(new StartActivityEvent("3", url));
            uploadStatisticLog(eventName, pageInfo, type, "web_view_show_pop");
        }
    }

    /**
     * Delegates with an empty url, so no url field is added to the extras.
     */
    private static void uploadStatisticLog(String eventName, SubscribePageInfo info, String type, String action) {
        uploadStatisticLog(eventName, info, type, action, "");
    }

    /**
     * The extras depend on the page type. INDEX sends page "index" with empty user and room types.
     * ROOM sends page "room" with the page's user and room types turned to strings by
     * concatenation, e.g. 2 becomes "2". Any other type sends no page fields. Nothing is uploaded
     * when info is null.
     */
    private static void uploadStatisticLog(String eventName, SubscribePageInfo info, String type, String action, String url) {
        GetActivitiesBean.PopupItem item = new GetActivitiesBean.PopupItem();
        item.setEventname(eventName);
        HashMap<String, String> extraMap = new HashMap<>();
        if (null != info) {
            if (info.getPageType() == ActivitiesPageType.INDEX) {
                extraMap.put("page", "index");
                extraMap.put("user_type", "");
                extraMap.put("room_type", "");
            } else if (info.getPageType() == ActivitiesPageType.ROOM) {
                extraMap.put("page", "room");
                extraMap.put("user_type", info.getUserType() + "");
                extraMap.put("room_type", info.getRoomType() + "");
            }
            // The url is added only when non-empty, so the four-argument overload never adds it.
            if (!TextUtils.isEmpty(url)) {
                extraMap.put("url", url);
            }
            AdsStatistic.uploadStatisticLog(item, type, "webview", "0", action, extraMap);
        }
    }

    public static void showChartlet(ActivitiesBean event) {
    }
}
