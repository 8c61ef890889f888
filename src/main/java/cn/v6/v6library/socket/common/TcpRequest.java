package cn.v6.v6library.socket.common;

import com.common.bus.BaseEvent;

/**
 * One command frame on the bus, on its way to the chat socket's send queue.
 */
public class TcpRequest extends BaseEvent {
    private final String request;

    /**
     * The frame is held unchanged; nothing here checks its format.
     */
    public TcpRequest(String request) {
        this.request = request;
    }

    public String getRequest() {
        return request;
    }
}
