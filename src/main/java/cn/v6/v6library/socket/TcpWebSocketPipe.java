/*
 * Keeps one logical TCP-style command channel alive over OkHttp WebSockets by running a
 * three-state machine (connect, running, stop) whose current state gets every socket callback.
 * start() makes the connect state pick an address, open a socket, send the login command when it
 * opens, and on a login-success reply send the auth key and switch to running. The running state
 * sends a heartbeat, passes incoming commands to the receive queue and drains commands queued by
 * sendCmd. A failure in either active state returns to connect, which retries after one second.
 * stop() enters the stop state, which drops all subscriptions and sockets. Connection timing and
 * failures are reported through uploadSocketLog.
 */
package cn.v6.v6library.socket;

import android.text.TextUtils;

import cn.v6.v6library.api.WebSocketDetailApi;
import cn.v6.v6library.basecoder.Base64;
import cn.v6.v6library.bean.AddressBean;
import cn.v6.v6library.manager.OkHttpManager;
import cn.v6.v6library.net.RetrofitUtils;
import cn.v6.v6library.socket.common.SocketUtil;
import cn.v6.v6library.socket.common.TcpCommand;
import cn.v6.v6library.utils.AppDeveloperUtils;
import cn.v6.v6library.utils.AppInfoUtils;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UserInfoUtils;

import com.common.bus.FilterTakeObserver;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The three states are single instances built once in the constructor, and transitions only swap
 * currentState, so comparing getCurrentStatus() with a state by reference tells whether a callback
 * still belongs to the active state.
 */
class TcpWebSocketPipe extends TcpPipe {
    private Status connectState;
    private Status runningState;
    private Status stopState;
    /**
     * Volatile because OkHttp listener threads and the TCP scheduler both read it and change it
     * without a common lock.
     */
    private volatile Status currentState;
    /**
     * Commands wait here until the running state drains them, so commands sent while connecting
     * are kept and sent after login.
     */
    private List<String> sendQueue = Collections.synchronizedList(new LinkedList<String>());
    private WebSocket webSocketPipe;
    private OkHttpClient client;
    /**
     * Set by createConnect and read when the login is sent, so the logged duration covers socket
     * open plus login for the last attempted URL.
     */
    private String socketUrl= "";
    private long startConnectTime = 0;

    /**
     * 地址无效监听
     */
    private Runnable invalidAddressListener;

    /**
     * Run by the connect state when no next address is returned; the pipe then stays in the
     * connect state without retrying on its own.
     */
    public void setInvalidAddressListener(Runnable invalidAddressListener) {
        this.invalidAddressListener = invalidAddressListener;
    }

    private Status getCurrentStatus() {
        return currentState;
    }

    private void setCurrentStatus(Status status) {
        currentState = status;
    }

    /**
     * The states must exist before connectState is made current, because start() calls onStart on
     * whatever state is current.
     */
    TcpWebSocketPipe() {
        client = OkHttpManager.getInstance().getRoomOkHttpClient();
        initConnectStatus();
        initRunningState();
        initStopState();
        setCurrentStatus(connectState);
    }

    private void initConnectStatus() {
        connectState = new Status() {
            // connect() runs on the TCP scheduler rather than the caller's thread, after a local
            // connecting notice is fired to receivers. The subscription sits in the composite
            // disposable, so clear() can drop it before it runs.
            public void onStart() {
                Observable.just(new Object()).observeOn(getTcpSchedulers())
                        .subscribe(new FilterTakeObserver<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                getCompositeDisposable().add(d);
                            }

                            @Override
                            public void onTake(Object value) {
                                notifyConnect();
                                connect();
                            }
                        });
            }

            /**
             * 连接服务器
             */
            private void connect() {
                // The address is fetched before the state check, so a stale attempt still takes an
                // address and still runs the invalid-address listener when none is returned.
                AddressBean addressBean = getNextAddress();
                if (addressBean == null) {
                    LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"resetAddressListener >>");
                    if (invalidAddressListener != null) {
                        invalidAddressListener.run();
                    }
                    return;
                }
                // Stops a late scheduled connect after stop() or a state change from opening a
                // socket that no state would own.
                if (getCurrentStatus() != this) {
                    return;
                }
                String host = addressBean.getAddress();
                setHost(host);

                String webSocketUrl = "";

                if (AppDeveloperUtils.isAppDev()) {
                    setPort(addressBean.getPort());
                    host = host + ":" + getPort();
                    webSocketUrl = "wss://" + host;
                } else {
                    setGroup(addressBean.getGroup());
                    host = host + "/" + getGroup();
                    webSocketUrl = "wss://" + host;
                }
                LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"connect= url==" + webSocketUrl);
                createConnect(webSocketUrl);
            }

            @Override
            public void onMessage(String msg) {
                LogUtils.dToFile("WebSocket", "onMessage=" + getCurrentStatus());
                // Only a login-success reply matters while connecting; other messages are dropped,
                // since receive events are handled only in the running state.
                if (getCurrentStatus() == this) {
                    if (SocketUtil.isLoginSuccess(msg)) {
                        LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"connectState login success " + msg);
                        notifyLoginSuccess();
                        startAuth();
                        // The auth send is scheduled before the switch, but it runs later on the
                        // TCP scheduler, when the socket set in onOpen is still the pipe.
                        setCurrentStatus(runningState);
                        getCurrentStatus().onStart();
                    }
                }
            }

            /**
             * 鉴权
             */
            private void startAuth() {
                Observable.just(new Object())
                        .observeOn(getTcpSchedulers())
                        .doOnDispose(new Action() {
                            @Override
                            public void run() throws Exception {
                                LogUtils.dToFile("WebSocket", "doOnDispose startAuth");
                            }
                        }).subscribe(new FilterTakeObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onTake(Object o) {
                        String key = SocketUtil.authKeyCommand(getEncpass());
                        boolean result = pipeSendCmd(key);
                        LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"startAuth>> result=" + result);
                    }
                });
            }

            @Override
            public void onStop() {
                LogUtils.dToFile("WebSocket", "onStop=" + getCurrentStatus());
                // Hands over to stopState and runs its cleanup right away, so the connect state
                // needs no separate teardown.
                setCurrentStatus(stopState);
                getCurrentStatus().onStop();
            }

            @Override
            public void onOpen() {
                LogUtils.dToFile("WebSocket", "onOpen=" + getCurrentStatus());
                // onOpen only comes from a socket whose listener has already stored it as the
                // pipe, so pipeSendCmd in startLogin has a socket to write to.
                if (getCurrentStatus() == this) {
                    startLogin();
                }
            }

            private void startLogin() {
                LogUtils.dToFile("WebSocket", "startLogin");
                Observable.just(new Object()).observeOn(getTcpSchedulers())
                        .doOnDispose(new Action() {
                            @Override
                            public void run() throws Exception {
                                LogUtils.dToFile("WebSocket", "doOnDispose startLogin");
                            }
                        }).subscribe(new FilterTakeObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onTake(Object o) {
                        String cmd = getLoginStr();
                        boolean result = pipeSendCmd(cmd);
                        // The duration is only reported when the login frame was queued, e.g.
                        // createConnect at 1000 ms and login sent at 1350 ms report 350.
                        if (result) {
                            uploadSocketLog(socketUrl,System.currentTimeMillis() - startConnectTime);
                        }
                        LogUtils.dToFile("WebSocket", "startLogin=\n" + getLoginStr()
                                + " \nresult=" + result);
                    }
                });
            }

            @Override
            public void onFailure() {
                LogUtils.dToFile("WebSocket", "onFailure=" + getCurrentStatus());
                // A failure forwarded while another state is current does nothing here, so a
                // running pipe's failure must first switch to connectState, as
                // runningState.onFailure does.
                if (getCurrentStatus() == this) {
                    reconnect();
                }
            }

            private void reconnect() {
                LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"reconnect");
                // clear() disposes every subscription in the composite (heartbeat, pending login
                // or auth) and cancels the current pipe. cancelPendingSockets then cancels
                // attempts still opening.
                clear();
                cancelPendingSockets();
                // Emptying the buffer after cancelling makes the cancelled sockets' late onFailure
                // callbacks fail the contains check, so they cannot trigger another reconnect.
                retryBuff.clear();
                // The timer is subscribed after clear(), so it lands in the now-empty composite
                // and survives, but a later stop() will dispose it.
                Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(getTcpSchedulers())
                        .doOnDispose(new Action() {
                            @Override
                            public void run() throws Exception {
                                LogUtils.dToFile("WebSocket", "doOnDispose 释放connect");
                            }
                        })
                        .subscribe(new FilterTakeObserver<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                getCompositeDisposable().add(d);
                            }

                            @Override
                            public void onTake(Object o) {
                                // Reconnects only if still connecting and no newer attempt has
                                // been added to the buffer during the one-second wait, so two
                                // sockets are not opened in parallel.
                                if(getCurrentStatus() == connectState
                                        && retryBuff.size() == 0) {
                                    connect();
                                }
                            }
                        });
            }

            @Override
            public String toString() {
                return "connectState";
            }
        };
    }

    private void initRunningState() {
        runningState = new Status() {
            // Kept so a second onStart can dispose the previous interval instead of running two
            // heartbeats.
            Disposable startHeartDisposable;

            @Override
            public void onMessage(String msg) {
                // Empty frames and frames whose parsed content is empty produce no event;
                // "send.success" acknowledgements are also skipped, and everything else is queued
                // for dispatch.
                if (msg != null && msg.length() > 0) {
                    TcpCommand cmd = new TcpCommand(msg);
                    String content = cmd.getContentValue();
                    if (content != null && content.length() > 0) {
                        if (!"send.success".equals(content)) {
                            ReceiveEvent event = new ReceiveEvent(TcpWebSocketPipe.this, cmd);
                            addRecEvent(event);
                        }
                    }
                }
            }

            @Override
            public void onStop() {
                // Same handover as the connect state: stopState is made current first, then its
                // onStop cleans up.
                setCurrentStatus(stopState);
                getCurrentStatus().onStop();
            }

            @Override
            public void onStart() {
                // The state check keeps a stale onStart from starting heartbeat and sending after
                // the pipe has already failed or stopped.
                if (getCurrentStatus() == this) {
                    getCurrentStatus();
                    startHeartBeat();
                    dispatchRecEvent();
                    startSendCmd();
                }
            }

            @Override
            public void onFailure() {
                if (getCurrentStatus() == this) {
                    // Switching first makes connectState current, so its onFailure passes its own
                    // check and starts the one-second reconnect.
                    setCurrentStatus(connectState);
                    getCurrentStatus().onFailure();
                }
            }

            private void startHeartBeat() {
                // Disposing and removing the old interval keeps the composite from holding dead
                // subscriptions across repeated logins.
                if (startHeartDisposable != null && !startHeartDisposable.isDisposed()) {
                    startHeartDisposable.dispose();
                    getCompositeDisposable().remove(startHeartDisposable);
                }
                LogUtils.dToFile("WebSocket", "startHeartBeat");
                // The first heartbeat goes out 8 seconds after login and then every 8 seconds
                // while the state stays running.
                startHeartDisposable = Observable.interval(8, TimeUnit.SECONDS)
                        .observeOn(getTcpSchedulers())
                        .doOnDispose(new Action() {
                            @Override
                            public void run() throws Exception {
                                LogUtils.dToFile("WebSocket", "doOnDispose 释放心跳");
                            }
                        })
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // The interval stops itself on the first tick after the state
                                // changes, in case it was not already disposed by clear().
                                if (getCurrentStatus() == runningState) {
                                    System.currentTimeMillis();
                                    String cmd = SocketUtil.keepCommand();
                                    boolean result = pipeSendCmd(cmd);
                                    LogUtils.dToFile("WebSocket",
                                            "startHeartBeat result" + result);
                                } else {
                                    startHeartDisposable.dispose();
                                    getCompositeDisposable().remove(startHeartDisposable);
                                }
                            }
                        });
                // Added to the composite so clear() during reconnect or stop also ends the
                // heartbeat.
                getCompositeDisposable().add(startHeartDisposable);
            }

            private void startSendCmd() {
                executeSendMsg();
            }

            @Override
            public String toString() {
                return "runningState";
            }

        };
    }

    /**
     * The stop state never connects by itself; it only cleans up, or forwards a new start to the
     * connect state.
     */
    private void initStopState() {
        stopState = new Status() {
            @Override
            public void onStop() {
                // Pending attempts belong to connectState's buffer, because connectState called
                // createConnect, so they are cancelled through that instance. Their later failure
                // callbacks reach stopState, whose onFailure does nothing.
                clear();
                connectState.cancelPendingSockets();
            }

            @Override
            public void onStart() {
                // Restarting after stop goes through the normal connect path, with a fresh
                // connecting notice and address.
                setCurrentStatus(connectState);
                getCurrentStatus().onStart();
            }

            @Override
            public String toString() {
                return "stopState";
            }
        };
    }

    /**
     * Builds a local command in the same text format as server frames, with a Base64 JSON body
     * whose typeID is -1, and fires it to receivers directly instead of through the receive queue.
     */
    private void notifyConnect() {
        JsonObject content = new JsonObject();
        content.addProperty("typeID", "-1");
        content.addProperty("content", "正在连接中...");
        String base64Content = new String(Base64.encodeBase64(content.toString().getBytes(), false));
        String cmdStr = "buffer::-1\r\nenc=no\r\ncommand=local\r\ncontent=" + base64Content + "\r\n";
        TcpCommand cmd = new TcpCommand(cmdStr);
        ReceiveEvent event = new ReceiveEvent(TcpWebSocketPipe.this, cmd);
        fireOnReceive(event);
    }

    @Override
    public void start() {
        LogUtils.dToFile("WebSocket", "start=" + getCurrentStatus());
        // What start does depends on the state: connect and stop both begin connecting, while
        // running ignores it because the base onStart is empty.
        getCurrentStatus().onStart();
    }

    @Override
    public void stop() {
        // The base class stop runs before the state cleanup.
        super.stop();
        LogUtils.dToFile("WebSocket", "stop=" + getCurrentStatus());
        getCurrentStatus().onStop();
    }

    /**
     * Synchronized with the pipe getter and setter, so a send cannot pick up the socket while it
     * is being cancelled. After this, pipeSendCmd returns false until a new socket opens.
     */
    private synchronized void cancelWebSocket() {
        LogUtils.dToFile("WebSocket", "cancelWebSocket" + webSocketPipe 
                +" linkedBlockingQueue=" );
        if(webSocketPipe != null) {
            webSocketPipe.cancel();
            webSocketPipe = null;
        }

    }


    private synchronized WebSocket getWebSocketPipe() {
        return webSocketPipe;
    }

    private synchronized void setWebSocketPipe(WebSocket webSocketPipe) {
        this.webSocketPipe = webSocketPipe;
    }

    @Override
    public void sendCmd(String cmd) {
        LogUtils.dToFile("WebSocket", "sendCmd= tcpCmd>>" + cmd + getCurrentStatus());
        // A null command is not queued, but a drain is still scheduled.
        if (sendQueue != null && cmd != null) {
            sendQueue.add(cmd);
        }
        // Outside the running state nothing is scheduled, and the queue is drained by
        // runningState.onStart after login.
        startSendMsg();
    }

    /**
     * 发送消息队列
     */
    private synchronized void executeSendMsg() {
        // Synchronized so drains started by sendCmd and by runningState.onStart cannot send out of
        // order. The loop leaves any remaining commands queued once the state stops being running.
        while (getCurrentStatus() == runningState && sendQueue.size() > 0) {
            // Taking the head and removing that same object removes its first occurrence, which is
            // the head, so commands go out in the order they were queued.
            String cmd = sendQueue.get(0);
            sendQueue.remove(cmd);
            if (cmd != null) {
                try {
                    boolean result = runningState.pipeSendCmd(cmd);
                    LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"loopSendCmd= cmd" + cmd
                            + " \nresult=" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.dToFile("WebSocket", "loopSendCmd= cmd发送失败");
                }
            }
        }
        LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"loopSendCmd= finish");
    }

    /**
     * Moves the drain onto the TCP scheduler, so a caller of sendCmd does not block on the
     * synchronized drain.
     */
    private void startSendMsg(){
        if (getCurrentStatus() == runningState) {
            Observable.just(new Object())
                    .observeOn(getTcpSchedulers())
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            LogUtils.dToFile("WebSocket", "doOnDispose startSendMsg ");
                        }
                    })
                    .subscribe(new FilterTakeObserver<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            getCompositeDisposable().add(d);
                        }

                        @Override
                        public void onTake(Object o) {
                            executeSendMsg();
                        }
                    });
        }
    }

    /**
     * Base state with no-op hooks, so a state only overrides the callbacks it handles. The final
     * helpers are shared by all three states and act on the enclosing pipe.
     */
    protected class Status {

        /**
         * Holds sockets started by this state whose failure still counts; the listener only
         * forwards a failure for a socket still in this list.
         */
        protected List<WebSocket> retryBuff = Collections.synchronizedList(new LinkedList<>());

        public void onStart() {
        }

        ;

        public void onStop() {
        }

        ;



        public void onOpen() {
        }

        ;

        public void onFailure() {
        }

        ;

        public void onMessage(String msg) {
        }

        ;

        /**
         * Records the URL and start time for the timing log, then opens the socket asynchronously.
         * The returned socket becomes the pipe only when onOpen fires.
         */
        public void createConnect(String webSocketUrl) {
            socketUrl = webSocketUrl;
            startConnectTime = System.currentTimeMillis();
            LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"WebSocketCreateConnect" + getCurrentStatus() +
                    ">>" + webSocketUrl);
            Request request = new Request.Builder()
                    .url(webSocketUrl)
                    .header("DeviceType", "android_phone")
                    .build();
            WebSocket webSocket = client.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                    // The pipe is set before the state is told, so the login send that onOpen
                    // schedules finds a socket.
                    setWebSocketPipe(webSocket);
                    LogUtils.dToFile("WebSocket", "onOpen=" + response);
                    getCurrentStatus().onOpen();
                }

                @Override
                public void onMessage(final WebSocket webSocket, final String msg) {
                    // Each frame goes to whichever state is current at arrival, so frames reaching
                    // a stopped pipe fall into stopState's empty onMessage.
                    getCurrentStatus().onMessage(msg);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
                    // Failures after stop come from sockets being cancelled on purpose, so they
                    // are not reported as connection failures; the -1 duration marks a failure.
                    if(getCurrentStatus() != stopState){
                        uploadSocketLog(webSocketUrl,-1);
                        LogUtils.dToFile("webSocketFail"
                                , "url="+webSocketUrl);
                    }
                    LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"WebSocketonFailure=" + getCurrentStatus() +
                            ">>" + webSocketUrl);
                    // Forwards the failure at most once per socket, and never for sockets dropped
                    // from the buffer by reconnect.
                    if (retryBuff.contains(webSocket)) {
                        LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"onFailure=" + getCurrentStatus() +
                                ">>" + webSocket);
                        retryBuff.remove(webSocket);
                        LogUtils.dToFile("WebSocket", TcpWebSocketPipe.this+"onFailure=" + getCurrentStatus() +
                                "webSocketPipe>>" + webSocketPipe);
                        getCurrentStatus().onFailure();
                    }
                }

            });
            // Added right after newWebSocket returns, before any callback is expected, so an early
            // failure can still match it.
            retryBuff.add(webSocket);
        }

        /**
         * Returns false when there is no open pipe; otherwise it returns OkHttp's result of
         * queuing the frame.
         */
        protected final boolean pipeSendCmd(String cmd) {
            WebSocket pairSocket = getWebSocketPipe();
            if (pairSocket != null) {
                return pairSocket.send(cmd);
            }
            return false;
        }

        /**
         * Disposal comes first, so scheduled work is dropped before the socket is cancelled.
         */
        protected final void clear() {
            clearCompositeDisposable();
            cancelWebSocket();
        }

        /**
         * Cancels every socket this state opened that is still in retryBuff, so an attempt still
         * connecting cannot open later with no owner.
         */
        protected final void cancelPendingSockets() {
            // A synchronized list still needs its own lock held while iterating, otherwise an add
            // or remove from a listener thread could break the loop.
            synchronized (retryBuff) {
                for (WebSocket pending : retryBuff) {
                    pending.cancel();
                }
            }
        }

    }

    /**
     * Reports a connect timing or failure (duration -1) for a socket URL. Host and port are cut
     * back out of the URL in the same mode that built it.
     */
    public static void uploadSocketLog(String socketString,long duration) {
        String host = "";
        String port = "443";
        if (!TextUtils.isEmpty(socketString)) {
            if (!AppDeveloperUtils.isAppDev()) {
                 host = socketString.substring(0,
                        socketString.lastIndexOf("/"));

            } else {
                int portIndex = socketString.lastIndexOf(":");
                if (portIndex != -1) {
                    host = socketString.substring(0, portIndex);
                    port = socketString.substring(portIndex+1);
                }
            }
        }
        // An empty URL, as before the first connect, or one with no port colon in developer mode,
        // sends nothing.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("host", host.replace("wss://", "").replace("ws://", ""));
        params.put("port", port);
        params.put("duration",duration+"");
        String uid = UserInfoUtils.getLoginUID();
        // A missing login id is sent as -1, so the field is always present.
        params.put("uid", TextUtils.isEmpty(uid) ? "-1" : uid);
        String clientName = AppInfoUtils.getAppVersFion();
        if (!TextUtils.isEmpty(clientName)) {
            params.put("client", "android_" + clientName);
        }
        LogUtils.wToFile("uploadSocketLog : " + params);
        // The request runs through Retrofit's async enqueue, and the outcome is only logged, never
        // retried.
        RetrofitUtils.getCleanedNetwork("https://liveinfo.example")
                .create(WebSocketDetailApi.class)
                .uploadWebViewLoadErrorLog(params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Reading the body can throw; the exception is caught, so the status code
                        // is still logged after it.
                        try {
                            // 获取body
                            ResponseBody safe = response.body();
                            LogUtils.wToFile("uploadSocketLog : response ： " + response);
                            LogUtils.wToFile("uploadSocketLog : response body ： " + (safe != null ? safe.string() : "null"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.wToFile("uploadSocketLog : close event pop response Exception ： "
                                    + e);
                        }
                        LogUtils.dToFile("uploadSocketLog","upLoad socket  Log code ： " + response.code());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.dToFile("uploadSocketLog","upLoad socket  Log error ：" + t);
                    }
                });
    }
}
