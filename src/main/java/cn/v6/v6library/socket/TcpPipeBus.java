/*
 * Singleton message router between the socket layer and app code. postMsg takes a typeId and a
 * JSON string. It parses the string into the first class registered for that typeId by
 * toObservable and posts the result on V6RxBus. It also forwards the raw message to
 * responseSubject when filterObservable has registered that typeId. sendTcpCmd posts a converted
 * request and waits on responseSubject for a TcpResponse with the same askId, then emits that
 * askId as a String so the stream ends. Both registrations are undone in doFinally.
 */
package cn.v6.v6library.socket;

import android.os.Bundle;

import cn.v6.v6library.socket.common.RemoteMsgReceiver;
import cn.v6.v6library.socket.common.TcpRequestConverter;
import cn.v6.v6library.socket.common.TcpResponse;
import cn.v6.v6library.utils.LogUtils;

import com.common.bus.BaseEvent;
import com.common.bus.BaseMsg;
import com.common.bus.V6RxBus;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

public class TcpPipeBus {
    private static final String TAG = "TcpPipeBus";

    /**
     * Volatile, which together with the double-checked locking in getInstance makes a single
     * shared instance.
     */
    private static volatile TcpPipeBus instance;
    private static volatile H5PipeBus H5PipeBus;

    /**
     * Maps a typeId to the classes registered by toObservable; postMsg parses with the first class
     * only.
     */
    private ConcurrentMap<Integer, List<Class<? extends BaseMsg>>> msgClassMap = new ConcurrentHashMap<>();
    /**
     * Carries RemoteMsgReceiver messages, TcpResponse replies and plain askId String markers that
     * end sendTcpCmd streams.
     */
    public Subject<Object> responseSubject = PublishSubject.create();
    private Gson gson = new Gson();
    /**
     * Passed to every request's convert call in sendTcpCmd.
     */
    private Bundle publicCache = new Bundle();

    //包缓存
    private Map<String, List<BaseMsg>> msgBuff = new ConcurrentHashMap<>();
    /**
     * May hold duplicates, because each filterObservable call appends its ids and
     * clearBuffByTypeId removes one occurrence per id. Two subscribers to typeId 5 therefore keep
     * 5 forwarded until both have finished.
     */
    private List<Integer> typeIdBuff = Collections.synchronizedList(new LinkedList());
    //白名单,业务逻辑不处理的tcp消息
    private List<Integer> whiteList = Collections.synchronizedList(new LinkedList());

    private TcpPipeBus() {
    }

    public static TcpPipeBus getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TcpPipeBus.class) {
            if (instance != null) {
                return instance;
            }
            instance = new TcpPipeBus();
            return instance;
        }
    }

    public static H5PipeBus getH5PipeBus() {
        if (H5PipeBus != null) {
            return H5PipeBus;
        }
        synchronized (H5TcpPipeBus.class) {
            if (H5PipeBus != null) {
                return H5PipeBus;
            }
            H5PipeBus = new H5TcpPipeBus();
            return H5PipeBus;
        }
    }

    public Bundle getPublicCache() {
        return publicCache;
    }

    /**
     * Creates an empty synchronized list the first time a class name is requested; the caller gets
     * that shared, live list.
     */
    public <T extends BaseMsg> List<T> getBuffMsg(Class<T> clazz) {
        if (!msgBuff.containsKey(clazz.getName())) {
            msgBuff.put(clazz.getName(), Collections.synchronizedList(new LinkedList<BaseMsg>()));
        }
        return (List<T>) (List) msgBuff.get(clazz.getName());
    }

    public void addBffMsg(BaseMsg msg) {
        try {
            if (!msgBuff.containsKey(msg.getClass().getName())) {
                msgBuff.put(msg.getClass().getName(), Collections.synchronizedList(new LinkedList<BaseMsg>()));
            }
        } catch (Throwable t) {
        }
    }

    public void postMsg(int typeId, String msg) {
        //白名单
        if (whiteList.contains(typeId)) {
            return;
        }

        List<Class<? extends BaseMsg>> msgClass = msgClassMap.get(typeId);
        if (msgClass != null && msgClass.size() > 0) {
            try {
                // A parse failure is printed and skipped, and the raw message is still forwarded
                // below if its typeId is buffered.
                BaseMsg msgObj = gson.fromJson(msg, msgClass.get(0));
                msgObj.setTypeId(typeId);

                V6RxBus.INSTANCE.postEvent(msgObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (typeIdBuff.contains(typeId)) {
            responseSubject.onNext(new RemoteMsgReceiver(typeId, msg));
        }

    }

    public void postEvent(BaseEvent event) {
        V6RxBus.INSTANCE.postEvent(event);
    }

    public Observable<RemoteMsgReceiver> filterObservable(final List<Integer> typeIds) {
        // Registers the ids before subscription so postMsg starts forwarding them.
        typeIdBuff.addAll(typeIds);
        return responseSubject.filter(new Predicate<Object>() {
            @Override
            public boolean test(Object object) throws Exception {
                if (object instanceof RemoteMsgReceiver) {
                    int typeIdTemp = ((RemoteMsgReceiver) object).getTypeId();
                    for (Integer typeId : typeIds) {
                        if (typeIdTemp == typeId) {
                            return true;
                        }
                    }
                }
                return false;
            }
        })
                .cast(RemoteMsgReceiver.class)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.d(TAG, "doFinally filterObservable2   ");
                        // Runs on completion, error or disposal, and removes one occurrence of
                        // each id this call added.
                        clearBuffByTypeId(typeIds);
                    }
                });
    }

    public <T extends BaseMsg> Observable<T> toObservable(final int typeId, final Class<T> eventType) {

        List<Class<? extends BaseMsg>> classes = msgClassMap.get(typeId);
        if (classes == null) {
            classes = Collections.synchronizedList(new LinkedList<Class<? extends BaseMsg>>());
            msgClassMap.put(typeId, classes);
        }
        // Registering the same class twice adds two entries; each finished stream removes one.
        classes.add(eventType);
        // The bus key is the typeId as a string, so, for example, 1001 becomes "1001".
        return V6RxBus.INSTANCE.toObservable("" + typeId, eventType)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.d(TAG, "doFinally toObservable   ");
                        List<Class<? extends BaseMsg>> classes = msgClassMap.get(typeId);
                        if (classes != null) {
                            classes.remove(eventType);
                            // Removes the map entry once no classes are left, so postMsg stops
                            // parsing that typeId.
                            if (classes.size() < 1) {
                                msgClassMap.remove(typeId);
                            }
                        }
                    }
                });
    }

    public <T extends BaseEvent> Observable<T> toObservable(Class<T> eventType) {
        // Events posted without a typeId are keyed by TAG.
        return V6RxBus.INSTANCE.toObservable(TAG, eventType);
    }

    private void clearBuffByTypeId(List<Integer> typeId) {
        for (Integer typeIdBuffItem : typeId) {
            typeIdBuff.remove(typeIdBuffItem);
        }
    }

    public void receiverResponse(TcpResponse cmd) {
        LogUtils.d(TAG, "receiverResponse = askId=: " + cmd.getAskId());
        responseSubject.onNext(cmd);
    }

    public Observable<TcpResponse> sendTcpCmd(final TcpRequestConverter cmd) {
        // The request is posted on the bus right away, before the caller subscribes to the
        // returned Observable.
        V6RxBus.INSTANCE.postEvent(cmd.convert(publicCache));
        LogUtils.d(TAG, cmd.getClass() + "sendTcpCmd = askId=: " + cmd.getAskId());
        // Stays subscribed until the String marker equal to this request's askId comes back, then
        // completes. Matching responses pass the filter, doAfterNext emits their askId, and that
        // emission ends the stream after one reply. If no matching item arrives within 5 seconds,
        // timeout raises an error.
        return responseSubject.takeUntil(new Predicate<Object>() {
            @Override
            public boolean test(Object object) throws Exception {
                if (object instanceof String) {
                    return object.equals(cmd.getAskId());
                }
                return false;
            }
        }).filter(new Predicate<Object>() {
            @Override
            public boolean test(Object object) throws Exception {
                if (object instanceof TcpResponse) {
                    TcpResponse tcpResponse = (TcpResponse) object;
                    LogUtils.e(TAG, "receiver = filter:= response id= " + tcpResponse.getAskId() + " cmdId=" + cmd.getAskId());
                    return tcpResponse.getAskId().equals(cmd.getAskId());
                }
                return false;
            }
        }).cast(TcpResponse.class).doAfterNext(new Consumer<TcpResponse>() {
            //发出askId，让takeUntil结束本次请求的订阅
            @Override
            public void accept(TcpResponse tcpResponse) throws Exception {
                responseSubject.onNext(tcpResponse.getAskId());
            }
        }).timeout(5, TimeUnit.SECONDS);
    }

    public void clearMsgBuff() {
        msgBuff.clear();
    }
}
