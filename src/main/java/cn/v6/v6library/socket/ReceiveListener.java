/*
 * Callback through which a pipe hands each received command event.
 */
package cn.v6.v6library.socket;

import java.util.EventListener;

public interface ReceiveListener extends EventListener {

	 void onReceive(ReceiveEvent receiveEvent);

}
