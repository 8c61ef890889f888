/*
 * Sends popup statistic records to the statistics endpoint as GET query parameters. The
 * uploadStatisticLog overloads reduce popup items to event names, join them with commas and add
 * msgtype, action, errno, errmsg and optional extra fields. uploadLog then adds common device and
 * user fields and makes an asynchronous call whose result is only logged. Nothing is sent unless
 * the stored event_pop_log value is "1".
 */
package cn.v6.suer.ads.data.api;

import androidx.annotation.StringDef;

import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.v6library.net.RetrofitUtils;
import cn.v6.v6library.utils.AppInfoUtils;
import cn.v6.v6library.utils.LocalKVDataStore;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>Description: 弹窗统计</p>
 */
public class AdsStatistic {

    public static final String MSG_TYPE_APP_TO_BACKGROUND = "app_background";

    @StringDef({
            ACTION_RECEIVE,
            ACTION_MATCH,
            ACTION_ANALYSIS,
            ACTION_WEBVIEW,
            ACTION_APP_BACKGROUND,
            ACTION_CANCEL,
    })
    public @interface Action {
    }

    /**
     * Values for the action field of a record.
     */
    public static final String ACTION_RECEIVE = "receive";      // 接收到服务端的测试请求，回调的时候传这个
    public static final String ACTION_MATCH = "match";          // 匹配成功，展示弹窗的时候传这个
    public static final String ACTION_ANALYSIS = "analysis";   // 解析数据成功，存本地的时候传这个
    public static final String ACTION_WEBVIEW = "webview";      // 打开webview的时候传这个
    public static final String ACTION_APP_BACKGROUND = "background"; // app切换到后台
    public static final String ACTION_CANCEL = "cancel";        // 请求取消

    /**
     * Values for the msgtype field; getEventPop is used for records about the popup-data request
     * itself.
     */
    public static final String MSG_TYPE_319 = "319";
    public static final String MSG_TYPE_320 = "320";
    public static final String MSG_TYPE_321 = "321";
    public static final String MSG_TYPE_322 = "322";
    public static final String MSG_TYPE_GET_EVENT_POP = "getEventPop"; // 专门用于接口返回的统计
    /**
     * Values for the errno field, sent as strings; callers may also pass a server error code
     * straight through.
     */
    public static final String ERROR_NUM_OTHER = "-1";       // 其他
    public static final String ERROR_NUM_SUCCESS = "0";      // 成功
    public static final String ERROR_NUM_CLIENT = "1";       // 客户端错误
    public static final String ERROR_NUM_CHANNEL = "2";      // 频道错误
    public static final String ERROR_NUM_APP_NAME = "3";     // 用户登录app错误
    public static final String ERROR_NUM_TIME_INVALID = "4"; // 时间范围无效
    public static final String ERROR_NUM_ROLE = "5";         // 角色身份错误
    public static final String ERROR_NUM_TPL_TYPE = "6";     // 页面模版错误
    public static final String ERROR_NUM_PAGE = "7";         // 页面错误
    public static final String ERROR_NUM_SHOW_TIMES = "8";   // 展示次数达到最大
    public static final String ERROR_NUM_SHOW_GROUP_NUM = "9";   // 同组弹窗队列已满，无法展示

    @StringDef({
            ERROR_NUM_OTHER,
            ERROR_NUM_SUCCESS,
            ERROR_NUM_CLIENT,
            ERROR_NUM_CHANNEL,
            ERROR_NUM_APP_NAME,
            ERROR_NUM_TIME_INVALID,
            ERROR_NUM_ROLE,
            ERROR_NUM_TPL_TYPE,
            ERROR_NUM_PAGE,
            ERROR_NUM_SHOW_TIMES
    })
    public @interface ErrorNo {
    }

    @StringDef({
            MSG_TYPE_319,
            MSG_TYPE_320,
            MSG_TYPE_321,
            MSG_TYPE_322,
            MSG_TYPE_GET_EVENT_POP,
            MSG_TYPE_APP_TO_BACKGROUND
    })
    public @interface MsgType {
    }

    /**
     * Common fields go in first and the record's own map is added after, so a caller key with the
     * same name as a common field replaces it.
     */
    private static void uploadLog(HashMap<String, String> map) {
        if (!allowUpload()) {
            return;
        }
        String uuid = AppInfoUtils.getUUID();
        String ver = AppInfoUtils.getAppVersFion();
        String type = AppInfoUtils.getIPhone();
        String from = AppInfoUtils.getNumber();
        // Logged-out users are reported with uid "0".
        String uid = UserInfoUtils.isLogin() ? UserInfoUtils.getLoginUID() : "0"; //用户id

        HashMap<String, String> params = new HashMap<>();
        params.put("act", "syspop");
        params.put("uuid", uuid);
        params.put("ver", ver);
        params.put("type", type);
        params.put("from", from);
        params.put("uid", uid);
        params.putAll(map);
        LogUtils.d(AdsStatistic.class.getSimpleName(), "uploadLog : " + params);

        // Sent asynchronously once, with no retry; the response code or failure is only written to
        // the debug log.
        RetrofitUtils.getAsyncRetrofit(AdsStatisticApi.HOST)
                .create(AdsStatisticApi.class)
                .uploadAdsPopLog(params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LogUtils.d(AdsStatistic.class.getSimpleName(), "upLoad Ads pop Log code ： " + response.code());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.d(AdsStatistic.class.getSimpleName(), "upLoad Ads pop Log error ：" + t);
                    }
                });
    }

    /**
     * 是否允许埋点
     */
    private static boolean allowUpload() {
        // The flag defaults to "0" when absent, so uploading stays off until something stores "1".
        return "1".equals(LocalKVDataStore.get("event_pop_log", "0"));
    }

    /**
     * @param eventPop 广告弹窗对象
     * @param msgType  服务埋点类型
     * @param errNo    错误码            0 成功 1客户端错误 2频道错误 3用户登录app错误 4时间范围无效 5角色身份错误 6页面模版错误 7页面错误
     * @param errMsg   错误信息
     */
    public static void uploadStatisticLog(GetActivitiesBean.PopupItem eventPop,
                                          @MsgType String msgType,
                                          @Action String action,
                                          @ErrorNo String errNo,
                                          String errMsg, Map<String, String> hashMap) {
        List<GetActivitiesBean.PopupItem> eventPopList = new ArrayList<>();
        // A single item is wrapped in a one-element list so that both overloads share one path.
        eventPopList.add(eventPop);
        uploadStatisticLog(eventPopList, msgType, action, errNo, errMsg, hashMap);
    }

    /**
     * @param eventPopList 广告弹窗对象list
     * @param msgType      服务埋点类型
     * @param errNo        错误码            0 成功 1客户端错误 2频道错误 3用户登录app错误 4时间范围无效 5角色身份错误 6页面模版错误 7页面错误
     * @param errMsg       错误信息
     */
    public static void uploadStatisticLog(List<GetActivitiesBean.PopupItem> eventPopList,
                                          @MsgType String msgType,
                                          @Action String action,
                                          @ErrorNo String errNo,
                                          String errMsg, Map<String, String> hashMap) {
        ArrayList<String> eventNameList = new ArrayList<>();
        // A null list gives an empty name list, which becomes an empty eventname field.
        if (eventPopList != null) {
            for (GetActivitiesBean.PopupItem tempEventPop : eventPopList) {
                eventNameList.add(tempEventPop.getEventname());
            }
        }
        uploadStatisticLogInternal(eventNameList, msgType, action, errNo, errMsg, hashMap);
    }

    /**
     * @param eventNameList eventName list 可以只传aciton
     * @param msgType       服务埋点类型
     * @param errNo         错误码            0 成功 1客户端错误 2频道错误 3用户登录app错误 4时间范围无效 5角色身份错误 6页面模版错误 7页面错误
     * @param errMsg        错误信息
     */
    private static void uploadStatisticLogInternal(ArrayList<String> eventNameList,
                                                   @MsgType String msgType,
                                                   @Action String action,
                                                   @ErrorNo String errNo,
                                                   String errMsg, Map<String, String> hashMap) {
        // Names are joined with commas and the trailing comma is removed, so ["a", "b"] becomes
        // "a,b,", then "a,b".
        StringBuilder eventNameString = new StringBuilder();
        if (eventNameList != null && eventNameList.size() > 0) {
            for (String eventName : eventNameList) {
                eventNameString.append(eventName);
                eventNameString.append(",");
            }
            eventNameString.deleteCharAt(eventNameString.lastIndexOf(","));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("eventname", eventNameString.toString());
        params.put("msgtype", msgType);
        params.put("action", action);
        params.put("errno", errNo);
        params.put("errmsg", errMsg);
        // Extra fields are added after the standard ones and can override them.
        if (hashMap != null) {
            params.putAll(hashMap);
        }
        uploadLog(params);
    }
}
