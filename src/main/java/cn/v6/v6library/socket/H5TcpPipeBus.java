/*
 * Relays H5 traffic over TcpPipeBus's shared responseSubject. h5FilterObservable records the
 * requested type ids in h5TypeIdBuff and returns the matching H5MsgReceiver items, then drops
 * those ids when the stream ends or is disposed. postH5Msg publishes a message only while some
 * stream holds its type id. sendH5TcpCmd posts the converted command on V6RxBus, then waits up to
 * 5 seconds for the H5TcpResponse with the same askId and completes after the first one.
 */
package cn.v6.v6library.socket;

import cn.v6.v6library.socket.common.H5MsgReceiver;
import cn.v6.v6library.socket.common.H5TcpResponse;
import cn.v6.v6library.socket.common.TcpRequestConverter;
import cn.v6.v6library.utils.LogUtils;

import com.common.bus.V6RxBus;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p>Title:H5TcpPipeBus<／p>
 * <p>Description: H5 中继 <／p>
 */
class H5TcpPipeBus implements H5PipeBus {

    /**
     * One entry per requested id per live subscription, so overlapping subscriptions hold
     * duplicates; it is synchronized because subscriptions, disposals and posts may come from
     * different threads.
     */
    private List<Integer> h5TypeIdBuff;

    H5TcpPipeBus() {
        h5TypeIdBuff = Collections.synchronizedList(new LinkedList<>());
    }

    /**
     * 清理H5过滤数据
     *
     * @param list
     */
    private void clearH5BuffByTypeId(List<Integer> list) {
        // remove(Integer) takes the object overload and drops one equal entry. An id shared by two
        // subscriptions therefore stays registered until both end.
        for (Integer i : list) {
            h5TypeIdBuff.remove(i);
        }
    }

    @Override
    public Observable<H5MsgReceiver> h5FilterObservable(List<Integer> typeIds) {
        // Registered when this method is called, not when the caller subscribes.
        h5TypeIdBuff.addAll(typeIds);
        return TcpPipeBus.getInstance().responseSubject
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object o) throws Exception {

                        if (o instanceof H5MsgReceiver) {
                            int typeId = ((H5MsgReceiver) o).getTypeId();
                            for (Integer typeInteger : typeIds) {
                                if (typeId == typeInteger) {
                                    // For type id 701, only askIds starting with "h5_" pass; other
                                    // listed ids pass on type alone.
                                    if (typeId == 701) {
                                        return ((H5MsgReceiver) o).getAskId().startsWith("h5_");
                                    }
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                })
                .cast(H5MsgReceiver.class)
                .doFinally(new Action() {
                    // doFinally runs on completion, error or disposal, so the ids are released
                    // however the stream ends.
                    @Override
                    public void run() throws Exception {
                        LogUtils.d("H5TcpPipeBus", "doOnDispose h5FilterObservable   ");
                        clearH5BuffByTypeId(typeIds);
                    }
                });
    }

    @Override
    public void postH5Msg(int typeId, String askId, String content) {
        // Without a live h5FilterObservable holding this type id, the message is dropped.
        boolean contains = h5TypeIdBuff.contains(typeId);
        if (contains) {
            H5MsgReceiver h5MsgReceiver = new H5MsgReceiver(typeId, askId, content);
            TcpPipeBus.getInstance().responseSubject.onNext(h5MsgReceiver);
        }

    }

    /**
     * The command is posted as soon as this method is called, before anyone subscribes to the
     * returned Observable.
     */
    @Override
    public Observable<H5TcpResponse> sendH5TcpCmd(final TcpRequestConverter<?> cmd) {

        //发送
        V6RxBus.INSTANCE.postEvent(cmd.convert(TcpPipeBus.getInstance().getPublicCache()));

        //接收
        Observable<H5TcpResponse> publicObservable = TcpPipeBus.getInstance().responseSubject
                .takeUntil(new Predicate<Object>() {
                    // Completes the stream when the askId string pushed by doAfterNext arrives; a
                    // non-H5TcpResponse item never passes the filter below.
                    @Override
                    public boolean test(Object o) throws Exception {
                        if (o instanceof String) {
                            return o.equals(cmd.getAskId());
                        }
                        return false;
                    }
                })
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        if (o instanceof H5TcpResponse) {
                            H5TcpResponse h5MsgReceiver = (H5TcpResponse) o;
                            LogUtils.e("H5TcpPipeBus", "sendTcpCmd = filter: " + h5MsgReceiver.getAskId().equals(cmd.getAskId()));
                            return h5MsgReceiver.getAskId().equals(cmd.getAskId());
                        }
                        return false;
                    }
                })
                .cast(H5TcpResponse.class)
                .doAfterNext(new Consumer<H5TcpResponse>() {
                    // For askId "a1", the matching response reaches the subscriber first, then
                    // "a1" is pushed, and takeUntil ends the stream.
                    @Override
                    public void accept(H5TcpResponse h5MsgReceiver) throws Exception {
                        //通知取消订阅
                        TcpPipeBus.getInstance().responseSubject.onNext(h5MsgReceiver.getAskId());
                    }
                })
                .timeout(5L, TimeUnit.SECONDS);

        // Errors with a timeout if 5 seconds pass before the reply.
        return publicObservable;
    }
}
