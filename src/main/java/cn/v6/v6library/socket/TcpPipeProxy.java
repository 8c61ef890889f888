/*
 * Wraps a TcpPipe and forwards start, sendCmd and the listener calls to it; its protected
 * constructor is reached through TcpPipeBuilder.build. stop also clears TcpPipeBus's message
 * buffers before stopping the pipe.
 */
package cn.v6.v6library.socket;

public class TcpPipeProxy {
    private TcpPipe tcpPipe;

    protected TcpPipeProxy(TcpPipe tcpPipe) {
        this.tcpPipe = tcpPipe;
    }

    public void start() {
        tcpPipe.start();
    }

    /**
     * 清空消息缓存并停止连接
     */
    public void stop() {
        TcpPipeBus.getInstance().clearMsgBuff();
        tcpPipe.stop();
    }

    /**
     * 发送Socket命令
     *
     * @param msg
     */
    public void sendCmd(String msg) throws InterruptedException {
        tcpPipe.sendCmd(msg);
    }

    /**
     * 添加一个接收消息对列的监听者
     *
     * @param listener ReceiveListener
     */
    public void addReceiveListener(ReceiveListener listener) {
        tcpPipe.addReceiveListener(listener);
    }

    /**
     * 删除一个接收消息队列的监听者
     *
     * @param listener ReceiveListener
     */
    public void removeReceiveListener(ReceiveListener listener) {
        tcpPipe.removeReceiveListener(listener);
    }
}
