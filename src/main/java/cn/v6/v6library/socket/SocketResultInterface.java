/*
 * Receives decrypted chat messages that are not askId replies.
 */
package cn.v6.v6library.socket;

public interface SocketResultInterface  {
    void dispatchMsg(String socketResult);
}
