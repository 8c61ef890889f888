/*
 * Links a ChatSocketService for the anchor to a ChatReceiverManager for the rtype. The service
 * sends raw message text back through dispatchMsg, and dispatchMsg forwards it to the manager.
 */
package cn.v6.v6library.socket.chat

import cn.v6.v6library.socket.ChatSocketService
import cn.v6.v6library.socket.SocketResultInterface
import cn.v6.v6library.socket.manger.ChatReceiverManager

class ChatMsgSocket(rtype : String? , anchorUid: String?) :
    SocketResultInterface {

    companion object {
        private const val TAG = "ChatMsgSocket"
    }
     protected var mSocketBusinessManager: ChatReceiverManager? = null
     protected var mChatService: ChatSocketService? = null

    init {
        mSocketBusinessManager = ChatReceiverManager(rtype)
        mChatService =  ChatSocketService(anchorUid,this)
    }

    fun startSocket(){
        mChatService?.start()
    }

    /**
     * After this the service reference is null, so a later startSocket does nothing; the manager
     * is cleared but kept.
     */
    fun stopSocket(){
        mChatService?.stop()
        mChatService = null
        mSocketBusinessManager?.clear()
    }

    override fun dispatchMsg(outerContent: String) {
        mSocketBusinessManager?.receiverMessage(outerContent)
    }
}
