/*
 * Receives raw socket JSON strings, unpacks them, and fans each message out to the H5, native and
 * Flutter pipe buses. receiverMessage parses a message and queues successful ones in eventItems; a
 * 10 ms interval loop on the TCP scheduler drains that queue in FIFO order. A typeID 416 notice is
 * routed instead through a backpressured processor that fetches the real messages over HTTP and
 * feeds each one back into receiverMessage. Both subscriptions live in compositeDisposable, which
 * clear() empties.
 */
package cn.v6.v6library.socket.manger;

import android.util.Log;

import cn.v6.v6library.bean.AuthKeyBean;
import cn.v6.v6library.request.GetRoomMsgSysRequest;
import cn.v6.v6library.socket.TcpBase;
import cn.v6.v6library.socket.TcpPipeBus;
import cn.v6.v6library.socket.flutter.FlutterTcpPipeBus;
import cn.v6.v6library.utils.AuthKeyBeanParseUtils;
import cn.v6.v6library.utils.JsonParseUtils;
import cn.v6.v6library.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatReceiverManager {
    //flowable 用于处理416的背压
    FlowableProcessor<String> eventPublish = PublishProcessor.create();
    private String mRtype;
    /**
     * Shared between receiverMessage callers and the drain loop. addEventItem and
     * dispatchGroupEvent both synchronize on this manager, so a drain and an add never interleave.
     */
    private List<EventItem> eventItems = Collections.synchronizedList(new ArrayList<ChatReceiverManager.EventItem>());
    /**
     * Kept in a field so the error handler can dispose of the failed subscription before starting
     * a new one.
     */
    private Disposable dispatchEventDisposable;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private static LinkedBlockingQueue<Runnable> linkedBlockingQueue;
    private static ThreadPoolExecutor poolExecutor;

    /**
     * Starts both loops right away, so messages passed to receiverMessage are dispatched without
     * any further setup call.
     */
    public ChatReceiverManager(String mRtype) {
        this.mRtype = mRtype;

        startDispatchEvent();
        init416Loader();
    }

    private void startDispatchEvent() {
        // Each tick runs one full drain, so a queued item waits at most about 10 ms plus the time
        // taken by earlier items.
        dispatchEventDisposable = Observable.interval(10, TimeUnit.MILLISECONDS)
                .observeOn(TcpBase.getTcpSchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dispatchGroupEvent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //异常被捕获以后，之前的订阅关系就不会存在了，
                        // 需要重新处理
                        if (dispatchEventDisposable != null && !dispatchEventDisposable.isDisposed()) {
                            dispatchEventDisposable.dispose();
                        }
                        startDispatchEvent();
                    }
                });

        compositeDisposable.add(dispatchEventDisposable);
    }

    /**
     * Removes the head before handling it, so an item that fails in onReceiveSuccess is dropped
     * and not retried forever.
     */
    private synchronized void dispatchGroupEvent() {
        while (eventItems.size() > 0) {
            EventItem eventItem = eventItems.get(0);
            eventItems.remove(0);
            onReceiveSuccess(eventItem.content, eventItem.flag);
            Log.i("dispatchEvent", "item.content==" + eventItem.content);
        }
    }

    /**
     * Exceptions are swallowed, so a malformed item such as a non-numeric typeID is skipped and
     * the drain goes on to the next item.
     */
    private void onReceiveSuccess(JSONObject content, String flag) {
        try {
            int typeId = Integer.parseInt(content.optString("typeID"));
            // For 408 the auth key is cached under "auth_key" before the message is posted, so
            // subscribers reacting to it can already read the key.
            if (408 == typeId) {
                AuthKeyBean authKeyBean = AuthKeyBeanParseUtils.parseMessageBean(content, typeId);
                TcpPipeBus.getInstance().getPublicCache().putString("auth_key", authKeyBean.getAuthKey());
            }
            // Posts the same JSON text to all three buses in this order. Each bus applies its own
            // typeId filtering.
            TcpPipeBus.getH5PipeBus().postH5Msg(typeId, content.toString(), flag);
            TcpPipeBus.getInstance().postMsg(typeId, content.toString());
            FlutterTcpPipeBus.getInstance().postMsg(typeId, content.toString());
            LogUtils.eToFile("TAG", "socket下发信息:  " + content);
        } catch (Exception e) {
        }
    }

    private void init416Loader() {
        // onBackpressureLatest keeps only the newest unhandled 416 notice. While one fetch is
        // sleeping or running, older notices are dropped in favor of the latest.
        Disposable disposable = eventPublish.onBackpressureLatest()//背压策略
                .observeOn(TcpBase.getTcpSchedulers())
                .subscribe(new Consumer<String>() {
                    // Counts handled notices; it is used only as a prefix in the log lines.
                    private int count;

                    @Override
                    public void accept(String content) throws Exception {
                        int rand = new Random().nextInt(5);
                        LogUtils.d("getRoomMsgSys", "getRoomMsgSys-接收到数据：" + content + "随机生成秒数为：" + rand);
                        //随机延迟0~4秒后再拉取消息
                        Thread.sleep(rand * 1000);
                        // The random 0 to 4 second sleep (nextInt(5) times 1000 ms) blocks a TCP
                        // scheduler thread, which spreads out clients requesting after the same
                        // broadcast.
                        GetRoomMsgSysRequest.Companion.getRoomMsgSys(content)
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        LogUtils.d("getRoomMsgSys", "getRoomMsgSys-onSubscribe数据来了");
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        LogUtils.d("getRoomMsgSys", "getRoomMsgSys-onNext数据来了");
                                        try {
                                            LogUtils.e("getRoomMsgSys", s);
                                            // The response uses the same {flag, content} envelope
                                            // as socket messages; content may be a JSON array of
                                            // messages or a single object.
                                            JSONObject json = new JSONObject(s);
                                            String flag = json.getString("flag");
                                            String content = json.getString("content");

                                            if ("001".equals(flag)) {//成功
                                                if (JsonParseUtils.isJsonArray(content)) {
                                                    JSONArray jsonArray = new JSONArray(content);
                                                    LogUtils.d("getRoomMsgSys", jsonArray.toString());
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject item = jsonArray.getJSONObject(i);
                                                        LogUtils.d("receiverMessage", count + "loader msg" + item);
                                                        // Each fetched item goes back through
                                                        // receiverMessage, so a fetched 1413 or 416 message
                                                        // is unpacked the same way as one from the socket.
                                                        processMsgFromNotice(item);
                                                    }
                                                } else {
                                                    LogUtils.d("receiverMessage", count + "loader msg" + content);
                                                    processMsgFromNotice(new JSONObject(content));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtils.d("receiverMessage", e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                        count++;
                    }


                });

        compositeDisposable.add(disposable);
    }

    /**
     * 接受socket广播中type=416需要去拉取的消息
     */
    private void processMsgFromNotice(JSONObject obj) {

        try {
            // Rebuilds the socket envelope with flag "001", so receiverMessage takes its success
            // branch.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", "001");
            jsonObject.put("content", obj);
            receiverMessage(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Disposes of both subscriptions and completes eventPublish. Later receiverMessage calls
     * restart only the dispatch loop.
     */
    public void clear() {
        compositeDisposable.clear();
        eventPublish.onComplete();
    }

    /**
     * 接收消息，并处理
     */
    public void receiverMessage(String beanStr) {
        // An empty compositeDisposable means clear() has run, so the drain loop is started again
        // before queuing.
        if (compositeDisposable.size() == 0) {
            startDispatchEvent();
        }

        try {
            JSONObject jsonObject = new JSONObject(beanStr);
            String flag = jsonObject.getString("flag");
            // Only flag "001" is handled; any other flag goes to onReceiveFail, which ignores it.
            if ("001".equals(flag)) {// 成功
                JSONObject content = jsonObject.getJSONObject("content");
                if (content != null) {
                    String typeId = content.getString("typeID");
                    // Three routes follow: 1413 is a batch whose content array items are queued
                    // one by one, 416 is a notice passed to eventPublish for fetching, and any
                    // other typeID is queued as it is.
                    if (Integer.parseInt(typeId) == 1413) {

                        JSONArray contentArray = content.getJSONArray("content");
                        LogUtils.d("receiverMessage", "TYPEID_1413" + contentArray);

                        if (contentArray != null) {
                            for (int i = 0; i < contentArray.length(); i++) {
                                JSONObject item = contentArray.getJSONObject(i);
                                handleMessage(flag, item);
                            }
                        }
                    } else if (Integer.parseInt(typeId) == 416) {
                        //只处理消息的发送
                        eventPublish.onNext(content.getString("content"));
                    } else {
                        handleMessage(flag, content);

                    }
                }
            } else {
                onReceiveFail(jsonObject, flag);
            }
        } catch (Exception e) {
            LogUtils.i("TAG", beanStr + "==>>" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void handleMessage(String flag, JSONObject content) {

        EventItem eventItem = new EventItem();
        eventItem.content = content;
        eventItem.flag = flag;
        addEventItem(eventItem);
        LogUtils.d("receiverMessage", "进入队列" + content);
    }

    /**
     * Past 10,000 pending items the whole backlog is discarded, not just the oldest, so memory
     * stays bounded when dispatch falls behind.
     */
    private synchronized void addEventItem(EventItem eventItem) {
        if (eventItems.size() > 10000) {
            eventItems.clear();
        }
        eventItems.add(eventItem);
    }

    private void onReceiveFail(JSONObject jsonObject, String flag) {
        //错误不处理
    }

    /**
     * One queued message: the parsed content object plus the envelope flag it arrived with.
     */
    private static class EventItem {
        public JSONObject content;
        public String flag;
    }
}
