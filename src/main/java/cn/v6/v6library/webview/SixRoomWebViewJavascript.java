/*
 * Exposes @JavascriptInterface methods to page scripts and forwards them to a ViewJsCallback or to
 * the shared command and route dispatchers. The getters return the literal "(null)" whenever the
 * underlying value is empty. jsEntry adds an "extra" object describing the hosting web view before
 * dispatch. Both jsEntry and requestRoute turn an exception into a generated result string, so no
 * exception reaches the page. destroy should be the last call, since it releases the callback that
 * most bridge methods forward to.
 */
package cn.v6.v6library.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.v6.sixrooms.jscommand.JsCommandDispatcher;
import cn.v6.sixrooms.jscommand.JsCommandResultGenerator;
import cn.v6.sixrooms.router.RouterDispatcher;
import cn.v6.v6library.net.RxSchedulersUtil;
import cn.v6.v6library.provider.Provider;
import cn.v6.v6library.utils.AppInfoUtils;
import cn.v6.v6library.utils.JsonParseUtils;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装{@link ViewJsCallback}
 */
public class SixRoomWebViewJavascript {
    private static final String TAG = "SixRoomWebViewJavascript";
    private ViewJsCallback mViewJsCallback;
    private List<String> mImSocketTypeIds = new ArrayList<>();
    /**
     * Literal returned to pages instead of an empty or null value.
     */
    public static final String NULL = "(null)";
    private static final String LOG_TAG = "JavascriptRouter";
    //新增js交互逻辑中需要根据html渲染区域的webView类型判断,故需增加该字段: Normal webView类型, Headless webView类型
    public static final String WEB_VIEW_TYPE_NORMAL = "normal";
    public static final String WEB_VIEW_TYPE_HEADLESS = "headless";
    public static final String WEB_VIEW_TYPE_OTHERS = "others";


    public SixRoomWebViewJavascript(ViewJsCallback mViewJsCallback) {
        this.mViewJsCallback = mViewJsCallback;
    }

    /**
     * 被显示的webView销毁时，需要mViewJsCallback同时销毁
     */
    public void destroy() {
        // Calls onDestroy once and drops the reference, so a second destroy does nothing.
        if (mViewJsCallback != null) {
            mViewJsCallback.onDestroy();
            mViewJsCallback = null;
        }
    }

    /**
     * getEncpass
     *
     * @return string
     */
    @JavascriptInterface
    public String getEncpass() {

        String ticketJs;
        if (TextUtils.isEmpty(Provider.readEncpass())) {
            ticketJs = NULL;
        } else {
            ticketJs = Provider.readEncpass();
        }
        // Logs only whether the value is missing, not the value itself.
        LogUtils.wToFile(TAG, "getEncpass--->ticketIsNull==" + NULL.equals(ticketJs));

        return ticketJs;
    }

    /**
     * 获取登录用户Id
     *
     * @return
     */
    @JavascriptInterface
    public String getLoginUid() {
        String loginUidJs;
        if (TextUtils.isEmpty(UserInfoUtils.getLoginUID())) {
            loginUidJs = NULL;
        } else {
            loginUidJs = UserInfoUtils.getLoginUID();
        }
        LogUtils.wToFile(TAG, "getLoginUid--->loginUid==" + loginUidJs);
        return loginUidJs;
    }

    /**
     * 注册socket
     *
     * @param socketTypeID     socket注册Id
     * @param functionName 结果回调方法名称
     */
    @JavascriptInterface
    public void appRegisterSocketMessage(String socketTypeID, String functionName) {
        LogUtils.wToFile(LOG_TAG, "appRegisterSocketMessage--->typeID==" + socketTypeID);
        // Forwards on the WebView's bridge thread without switching to the UI thread, unlike
        // appShootIDCard and registerIMSocketMessage.
        mViewJsCallback.appRegisterSocketMessage(socketTypeID, functionName);
    }

    /**
     * 动画播放完毕
     * @param gid
     * @param pDuration
     * @param pRuningDuration
     */
    @JavascriptInterface
    public void animComplete(final String gid, final long pDuration, final long pRuningDuration) {
        LogUtils.wToFile(TAG, "animComplete--->pGid==" + gid + ",pDuration==" + pDuration + ",pRuningDuration==" + pRuningDuration);
        mViewJsCallback.animComplete(gid, pDuration, pRuningDuration);
    }

    /**
     * appShootIDCard  实名认证 拍摄身份信息
     */
    @JavascriptInterface
    public void appShootIDCard(final String pJsonData) {

        // Parsing and the callback run on the UI thread. A payload that fails to parse is only
        // logged, and appShootIDCard is then not called.
        RxSchedulersUtil.doOnUiThreadBySubscriber(new RxSchedulersUtil.UITask<String>() {
            @Override
            public void doOnUIThread() {
                LogUtils.wToFile(TAG, "appShootIDCard--->JsonData=====" + pJsonData);
                try {
                    JSONObject jb = new JSONObject(pJsonData);
                    String side = JsonParseUtils.getString(jb, "side");
                    mViewJsCallback.appShootIDCard(side);
                } catch (Exception e) {
                    LogUtils.dToFile(TAG, "appShootIDCard--->e==" + e);
                }
            }
        });
    }

    /**
     * 获取客户端版本信息
     *
     * @return string
     */
    @JavascriptInterface
    public String getClientVersion() {

        String appVersionJs;
        // Same empty-to-"(null)" rule as getEncpass and getLoginUid.
        if (TextUtils.isEmpty(AppInfoUtils.getAppVersFion())) {
            appVersionJs = NULL;
        } else {
            appVersionJs = AppInfoUtils.getAppVersFion();
        }
        LogUtils.wToFile(TAG, "getClientVersion--->appVersion==" + appVersionJs);
        return appVersionJs;
    }

    /**
     * socket发送消息
     *
     * @param jsonConfig json字符串
     */
    @JavascriptInterface
    public void appSendSocketNew(String jsonConfig) {
        LogUtils.wToFile(TAG, "appSendSocketNew--->jsonConfig==" + jsonConfig);
        LogUtils.wToFile(LOG_TAG, "appSendSocketNew--->jsonConfig==" + jsonConfig);

        mViewJsCallback.appSendSocketNew(jsonConfig);
    }

    @JavascriptInterface
    public void registerIMSocketMessage(final String typeID) {
        LogUtils.wToFile(LOG_TAG, "registerIMSocketMessage--->typeID==" + typeID);
        RxSchedulersUtil.doOnUiThreadBySubscriber(new RxSchedulersUtil.UITask<String>() {
            @Override
            public void doOnUIThread() {
                LogUtils.wToFile(TAG, "registerIMSocketMessage--->Thread==" + Thread.currentThread());
                LogUtils.wToFile(TAG + "registerIMSocketMessage--->doOnUIThread" + "---typeID==" + typeID);
                // Replaces the whole list rather than merging: "101,102" gives ["101", "102"].
                // Since this runs later on the UI thread, getImSocketTypeIds may still return the
                // previous list until the task has run.
                mImSocketTypeIds = Arrays.asList(typeID.split(","));
                LogUtils.wToFile(TAG, "registerIMSocketMessage--->" + "---doOnUIThread" + "==mImSocketTypeIds" + String.valueOf(mImSocketTypeIds));
            }
        });
    }


    /**
     * 获取packageName
     *
     * @return string
     */
    @JavascriptInterface
    public String getPackageName() {
        String packageNameJs = AppInfoUtils.getPackageName();
        LogUtils.wToFile(TAG + "--->getPackageName==" + packageNameJs);
        return packageNameJs;
    }

    /**
     * 请求路由
     *
     * @param jsonData
     * @return
     */
    @JavascriptInterface
    public String requestRoute(String jsonData) {
        LogUtils.dToFile(LOG_TAG, "requestRoute--->jsonData==" + jsonData);
        String jsResult;
        try {
            JSONObject json = new JSONObject(jsonData);
            // optString yields "" when "route" is absent, and that empty route is still passed to
            // executeRouter.
            String router = json.optString("route");
            LogUtils.dToFile(LOG_TAG, "requestRoute--->router==" + router);
            //直接从原始JSON取出路由
            jsResult = RouterDispatcher.getInstance().executeRouter(router);
        } catch (JSONException e) {
            LogUtils.dToFile(LOG_TAG, "requestRoute--->exception==" + e);
            // Only a JSON parse failure reaches here; the result string is built from the raw
            // input and the exception.
            jsResult = JsCommandResultGenerator.generateException(jsonData, e);
        }
        LogUtils.dToFile(LOG_TAG, "requestRoute--->jsResult==" + jsResult);
        return jsResult;
    }

    /**
     * js主入口，请求数据附加extra信息后交给JsCommandDispatcher执行
     *
     * @param jsonData 请求参数为json
     * @return
     */
    @JavascriptInterface
    public String jsEntry(String jsonData) {
        LogUtils.dToFile(LOG_TAG, "jsEntry--->jsonData==" + jsonData);
        String jsResult;
        try {
            // appendExtraData catches its own failures and falls back to the original string, so
            // this catch covers errors raised during dispatch.
            String appendData = appendExtraData(jsonData);
            jsResult = JsCommandDispatcher.getInstance().executeJsEntry(appendData);
        } catch (Exception e) {
            LogUtils.dToFile(LOG_TAG, "jsEntry--->exception==" + jsonData + "解析异常" + e);
            jsResult = JsCommandResultGenerator.generateException(jsonData, e);
        }
        LogUtils.dToFile(LOG_TAG, "jsEntry--->jsEntryResult==" + jsResult);
        return jsResult;
    }

    /**
     * Holds the ids from the latest registerIMSocketMessage call; it is empty until the first
     * call.
     */
    public List<String> getImSocketTypeIds() {
        return mImSocketTypeIds;
    }


    /**
     * 将房间查看的卡类型转换为socket消息卡类型
     *
     * @return
     */
    private String convertToType(String roomVipType) {
        // Maps a room card name to its socket card type, for example "svip" to "pvip". Any
        // unmatched name, including "black-card", becomes "black".
        String type;
        switch (roomVipType) {
            case "yellow-card":
                type = "ycard";
                break;
            case "green-card":
                type = "gcard";
                break;
            case "vip":
                type = "gvip";
                break;
            case "svip":
                type = "pvip";
                break;
            case "platinum-card":
                type = "white";
                break;
            case "car":
                type = "car";
                break;
            case "crystal-card":
                type = "crystal";
                break;
            case "black-card":
            default:
                type = "black";
                break;
        }
        return type;
    }




    /**
     * Example: {"a":1} becomes
     * {"a":1,"extra":{"playerBottom":"0","webViewType":"headless","webViewId":"..."}} with
     * SixRoomJsCallbackImpl. Any existing "extra" key is overwritten. If parsing fails or a
     * callback method throws, the input is returned unchanged.
     */
    private String appendExtraData(String jsonData) {
        try {
            LogUtils.wToFile(LOG_TAG, "appendExtraData--->jsonData==" + jsonData);
            JSONObject jsonObject = new JSONObject(jsonData);

            JSONObject extraJsonObject = new JSONObject();
            String playerBottom = mViewJsCallback.getPlayerBottom();
            extraJsonObject.put("playerBottom", playerBottom);
            extraJsonObject.put("webViewType", mViewJsCallback.getWebViewType());
            extraJsonObject.put("webViewId", mViewJsCallback.getWebViewId());
            // adsPosition is added only when the callback returns non-null, so for
            // SixRoomJsCallbackImpl the key is omitted.
            if(mViewJsCallback.getAdsPosition()!=null){
                extraJsonObject.put("adsPosition", mViewJsCallback.getAdsPosition());
            }
            jsonObject.put("extra", extraJsonObject);


            String jsonStr = jsonObject.toString();
            LogUtils.wToFile(LOG_TAG, "appendExtraData--->jsonResult==" + jsonStr);
            return jsonStr;

        } catch (Exception e) {
            LogUtils.dToFile(LOG_TAG, "appendExtraData--->e==" + e);
            LogUtils.wToFile(LOG_TAG, "appendExtraData--->jsonData==" + jsonData);

        }
        return jsonData;
    }

}
