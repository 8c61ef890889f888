/*
 * Fans IM socket events out to the registered IMListener objects in registration order, then posts
 * a matching event on V6RxBus for bus subscribers.
 */
package cn.v6.v6library.socket.IM;

import cn.v6.sixrooms.v6library.event.IMActionReceiveEvent;
import cn.v6.v6library.event.IMContentReceiveErrorEvent;
import cn.v6.v6library.event.IMContentReceiveEvent;

import com.common.bus.V6RxBus;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class IMListenerManager {

    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners while a dispatch loop is
     * iterating, because the loop walks a snapshot.
     */
    private CopyOnWriteArrayList<IMListener> list = new CopyOnWriteArrayList<>();

    public boolean add(IMListener imListener) {
        // A listener that is already registered, judged by equals, is not added again, and false
        // is returned.
        if (list.contains(imListener)) {
            return false;
        }
        return list.add(imListener);
    }

    public boolean remove(IMListener imListener) {
        return list.remove(imListener);
    }

    public void removeAll() {
        list.clear();
    }

    /**
     * 加入用户, 退出用户, 登陆用户, 退出用户/重连
     *
     * @param actionType 操作类型
     * @param time       服务器时间
     * @param uid        操作者
     */
    public void onActionReceive(int actionType, long time, String uid) {
        for (IMListener imListener : list) {
            imListener.onActionReceive(actionType, time, uid);
        }
        V6RxBus.INSTANCE.postEvent(new IMActionReceiveEvent(actionType, time, uid));
    }

    public void onContentReceive(int actionType, long timeStamp, String uid, String content) {
        for (IMListener imListener : list) {
            imListener.onContentReceive(actionType, timeStamp, uid, content);
        }
        // Posted after every listener has been called.
        V6RxBus.INSTANCE.postEvent(new IMContentReceiveEvent(actionType, timeStamp, uid, content));
    }

    public void onContentReceive(int actionType, long timeStamp, String uid, JSONObject content) {
        for (IMListener imListener : list) {
            imListener.onContentReceive(actionType, timeStamp, uid, content);
        }
        // The JSONObject overload posts an IMContentReceiveErrorEvent, while the String overload
        // posts an IMContentReceiveEvent.
        V6RxBus.INSTANCE.postEvent(new IMContentReceiveErrorEvent(actionType, timeStamp, uid, content));
    }
}
