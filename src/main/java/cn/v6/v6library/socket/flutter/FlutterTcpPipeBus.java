/*
 * Forwards socket messages to Flutter-side subscribers over V6RxBus, gated by two typeId lists.
 * postMsg posts a typeId only if it is not in the blocking list filled in the constructor and has
 * been registered with addAllowAccessId. Subscribers receive the events through toObservable. The
 * single instance is created lazily on first use.
 */
package cn.v6.v6library.socket.flutter;

import cn.v6.v6library.bean.StringMsgBean;

import com.common.bus.BaseEvent;
import com.common.bus.V6RxBus;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 专为Flutter提供的通信事件总线
 */
public class FlutterTcpPipeBus {

    private static final String TAG = "FlutterTcpPipeBus";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile FlutterTcpPipeBus instance;

    /**
     * 无论是否允许放行，
     * typeId在此名单内都不放行
     */
    private List<Integer> whiteList =
            Collections.synchronizedList(new LinkedList<>());

    /**
     * 此List记录的是可放行的typeId
     */
    private List<Integer> allowAccessToList =
            Collections.synchronizedList(new LinkedList<>());


    /**
     * Seeds the list whose typeIds postMsg drops, even if addAllowAccessId has also registered
     * them.
     */
    private FlutterTcpPipeBus() {
        whiteList.add(1309);
        whiteList.add(11102);
    }

    public static FlutterTcpPipeBus getInstance() {
        if (instance != null) return instance;
        synchronized (FlutterTcpPipeBus.class) {
            if (instance != null) return instance;
            instance = new FlutterTcpPipeBus();
        }
        return instance;
    }

    /**
     * Builds a StringMsgBean only when both list checks pass. Exceptions from posting are printed
     * and not rethrown, so the caller's dispatch loop keeps running.
     */
    public void postMsg(int typeId, String content) {
        if (whiteList.contains(typeId)) return;
        if (allowAccessToList.contains(typeId)) {
            try {
                StringMsgBean baseEvent = new StringMsgBean();
                baseEvent.setTypeId(typeId);
                baseEvent.setReceiveContent(content);
                V6RxBus.INSTANCE.postEvent(baseEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T extends BaseEvent> Observable<T> toObservable(Class<T> eventType) {
        return V6RxBus.INSTANCE.toObservable(TAG, eventType);
    }

    private void clearAllowAccessIdList(List<Integer> typeIdList) {
        for (Integer typeId : typeIdList) {
            clearAllowAccessId(typeId);
        }
    }

    /**
     * The contains check stops repeated calls from adding duplicates, so one clearAllowAccessId
     * call revokes the id when calls do not overlap.
     */
    public void addAllowAccessId(Integer typeId) {
        if (!allowAccessToList.contains(typeId)) {

            allowAccessToList.add(typeId);
        }
    }

    /**
     * remove(Object) is chosen because typeId is an Integer, so the matching value is removed
     * rather than the element at that index.
     */
    public void clearAllowAccessId(Integer typeId) {
        allowAccessToList.remove(typeId);
    }
}
