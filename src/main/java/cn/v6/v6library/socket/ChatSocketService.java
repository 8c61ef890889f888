/*
 * Maintains one chat socket connection for a room. start() fetches the chat server address list
 * for the user, and on failure or an empty list it retries every 2 seconds until an address
 * arrives or stop() is called. connectSocket builds a TcpPipeProxy that logs in with uid, encpass
 * and roomId, listens on it, and forwards every TcpRequest posted on TcpPipeBus to it. Incoming
 * "receivemessage" commands are decrypted; replies carrying an askId go back to TcpPipeBus, and
 * everything else goes to the SocketResultInterface callback. The isConnecting and stop flags and
 * the shared CompositeDisposable keep only one address request, retry timer or forwarder active at
 * a time.
 */
package cn.v6.v6library.socket;

import cn.v6.v6library.bean.WebsockBean;
import cn.v6.v6library.net.CommonObserverV3;
import cn.v6.v6library.provider.Provider;
import cn.v6.v6library.request.ServerAddressEngine;
import cn.v6.v6library.socket.common.H5TcpResponse;
import cn.v6.v6library.socket.common.SocketUtil;
import cn.v6.v6library.socket.common.TcpCommand;
import cn.v6.v6library.socket.common.TcpRequest;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天socket
 */
public class ChatSocketService implements ReceiveListener {

    private static final String TAG = "ChatSocketService";
    /**
     * Non-null only between connectSocket and reset; getAuthKey uses this to choose between
     * sending and connecting.
     */
    private TcpPipeProxy tcpPipeProxy;
    //是否已停止
    private volatile boolean stop = false;
    //是否正在连接
    private volatile boolean isConnecting = false;

    /**
     * Holds the pending retry timers and the TcpRequest forwarder, so one clear() in reset cancels
     * all of them.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private int testCount = 0;
    /**
     * These three are read when each connectSocket builds its login command, so the setters below
     * affect only the next connection.
     */
    private String uid;
    private String encpass;
    private String roomId;
    private SocketResultInterface mSocketResultCallBack;

    public ChatSocketService(String roomId, SocketResultInterface mSocketResultCallBack) {
        uid = UserInfoUtils.getLoginUID();
        encpass = Provider.readEncpass();
        this.roomId = roomId;
        this.mSocketResultCallBack = mSocketResultCallBack;
    }


    /**
     * With a live pipe this sends encpass as a raw command; without one it starts connecting
     * instead.
     */
    public void getAuthKey() {
        if (null != tcpPipeProxy) {
            try {
                tcpPipeProxy.sendCmd(encpass);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            start();
        }
    }

    public void start() {
        LogUtils.dToFile(TAG, "start isConnecting " + isConnecting);
        // True while an address request or retry timer is pending, so repeated start() calls do
        // not stack requests.
        if (isConnecting) {
            return;
        }
        updateAddress();
    }

    /**
     * 尝试连接
     */
    private void tryUpdateAddress() {
        // Set before the 2-second wait so start() and restart() return early during it. The timer
        // lives in compositeDisposable, so reset() or stop() during the wait cancels the retry.
        isConnecting = true;
        LogUtils.dToFile(TAG, "tryUpdateAddress");
        Disposable subscribe = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateAddress();

                    }
                });
        compositeDisposable.add(subscribe);
    }

    private void updateAddress() {
        // Cleared by both callbacks below, which lets a later start() or restart() proceed.
        isConnecting = true;
        ServerAddressEngine
                .Companion
                .getChatServerAddress(uid)
                .subscribe(new CommonObserverV3<WebsockBean>() {
                    @Override
                    public void onSucceed(WebsockBean websockBean) {
                        isConnecting = false;
                        LogUtils.dToFile(TAG, "stop = " + stop);
                        // Checked only after the response arrives, because a request already in
                        // flight when stop() ran still calls back.
                        if (stop) {
                            return;
                        }
                        List<String> address = websockBean.getWebsock();
                        // A null or empty list is treated like a failure and retried after 2
                        // seconds.
                        if (address != null && address.size() > 0) {
                            connectSocket("websocket", address);
                        } else {
                            LogUtils.dToFile(TAG, "empty tryUpdateAddress");
                            tryUpdateAddress();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        isConnecting = false;
                        if (stop) {
                            return;
                        }
                        LogUtils.dToFile(TAG, "error tryUpdateAddress");
                        tryUpdateAddress();
                    }
                });


    }

    /**
     * 开始连接socket
     */
    private void connectSocket(String pipeType, List<String> addresses) {
        LogUtils.dToFile(TAG, "connectSocket" + pipeType + " testCount=" + testCount);
        // Tears down any previous pipe and clears the old forwarder first, so at most one pipe and
        // one forwarder exist.
        reset();
        TcpPipeBuilder builder = new TcpPipeBuilder();
        // The invalid-address callback calls restart(), which fetches fresh addresses unless a
        // fetch is pending or the service has stopped. The timeout of 1800 is passed through
        // without a unit visible here.
        tcpPipeProxy = builder
                .setLoginStr(SocketUtil.loginCommand(uid, encpass, roomId))
                .setEncpass(encpass)
                .setPipeType(pipeType)
                .setAddressBeans(addresses)
                .setTimeout(1800)
                .setInvalidAddressListener(() -> restart())
                .build();
        tcpPipeProxy.addReceiveListener(this);
        tcpPipeProxy.start();

        //socket的消息发送
        Disposable subscribe = TcpPipeBus
                .getInstance()
                .toObservable(TcpRequest.class)
                .observeOn(Schedulers.computation())
                .subscribe(new Consumer<TcpRequest>() {
                    @Override
                    public void accept(TcpRequest request) throws Exception {
                        // Runs on the computation scheduler and reads the field on each request.
                        // reset() disposes this subscription before it nulls the field.
                        tcpPipeProxy.sendCmd(request.getRequest());
                    }
                });
        compositeDisposable.add(subscribe);
    }

    public void stop() {
        LogUtils.dToFile(TAG, "stop >>>>>");
        // Set before reset and only ever assigned true, so after stop() any later address response
        // returns without connecting.
        stop = true;
        reset();
    }

    private void restart() {
        LogUtils.dToFile("WebSocket", "restart isConnecting" + isConnecting + " stop=" + stop);
        // Skips while a fetch or retry is pending, so a burst of invalid-address reports triggers
        // one refetch.
        if (isConnecting || stop) {
            return;
        }
        start();
    }

    private void reset() {
        LogUtils.dToFile(TAG, "reset >>>>>");
        // Cleared before the pipe is torn down so no timer or forwarder acts on a pipe that is
        // being stopped.
        compositeDisposable.clear();
        if (null != tcpPipeProxy) {
            try {
                // The disconnect command goes out before stop(); the finally block still stops,
                // unregisters and nulls the pipe if the send is interrupted.
                tcpPipeProxy.sendCmd(SocketUtil.disconnectCommand());
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                tcpPipeProxy.stop();
                LogUtils.dToFile(TAG, " tcpPipeProxy.stop();");
                tcpPipeProxy.removeReceiveListener(this);
                tcpPipeProxy = null;
            }

        }

    }

    /**
     * 收到聊天信息
     *
     * @param event
     */
    @Override
    public void onReceive(ReceiveEvent event) {
        TcpCommand recCmd = event.getRecCmd();

        // Commands other than "receivemessage" are ignored.
        if ("receivemessage".equals(recCmd.getCommandValue())) {
            String s = SocketUtil.decryptContent(recCmd.getContentValue(), recCmd.getEncBoolValue());
            // A reply to a sent command carries its askId and goes to the sender waiting on it
            // (H5TcpResponse is a TcpResponse, so both sendTcpCmd and sendH5TcpCmd can match it).
            try {
                JSONObject reply = new JSONObject(s);
                if (reply.has("askId")) {
                    H5TcpResponse response = new H5TcpResponse();
                    response.setAskId(reply.getString("askId"));
                    response.setFlag(reply.optString("flag"));
                    response.setContent(s);
                    TcpPipeBus.getInstance().receiverResponse(response);
                    return;
                }
            } catch (JSONException ignored) {
            }
            // Reached when the decrypted text is not JSON or has no askId.
            mSocketResultCallBack.dispatchMsg(s);
        }


    }

    /**
     * A String comes back as is; anything else goes through Integer.parseInt of its text. For
     * example, Long 12 gives "12", while Double 5.0 ("5.0") or a value beyond int range gives "".
     */
    public String getString(Object object) {
        if (object instanceof String) {
            return object.toString();
        }
        try {
            return Integer.parseInt(object.toString()) + "";
        } catch (NumberFormatException nfe) {
            return "";
        }
    }

    public TcpPipeProxy getTcpPipeProxy() {
        return tcpPipeProxy;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEncpass() {
        return encpass;
    }

    public void setEncpass(String encpass) {
        this.encpass = encpass;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


}
