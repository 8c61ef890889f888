/*
 * Base pipe that queues received events and hands them to listeners on a timer. Incoming data goes
 * through addRecEvent into receiveEvents. dispatchRecEvent starts a 10 ms interval on the shared
 * TCP scheduler, and each tick drains the queue through takeHeaderRecEvent and fireOnReceive.
 * fireOnReceive calls every listener in recListener. start and sendCmd do nothing here. stop
 * clears and nulls the CompositeDisposable, after which dispatchRecEvent only logs until
 * getCompositeDisposable creates a new one. getNextAddress walks the address list once, in order.
 */
package cn.v6.v6library.socket;

import cn.v6.v6library.basecoder.Base64;
import cn.v6.v6library.bean.AddressBean;
import cn.v6.v6library.socket.common.SocketUtil;
import cn.v6.v6library.socket.common.TcpCommand;
import cn.v6.v6library.utils.LogUtils;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 *
 * 接收流程：
 * ==》 1、addRecEvent(ReceiveEvent event) 把接收到的事件放入 receiveEvents
 * ==》 2、dispatchRecEvent 定时取出 receiveEvents 中的事件，fireOnReceive(ReceiveEvent event)
 * ==》 3、fireOnReceive(ReceiveEvent event)==》onReceive(ReceiveEvent event) 回调所有监听者
 */


public class TcpPipe extends TcpBase {

    /**
     * Read by getNextAddress; setAddressBeans replaces it but does not reset currentIndex.
     */
    protected List<AddressBean> addressBeans = null;// 地址队列
    /**
     * Created on the first addReceiveListener call with capacity 2; holds ReceiveListener objects
     * without a generic type.
     */
    protected transient Vector recListener = null; // 接收包的监听者
    /**
     * Only ever increases in this class, so once it reaches the list size, getNextAddress keeps
     * returning null.
     */
    private int currentIndex = 0;// 当前ip地址索引
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Tracks the running dispatch subscription so that a restart can dispose the previous one
     * first.
     */
    Disposable dispatchRecEventDisposable;


    public void setAddressBeans(List<AddressBean> addressBeans) {
        this.addressBeans = addressBeans;
    }



    /**
     * 启动socket连接
     */
    public void start() {

    }

    public void stop() {
        // After this, compositeDisposable is null, so a later dispatchRecEvent subscribes to
        // nothing unless getCompositeDisposable is called first.
        clearCompositeDisposable();
    }

    /**
     * 发送Socket命令
     *
     * @param msg
     * @throws InterruptedException void
     * @Title: sendCmd
     */
    public void sendCmd(String msg) throws InterruptedException {

    }

    /**
     * 添加一个接收消息对列的监听者
     *
     * @param listener ReceiveListener
     * @Title: addReceiveListener
     */
    public synchronized void addReceiveListener(ReceiveListener listener) {
        if (recListener == null) {
            recListener = new Vector(2);
        }
        // Uses equals, so adding the same listener twice leaves a single entry.
        if (!recListener.contains(listener)) {
            recListener.add(listener);
        }
    }

    /**
     * 删除一个接收消息队列的监听者
     *
     * @param listener ReceiveListener
     * @Title: removeReceiveListener
     */
    public synchronized void removeReceiveListener(ReceiveListener listener) {
        // Removing a listener that was never added, or removing one before any listener exists,
        // does nothing.
        if (recListener != null)
            recListener.remove(listener);
    }

    /**
     * 把接收事件分发给所有监听者
     *
     * @param event ReceiveEvent
     * @return void
     * @Title: fireOnReceive
     */
    protected synchronized void fireOnReceive(ReceiveEvent event) {
        if (recListener != null) {
            // Runs under the same lock as add and remove. A listener that throws is logged, and
            // the loop still calls the remaining listeners.
            for (int i = 0; i < recListener.size(); i++) {
                try {
                    ((ReceiveListener) recListener.get(i)).onReceive(event);
                } catch (Exception e) {
                    // The log line decrypts the event's content using its own enc flag so the
                    // failed payload is readable.
                    LogUtils.d("TcpPipe", "fireOnReceive error " + SocketUtil.decryptContent(event.getRecCmd().getContentValue(), event.getRecCmd().getEncBoolValue()));
                }
            }
        }
    }

    /**
     * 取出接收队列中的第一个接收事件
     *
     * @return ReceiveEvent
     */
    protected synchronized ReceiveEvent takeHeaderRecEvent() {
        ReceiveEvent receiveEvent = null;
        // Returns null when the list is absent or empty; the dispatch loop stops on that null.
        if (receiveEvents != null && receiveEvents.size() > 0) {
            receiveEvent = receiveEvents.get(0);
            receiveEvents.remove(0);
            LogUtils.d("TcpPipe","takeHeaderRecEvent===========receiveEvent ");
        }
        return receiveEvent;
    }

    protected synchronized void addRecEvent(ReceiveEvent event) {
        if (receiveEvents == null) {
            receiveEvents = Collections.synchronizedList(new LinkedList());
        }
        // Drops the whole backlog once more than 10000 events are pending. For example, with 10001
        // queued, the list is cleared and holds only the new event, so its size never exceeds
        // 10001.
        if (receiveEvents.size() > 10000) {
            receiveEvents.clear();
        }
        receiveEvents.add(event);
    }

    /**
     * 获取ip列表中的下一个ip地址
     *
     * @return 没有可用的ip地址时返回null
     */
    protected AddressBean getNextAddress() {
        // With three addresses, successive calls return indices 0, 1 and 2; the fourth call
        // returns null.
        if (addressBeans == null || addressBeans.isEmpty()) {
            return null;
        }
        if (addressBeans.size() <= currentIndex) {
            return null;
        }
        AddressBean addressBean = addressBeans.get(currentIndex);
        currentIndex++;
        return addressBean;
    }

    /**
     * 通知已经登录成功
     */
    protected void notifyLoginSuccess() {
        JsonObject jo = new JsonObject();
        jo.addProperty("typeID", "-2");
        jo.addProperty("content", "LoginSuccess");
        // Builds a local command with enc=no and CRLF-separated header lines. Its content is the
        // Base64 of a JSON object with typeID -2 and content LoginSuccess. The event is passed
        // straight to listeners, bypassing the receive queue.
        String strValue = "buffer::-1\r\n" + "enc=no" + "\r\n" + "command=local\r\n"
                + "content=" + new String(Base64.encodeBase64(jo.toString().getBytes(), false)) + "\r\n";
        TcpCommand rec = new TcpCommand(strValue);
        ReceiveEvent evt = new ReceiveEvent(this, rec);
        this.fireOnReceive(evt);
    }


    protected CompositeDisposable getCompositeDisposable() {
        // Recreates the container after stop has nulled it, which lets dispatchRecEvent run again.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    protected void clearCompositeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        this.compositeDisposable = null;
    }

    protected void dispatchRecEvent(){

        // Does nothing but log when stop has nulled the container.
        if (compositeDisposable != null) {

            // Disposes any earlier interval so only one dispatch loop runs per pipe.
            if (dispatchRecEventDisposable != null) {
                dispatchRecEventDisposable.dispose();
            }
            // Ticks every 10 ms, and observeOn moves the work onto the shared TCP pool; each tick
            // drains every queued event, not just one.
            Disposable disposable = dispatchRecEventDisposable = Observable.interval(10L, TimeUnit.MILLISECONDS).observeOn(getTcpSchedulers())
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            LogUtils.d("TcpPipe", "doOnDispose");
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            ReceiveEvent receiveEvent = takeHeaderRecEvent();
                            while (null != receiveEvent) {
                                LogUtils.d("TcpPipe","dispatchRecEvent===========onReceiver ");
                                fireOnReceive(receiveEvent);
                                receiveEvent = takeHeaderRecEvent();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            // On error, the loop disposes itself and restarts through
                            // dispatchRecEvent; the restart only takes effect while
                            // compositeDisposable is still non-null.
                            if (dispatchRecEventDisposable != null && !dispatchRecEventDisposable.isDisposed()) {
                                dispatchRecEventDisposable.dispose();
                            }
                            dispatchRecEvent();
                        }
                    });

            // Adding the subscription to the container lets stop dispose the loop.
            compositeDisposable.add(disposable);
        }else{
            LogUtils.d("TcpPipe", "dispatchRecEvent===========end " );
        }

    }


}
