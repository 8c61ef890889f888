/*
 * Relay contract for H5 traffic: subscribing to messages by type id, posting such messages, and
 * sending a command whose matching reply arrives as an Observable.
 */
package cn.v6.v6library.socket;

import cn.v6.v6library.socket.common.H5MsgReceiver;
import cn.v6.v6library.socket.common.H5TcpResponse;
import cn.v6.v6library.socket.common.TcpRequestConverter;

import io.reactivex.Observable;

import java.util.List;

/**
 * <p>Title:H5Bus<／p>
 * <p>Description: H5 中继 <／p>
 */
public interface H5PipeBus {
    /**
     * 类型过滤
     *
     * @param typeIds
     */
    Observable<H5MsgReceiver> h5FilterObservable(List<Integer> typeIds);

    void postH5Msg(int typeId, String askId, String content);

    Observable<H5TcpResponse> sendH5TcpCmd(TcpRequestConverter<?> cmd);
}
