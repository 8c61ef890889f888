/*
 * Handles socket traffic for a headless web view's JavaScript bridge. It subscribes to the H5 pipe
 * bus for the type ids a page requests and relays each raw message as a SendSocketMessageToH5
 * event on V6RxBus. It also sends page-supplied commands over the same bus. Each register or send
 * call replaces the earlier subscription of its kind, and onDestroy disposes all three
 * subscriptions and clears the V6RxBus holders keyed by TAG. setWebView must be called before
 * messages arrive, because relaying reads the web view's tag.
 */
package cn.v6.v6library.webview;

import android.text.TextUtils;

import cn.v6.v6library.event.SendSocketMessageToH5;
import cn.v6.v6library.socket.H5Converter;
import cn.v6.v6library.socket.TcpPipeBus;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.CollectionUtils;
import cn.v6.v6library.utils.LogUtils;

import com.common.bus.V6RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 实现js回调接口，并实现功能，本次播放器类型为HeadlessViewPlayer
 */
public class SixRoomJsCallbackImpl implements ViewJsCallback {
    /**
     * Type ids that pages may not subscribe to; filled once by the constructor and checked on
     * every registration.
     */
    private List<Integer> blackSocketIdList = new ArrayList<>();
    private PopupWebView mPopupWebView;
    private String originalUrl;
    private Disposable disposable;
    private Disposable sendSocketDisposable;
    private Disposable receiveSocketDisposable;
    private static final String TAG = "SixRoomJsCallbackImpl";
    private static final String SHARE_QQ = "qq";
    private static final String WECHAT_FRIEND = "wechat-friend";
    private static final String WECHAT_MOMENT = "wechat-moment";
    private static final String SINA_WEIBO = "weibo";
    private static final String SHARE_QQZONE = "qzone";
    //支付RxBus holderId前缀
    private static final String V6_Recharge_HolderId_Prefix = "V6Recharge:";

    public SixRoomJsCallbackImpl() {
        //初始化socket黑名单
        initBlackSocketId();
    }


    private void initBlackSocketId() {
        blackSocketIdList.add(319);
        blackSocketIdList.add(320);
        blackSocketIdList.add(321);
        blackSocketIdList.add(322);
        blackSocketIdList.add(323);
    }


    @Override
    public void onDestroy() {
        LogUtils.d("SixRoomJsCallbackImpl", "===onDestroy");
        if(!TextUtils.isEmpty(TAG)){
            // Clears observers registered under both the recharge-prefixed holder id and the plain
            // TAG, so neither outlives this object.
            V6RxBus.INSTANCE.clearObservableByHolderId(V6_Recharge_HolderId_Prefix+TAG);
            V6RxBus.INSTANCE.clearObservableByHolderId(TAG);
        }
        if (disposable != null) {
            disposable.dispose();
        }
        if (sendSocketDisposable != null) {
            sendSocketDisposable.dispose();
        }
        if (receiveSocketDisposable != null) {
            receiveSocketDisposable.dispose();
        }
    }

    /**
     * 发送socket消息給js
     *
     * @param jsonSocketMsg
     */
    private void filterSocketToH5(String jsonSocketMsg, String funcationName) {
        LogUtils.d(TAG, "filterSocketToH5--->jsonSocketMsg==" + jsonSocketMsg);
        if (TextUtils.isEmpty(jsonSocketMsg)) {
            return;
        }
        // The event carries the page's callback function name and the web view's tag;
        // mPopupWebView must already be set here.
        V6RxBus.INSTANCE.postEvent(new SendSocketMessageToH5(jsonSocketMsg, funcationName, mPopupWebView.getMTag()));
    }


    @Override
    public void appShootIDCard(String side) {

    }

    /**
     * socket注册
     *
     * @param socketTypeID     socket注册Id
     * @param functionName 结果回调方法名称
     */
    @Override
    public void appRegisterSocketMessage(String socketTypeID, final String functionName) {
        LogUtils.d(TAG, "appRegisterSocketMessage--->typeIdArray==" + socketTypeID);
        List<Integer> socketTypeIdIntList = new ArrayList<>();
        // Example: "101,319,,102" splits into four entries; the empty one is skipped and 319 is
        // blacklisted, leaving [101, 102].
        List<String> socketTypeIdStringList = Arrays.asList(socketTypeID.split(","));
        if (CollectionUtils.isEmpty(socketTypeIdStringList)) {
            return;
        }

        for (String typeId : socketTypeIdStringList) {
            if (!TextUtils.isEmpty(typeId) && !blackSocketIdList.contains(CharacterUtils.convertToInt(typeId))) {
                socketTypeIdIntList.add(CharacterUtils.convertToIntAll(typeId));
            }
        }
        LogUtils.d(TAG, "appRegisterSocketMessage--->socketTypeIdIntList==" + socketTypeIdIntList);
        // Only one receive subscription is live at a time, so registering again replaces the
        // type-id set rather than adding to it.
        if (receiveSocketDisposable != null) {
            receiveSocketDisposable.dispose();
        }
        receiveSocketDisposable = TcpPipeBus.getH5PipeBus().h5FilterObservable(socketTypeIdIntList)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receiver -> filterSocketToH5(receiver.getRawMsg(), functionName), throwable -> {
                });

    }

    @Override
    public void appSendSocketNew(String jsonConfig) {
        // Disposing the earlier send stops logging of any response that command has not yet
        // produced.
        if (sendSocketDisposable != null) {
            sendSocketDisposable.dispose();
        }
        sendSocketDisposable = TcpPipeBus
                .getH5PipeBus()
                .sendH5TcpCmd(new H5Converter(jsonConfig))
                .subscribe(s -> LogUtils.d(TAG, "appSendSocketNew--->response==" + s), throwable -> {

                });
    }

    @Override
    public String getPlayerBottom() {
        return "0";
    }

    @Override
    public String getWebViewType() {
        return SixRoomWebViewJavascript.WEB_VIEW_TYPE_HEADLESS;
    }

    /**
     * 获取webView窗体id
     *
     * @return
     */
    @Override
    public String getWebViewId() {
        // The web view's hash code identifies the window; originalUrl is used only when no web
        // view has been set.
        if (mPopupWebView != null) {
            return String.valueOf(mPopupWebView.hashCode());
        } else {
            return originalUrl;
        }
    }

    @Override
    public void animComplete(String gid, long pDuration, long pRuningDuration) {

    }

    @Override
    public String getAdsPosition() {
        return null;
    }

    void setWebView(PopupWebView popupWebView) {
        this.mPopupWebView = popupWebView;
    }
}
