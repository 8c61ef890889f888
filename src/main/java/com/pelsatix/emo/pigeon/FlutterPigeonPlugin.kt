/*
 * Connects a Flutter engine to native gift, socket and user events. On attach it registers the
 * host APIs that Dart calls, builds the proxies used to call back into Dart, subscribes to native
 * event streams and registers five platform view factories. Native events are observed on the main
 * thread and forwarded to the matching Dart proxy. Dart calls add or clear socket type ids, send
 * TCP commands, open or stop per-uid chat sockets, and post a clean-animation event. Detach
 * unregisters the handlers and drops every subscription made in initFlutterEvent.
 */
package com.pelsatix.emo.pigeon

import cn.v6.gift.event.GiftCleanAnimationBtnState
import cn.v6.giftbox.converter.SendFlutterConverter
import cn.v6.giftbox.event.GiftBixInfoViewEvent
import cn.v6.giftbox.event.MethodMessageEvent
import cn.v6.suer.ads.lifecycle.WebViewBanner
import cn.v6.v6library.bean.StringMsgBean
import cn.v6.v6library.constants.MethodMessage
import cn.v6.v6library.event.UserInfoUpdateEvent
import cn.v6.v6library.socket.TcpPipeBus
import cn.v6.v6library.socket.chat.ChatMsgSocket
import cn.v6.v6library.socket.flutter.FlutterTcpPipeBus
import cn.v6.v6library.utils.JsonParseUtils
import cn.v6.v6library.utils.LogUtils

import com.common.bus.V6RxBus
import com.pelsatix.emo.GiftDateAnim.GiftDateAnimFactory
import com.pelsatix.emo.enter.EnterVideoFactory
import com.pelsatix.emo.giftAnim.GiftAnimFactory
import com.pelsatix.emo.giftbox.GiftBoxViewFactory
import com.pelsatix.emo.palyer.GiftPalyerViewFactory

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class FlutterPigeonPlugin : FlutterPlugin , MethodChannel.MethodCallHandler , SocketPigeon.HostSocketMessageApi , GiftBoxPigeon.HostPlayerAnimationApi {
    companion object {
        private const val TAG = "FlutterPigeonPlugin"
        private const val NATIVE_VIEW_TYPE_ID = "plugins.flutter.io/gift_play_view"
        private const val NATIVE_VIEW_GIFT_BOX_TYPE_ID = "plugins.flutter.io/gift_box_view"
        private const val NATIVE_VIEW_ENTER_ANIMATION = "plugins.flutter.io/gift_enter_animation"
        private const val  NATIVE_VIEW_Gift_ANIMATION ="plugins.flutter.io/gift_play_animation"
        private const val  NATIVE_VIEW_DATE_ANIMATION ="plugins.flutter.io/gift_date_animation"

    }
    private var flutterSocketMessageApi: SocketPigeon.FlutterSocketMessageApi ?= null //socket 相关

    private var flutterUserInfoApi : UserInfoPigeon.FlutterInfoApi ?= null //用户相关方法

    /**
     * Like the other Dart proxies, this stays null until onAttachedToEngine runs, and every call
     * through it uses ?., so a call is skipped while it is null.
     */
    private var flutterPlayerAnimationApi : GiftBoxPigeon.FlutterPlayerAnimationApi ?= null

    private var flutterGiftBoxApi: GiftBoxPigeon.FlutterGiftBoxApi ?= null

    private var flutterMethodApi : MethodPigeon.FlutterMethodApi ?= null

    /**
     * This is held on its own because the pipe subscription is made without TAG, so clearing the
     * TAG holder in onDetachedFromEngine does not reach it.
     */
    private var receiveSocketDisposable : Disposable ?= null

    private var webViewBanner : WebViewBanner ?= null

    var chatMsgSockets: HashMap<String, ChatMsgSocket> = HashMap<String, ChatMsgSocket>() //按 uid 保存的聊天 socket

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        SocketPigeon.HostSocketMessageApi.setup(flutterPluginBinding.binaryMessenger, this); //注册插件回调给flutter

        // This registration is what routes Dart's cleanGiftAnimation call to this instance.
        GiftBoxPigeon.HostPlayerAnimationApi.setup(flutterPluginBinding.binaryMessenger,this)
        //在这要实例化 flutterSocketMessageApi 用于调用flutter方法
        flutterSocketMessageApi =  SocketPigeon.FlutterSocketMessageApi(flutterPluginBinding.binaryMessenger);
        flutterUserInfoApi = UserInfoPigeon.FlutterInfoApi(flutterPluginBinding.binaryMessenger)
        flutterPlayerAnimationApi = GiftBoxPigeon.FlutterPlayerAnimationApi(flutterPluginBinding.binaryMessenger)
        flutterGiftBoxApi = GiftBoxPigeon.FlutterGiftBoxApi(flutterPluginBinding.binaryMessenger)
        flutterMethodApi = MethodPigeon.FlutterMethodApi(flutterPluginBinding.binaryMessenger)
        // This has to run after the proxies above are created, because the subscribers it sets up
        // call them on every event.
        initFlutterEvent() //初始化一些监听
        initGiftPalyerViewFactory(flutterPluginBinding);
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        SocketPigeon.HostSocketMessageApi.setup(binding.binaryMessenger,null)
        UserInfoPigeon.HostInfoApi.setup(binding.binaryMessenger,null)
        GiftBoxPigeon.HostPlayerAnimationApi.setup(binding.binaryMessenger,null)
        // This drops the four V6RxBus subscriptions that initFlutterEvent registered under TAG;
        // the socket pipe subscription is disposed on the next line.
        V6RxBus.clearObservableByHolderId(TAG);
        receiveSocketDisposable?.dispose()
    }


    /**
     * Each id string has to match the view type Dart uses when it embeds the view, and every
     * factory gets the same messenger for its own channels.
     */
    private fun initGiftPalyerViewFactory(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding){

        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            NATIVE_VIEW_TYPE_ID,
            GiftPalyerViewFactory(flutterPluginBinding.binaryMessenger))

        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            NATIVE_VIEW_GIFT_BOX_TYPE_ID,
            GiftBoxViewFactory(flutterPluginBinding.binaryMessenger))

        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            NATIVE_VIEW_ENTER_ANIMATION,
            EnterVideoFactory(flutterPluginBinding.binaryMessenger))

        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            NATIVE_VIEW_Gift_ANIMATION,
            GiftAnimFactory(flutterPluginBinding.binaryMessenger))

        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            NATIVE_VIEW_DATE_ANIMATION,
            GiftDateAnimFactory(flutterPluginBinding.binaryMessenger))

    }

    fun setWebViewBanner(webViewBanner: WebViewBanner?)  {
        this.webViewBanner = webViewBanner
    }

    fun getWebViewBanner() : WebViewBanner?{
        return  this.webViewBanner
    }


    private fun initFlutterEvent(){
        V6RxBus.toObservable(TAG, GiftCleanAnimationBtnState::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                // Only "1" and "0" do anything; any other value, such as the "2" posted by
                // cleanGiftAnimation, is ignored by this subscriber.
                if(it.type == "1"){
                    flutterPlayerAnimationApi?.showGiftCleanBtn{}
                }else if (it.type == "0"){
                    flutterPlayerAnimationApi?.hideGiftCleanBtn{}
                }
            }

        V6RxBus.toObservable(TAG, GiftBixInfoViewEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                // Type 0 clears the description. Types 1 and 2 both send the gift serialized to
                // JSON, and the type is passed as a Long so Dart can tell them apart. Any other
                // type is ignored.
                if(it.type == 0){
                    flutterGiftBoxApi?.cleanGiftDescribe{}
                }else if (it.type == 1){
                    val gson = JsonParseUtils.getGson().toJson(it.gift)
                    flutterGiftBoxApi?.showDescribe(it.type.toLong(),gson,it.canReplace){}
                }else if (it.type == 2){
                    val gson = JsonParseUtils.getGson().toJson(it.gift)
                    flutterGiftBoxApi?.showDescribe(it.type.toLong(),gson,it.canReplace){}
                }

            }


        // Disposing the earlier subscription first means a repeated init cannot leave two
        // subscribers, which would forward every socket message twice.
        receiveSocketDisposable?.dispose()
        receiveSocketDisposable = FlutterTcpPipeBus.getInstance().toObservable(StringMsgBean::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                LogUtils.e("socket\u00a0信息","回调 "+it.getTypeId())
                val socketMessage = SocketPigeon.SocketMessage().also {socketMessage ->
                    socketMessage.typeId = it.typeId.toLong()
                    socketMessage.content = it.receiveContent
                }
                flutterSocketMessageApi?.toReceiveSocketEvent(socketMessage){}
            }


        V6RxBus.toObservable(TAG, UserInfoUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                flutterUserInfoApi?.updateEncpass(it.express) {}
            }

        V6RxBus.toObservable(TAG, MethodMessageEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                // A toast-type event goes to showErrorTips, and any other type is passed unchanged
                // with its message to the generic callMethod.
                if(it.type == MethodMessage.TOAST_MESSAGE){
                    flutterMethodApi?.showErrorTips(it.message){}
                }else{
                    flutterMethodApi?.callMethod(it.type,it.message){}
                }
            }

    }

    /**
     * Every call here is answered with notImplemented; Dart reaches this class through the pigeon
     * host APIs instead.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented();
    }

    override fun toAddSocketEventTypeID(typeId: Long?) {
        // A null id becomes 0. toInt keeps only the low 32 bits, so for example 4294967297 is
        // registered as 1.
        FlutterTcpPipeBus.getInstance().addAllowAccessId(typeId?.toInt() ?: 0);
    }

    override fun toCleanSocketEventTypeIDList(typeIds: MutableList<Long>?) {

    }

    override fun toCleanSocketEventTypeID(typeId: Long?) {
        // This clears ids the same way toAddSocketEventTypeID adds them: null becomes 0 and the
        // Long is truncated to Int.
        FlutterTcpPipeBus.getInstance().clearAllowAccessId(typeId?.toInt() ?: 0);
    }

    override fun sendTcpCmd(json: String?) {
        // A null json throws a NullPointerException here. The response and any error are only
        // logged, and the returned Disposable is not kept, so the command cannot be cancelled from
        // this class.
        TcpPipeBus.getInstance().sendTcpCmd(SendFlutterConverter(json!!))
            .doOnDispose {
                LogUtils.d(TAG,"doOnDispose")
            }
            .observeOn(AndroidSchedulers.mainThread()) //切换到主线程
            .subscribe( { response ->
                LogUtils.d(TAG,"response$response")
            },
                { throwable ->
                    LogUtils.d(TAG,"throwable -- ${throwable.message}")
                }
            )
    }

    override fun connectSocket(uid: String, rtype: String) {
        // The map is keyed by uid alone. For example, calling connectSocket("42", "a") and then
        // connectSocket("42", "b") stops the first socket before the second starts, so each uid
        // has at most one running socket whatever rtype is.
        var socket = chatMsgSockets.get(uid) //先停掉并移除该 uid 已有的 socket

        if(socket != null){
            socket.stopSocket()
            chatMsgSockets.remove(uid)
        }

        socket = ChatMsgSocket(rtype, uid)
        chatMsgSockets.put(uid, socket);
        socket.startSocket()
    }

    override fun stopSocket(uid: String?) {
        // Only the socket kept for the given uid is stopped and removed, as connectSocket looks it
        // up; nothing happens when none is kept for that uid.
        chatMsgSockets.remove(uid)?.stopSocket()
    }

    override fun cleanGiftAnimation() {
       // This class's own subscriber ignores type "2", so this post sends nothing back to Dart
       // from here.
       V6RxBus.postEvent(GiftCleanAnimationBtnState("2"))
    }
}
