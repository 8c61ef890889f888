/*
 * Connects a popup web view to a SixRoomWebViewJavascript helper and forwards page and dialog
 * events to an optional V6DialogStatusListener. onWebViewCreated must run first: it builds the
 * callback, links it back to this object and creates the helper. jsEntry dereferences that helper
 * with !!, and the dispatcher uses it to route named JavaScript calls.
 */
package cn.v6.v6library.webview

import cn.v6.v6library.bean.RegisterScoketBean
import cn.v6.v6library.utils.JsonParseUtils

class PopupWebView {

    var mTag: String = ""
    var mSixRoomJsCallback: SixRoomJsCallbackImpl? = null
    var sixRoomWebViewJavascript: SixRoomWebViewJavascript? = null

    var mV6DialogStatusListener: V6DialogStatusListener? = null

    fun onWebViewCreated(tag:String) {
        this.mTag =tag
        mSixRoomJsCallback = SixRoomJsCallbackImpl()
        mSixRoomJsCallback!!.setWebView(this)
        sixRoomWebViewJavascript = SixRoomWebViewJavascript(mSixRoomJsCallback!!)
    }

    /**
     * Only two function names are handled; any other name, including null, does nothing.
     */
    fun getJavaScriptChanelReturnString(
        functionName: String?,
        paramsJson: String?,
        postFixCallBackFunc: String?
    ) {
        when (functionName) {
            "appRegisterSocketMessage" -> {
                // The params JSON is parsed into RegisterScoketBean. If parsing yields null the
                // call is dropped; otherwise its typeID and the callback name go to the helper.
                var bean = JsonParseUtils.json2Obj(
                    paramsJson,
                    RegisterScoketBean::class.java
                )
                if(null !=bean) {
                    sixRoomWebViewJavascript?.appRegisterSocketMessage(
                        bean.typeID,
                        postFixCallBackFunc
                    )
                }
            }
            "appSendSocketNew" -> sixRoomWebViewJavascript?.appSendSocketNew(paramsJson)
        }
    }

    fun onDestroy() {
        sixRoomWebViewJavascript?.destroy()
    }

    fun onPageStarted() {
        mV6DialogStatusListener?.onShow()
    }

    fun onProgress(progress: String?){

    }

    fun onPageFinished() {
        mV6DialogStatusListener?.onLoadUrlFinished()
    }

    /**
     * bridgerArray is not used; only the bridge name is passed on.
     */
    fun jsEntry(
        bridgerArray: String?,
        bridgerName: String?
    ): String? = sixRoomWebViewJavascript!!.jsEntry(bridgerName)

    fun setHostLifecycleObserver(v6DialogStatusListener: V6DialogStatusListener?) {
        this.mV6DialogStatusListener = v6DialogStatusListener
    }

    fun onShow() { mV6DialogStatusListener?.onShow() }
    fun onDismiss() { mV6DialogStatusListener?.onDismiss() }
    fun onLoadUrlFinished() { mV6DialogStatusListener?.onLoadUrlFinished() }
    fun onLoadUrlError() { mV6DialogStatusListener?.onLoadUrlError() }

}
