/*
 * Carries one received TcpCommand from its source to each ReceiveListener.
 */
package cn.v6.v6library.socket;

import cn.v6.v6library.socket.common.TcpCommand;

import java.util.EventObject;

public class ReceiveEvent extends EventObject {

    private static final long serialVersionUID = 7537330765566764653L;
    private TcpCommand recCmd;
    private int typeId = -88888888;

    public ReceiveEvent(Object source) {
        super(source);
    }

    /**
     * The source is kept by EventObject; recCmd stays null with the one-argument constructor.
     */
    public ReceiveEvent(Object source, TcpCommand recCmd) {
        this(source);
        this.recCmd = recCmd;
    }

    public TcpCommand getRecCmd() {
        return recCmd;
    }

    public void setRecCmd(TcpCommand recCmd) {
        this.recCmd = recCmd;
    }

}
