/*
 * Connects the native ad and pop-up system to the Dart pop-up UI through the PopUpSystem channels.
 * On attach it registers itself for three host APIs that Dart calls, and builds three proxies for
 * calling Dart. It then subscribes to bus events and turns each into a call on one of those
 * proxies. Dart calls back with a page name to create and drive a banner, or with a web view tag
 * to drive the matching PopupWebView in AdSystem's shared map. Detach unregisters the host
 * handlers and clears the bus subscriptions.
 */
package com.pelsatix.emo.pigeon

import android.text.TextUtils

import cn.v6.suer.ads.event.ChartletActivitiesEvent
import cn.v6.suer.ads.event.ShowH5DialogEvent
import cn.v6.suer.ads.event.StartActivityEvent
import cn.v6.suer.ads.event.annotation.ActivitiesPageType
import cn.v6.suer.ads.lifecycle.IndexWebViewBanner
import cn.v6.suer.ads.lifecycle.RoomWebViewBanner
import cn.v6.suer.ads.lifecycle.WebViewBanner
import cn.v6.suer.ads.manager.AdSystem
import cn.v6.v6library.event.OpenEvent
import cn.v6.v6library.event.SendSocketMessageToH5
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.webview.PopupWebView

import com.common.bus.V6RxBus

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.reactivex.android.schedulers.AndroidSchedulers

import org.json.JSONArray
import org.json.JSONObject

/** FlutterPlugin */
class RoomPopSystemPlugin: FlutterPlugin, PopUpSystem.HostPopUpSystem, PopUpSystem.HostPopUpSystemInfo, PopUpSystem.HostPopUpWebView {
    companion object {
      /**
       * Also serves as the holder id for every bus subscription made in initFlutterEvent, so a
       * single clearObservableByHolderId(TAG) on detach removes them all.
       */
      private const val TAG = "FlutterPigeonPlugin"
    }

    /**
     * Set only by init for any page other than "INDEX". Until then it is null, so lifecycle calls
     * for that page do nothing.
     */
    var roomWebViewBanner: WebViewBanner? = null

    var indexWebViewBanner: WebViewBanner? = null

    //跟弹窗相关
    var flutterPopUpSystem: PopUpSystem.FlutterPopUpSystem? = null

    /**
     * Null before attach. Every subscriber calls it with ?., so an event handled while it is null
     * is dropped.
     */
    var flutterPopUpWebView: PopUpSystem.FlutterPopUpWebView? = null

    var flutterSendSocketWebView: PopUpSystem.FlutterSendSocketWebView? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
      PopUpSystem.HostPopUpSystem.setup(flutterPluginBinding.binaryMessenger, this)//host(Flutter->Native)
      flutterPopUpSystem = PopUpSystem.FlutterPopUpSystem(flutterPluginBinding.binaryMessenger)//Native->Flutter
      flutterPopUpWebView = PopUpSystem.FlutterPopUpWebView(flutterPluginBinding.binaryMessenger)
      flutterSendSocketWebView = PopUpSystem.FlutterSendSocketWebView(flutterPluginBinding.binaryMessenger)

      PopUpSystem.HostPopUpSystemInfo.setup(flutterPluginBinding.binaryMessenger, this)//host(Flutter->Native)
      PopUpSystem.HostPopUpWebView.setup(flutterPluginBinding.binaryMessenger, this)//host(Flutter->Native)

      // Runs after the three proxies are built, so events delivered from now on find them set.
      initFlutterEvent()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
      // 解绑
      PopUpSystem.HostPopUpSystem.setup(binding.binaryMessenger, null)
      PopUpSystem.HostPopUpSystemInfo.setup(binding.binaryMessenger, null)
      PopUpSystem.HostPopUpWebView.setup(binding.binaryMessenger, null)

      // Subscriptions are removed by holder id, so this must match the TAG used in every
      // toObservable call.
      V6RxBus.clearObservableByHolderId(TAG)
    }

  /**
   * Each stream observes on the main thread, so every call into Dart from these subscribers
   * happens there.
   */
  private fun initFlutterEvent() {
    //访问H5
    V6RxBus.toObservable(TAG, OpenEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { openEvent ->
        if ("normal" == openEvent.param?.type) {
          // Only the types "normal" and "headless" are handled. A null param or any other type is
          // ignored.
          flutterPopUpWebView?.showPopUpNormal(openEvent.url){ void-> }
        } else if ("headless" == openEvent.param?.type) {
          // TextUtils.equals tolerates null, so isHappy "1" gives headless mode "2", and anything
          // else, null included, gives mode "1".
          if (TextUtils.equals("1", openEvent.param?.isHappy)) {
            flutterPopUpWebView?.showPopUpHeadless("2", openEvent.url) { void-> }
          } else {
            flutterPopUpWebView?.showPopUpHeadless("1", openEvent.url) { void-> }
          }
        }
      }
    //跳转
    V6RxBus.toObservable(TAG, StartActivityEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { startActivityEvent ->
        if (startActivityEvent.type == "1") {
          // Type "1" opens a normal pop-up and type "3" opens a headless one in mode "1". Other
          // types are dropped.
          flutterPopUpWebView?.showPopUpNormal(startActivityEvent.url) { void-> }
        } else if (startActivityEvent.type != "1" && startActivityEvent.type == "3") {
          flutterPopUpWebView?.showPopUpHeadless("1", startActivityEvent.url) { void-> }
        }
      }

    //注入js
    V6RxBus.toObservable(TAG, SendSocketMessageToH5::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { sendSocketMessageToH5 ->
        flutterSendSocketWebView?.sendSocketToWebView(sendSocketMessageToH5.jsonSocketMsg, sendSocketMessageToH5.name,
          sendSocketMessageToH5.tag) { void-> }
      }

    //显示贴图
    V6RxBus.toObservable(TAG, ChartletActivitiesEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe (
        {
          // Only ROOM-page events are sent to Dart. Events for other pages are only logged.
          LogUtils.wToFile("$TAG : accept-----pChartletActivitiesEvent===$it")
          if (ActivitiesPageType.ROOM == it.pageType) {
            val list = it.chartletList
            val mainObj = JSONObject()
            val jsonArray = JSONArray()
            for (data in list) {
              val newObj = JSONObject()
              newObj.put("isSingle", data.isSingle)
              newObj.put("position", data.position)
              newObj.put("sort", data.sort)
              newObj.put("url", data.url)
              newObj.put("startTime", data.startTime)
              newObj.put("endTime", data.endTime)
              newObj.put("eventName", data.eventName)
              newObj.put("sWidth", data.getsWidth())
              newObj.put("sHeight", data.getsHeight())
              newObj.put("dataSource", data.dataSource)
              newObj.put("pageClass", data.pageClass)
              jsonArray.put(newObj)
            }
            // The result looks like {"chartletList":[{"isSingle":...,"url":...}],"pageType":...}.
            // An empty list gives an empty array.
            mainObj.put("chartletList", jsonArray)
            mainObj.put("pageType", it.pageType)
            flutterPopUpSystem?.showChartlet(mainObj.toString()) { void-> }
            LogUtils.wToFile("$TAG : accept-----mRoomEventChartletBeans===$list")
          }
        },{
          // In RxJava, an error ends the subscription, so later events of this type are no longer
          // received after this runs.
          LogUtils.wToFile("$TAG : accept---Throwable--" + it.message)
        })

    //其它弹窗
    V6RxBus.toObservable(TAG, ShowH5DialogEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        {
          flutterPopUpSystem?.showPopUp(it.info) { void-> }
          LogUtils.wToFile("$TAG : accept-----ShowH5DialogEvent===" + it.info)
        },{
          LogUtils.wToFile("$TAG : accept---Throwable--" + it.message)
        }
      )
  }

  /**
   * The comparison is case-sensitive. "index" or null both take the room branch.
   */
  override fun init(page: String?) {
    if ("INDEX" == page) {
      indexWebViewBanner = IndexWebViewBanner()
      AdSystem.subscribe(indexWebViewBanner, ActivitiesPageType.INDEX)
    } else {
      roomWebViewBanner = RoomWebViewBanner()
      AdSystem.subscribe(
        2,
        2,
        roomWebViewBanner,
        ActivitiesPageType.ROOM,
      )
    }
  }

  /**
   * Every lifecycle method routes by the same "INDEX" check as init, so the page string must match
   * the one passed to init.
   */
  override fun onDestroy(page: String?) {
    if ("INDEX" == page) {
      indexWebViewBanner?.onDestroy()
    } else {
      roomWebViewBanner?.onDestroy()
    }
  }

  override fun onCreate(page: String?) {
    if ("INDEX" == page) {
      indexWebViewBanner?.onCreate()
    } else {
      roomWebViewBanner?.onCreate()
    }
  }

  override fun onResume(page: String?) {
    if ("INDEX" == page) {
      indexWebViewBanner?.onResume()
    } else {
      roomWebViewBanner?.onResume()
    }
  }

  override fun onPause(page: String?) {
    if ("INDEX" == page) {
      indexWebViewBanner?.onPause()
    } else {
      roomWebViewBanner?.onPause()
    }
  }

  override fun onStop(page: String?) {
    if ("INDEX" == page) {
      indexWebViewBanner?.onStop()
    } else {
      roomWebViewBanner?.onStop()
    }
  }

  /**
   * Passes straight through to AdSystem. Any result comes back by other paths, not through a
   * return value here.
   */
  override fun getActivitiesHttpData(eventName: String?) {
    AdSystem.getActivitiesHttpData(eventName)
  }

  override fun getActivitiesSocketData(rUid: String?, typeId: String?, init: String?) {
    AdSystem.getActivitiesSocketData(rUid, typeId, init)
  }

  //- 弹窗相关
  override fun onWebViewCreated(tag: String) {
    // The map is owned by AdSystem, so entries put here are shared with its other users.
    val webViewHashMap = AdSystem.getPopupWebViews()
    // A tag that already has an entry keeps its instance, so a repeated create keeps the existing
    // one; a pop-up's entry, put there by ActivitiesDisplayUtil before Dart made its web view, gets
    // its JS bridge now.
    val popupWebView = webViewHashMap[tag]
    if (popupWebView == null) {
      webViewHashMap[tag] = PopupWebView().apply {
        onWebViewCreated(tag)
      }
    } else if (popupWebView.sixRoomWebViewJavascript == null) {
      popupWebView.onWebViewCreated(tag)
    }
  }

  /**
   * A tag with no entry is ignored. The same holds for the other tag-based callbacks below.
   */
  override fun onPageStarted(tag: String?) {
    val webViewHashMap = AdSystem.getPopupWebViews()
    webViewHashMap[tag]?.onPageStarted()
  }

  override fun onPageFinished(tag: String?) {
    val webViewHashMap = AdSystem.getPopupWebViews()
    webViewHashMap[tag]?.onPageFinished()
  }

  /**
   * Dismiss runs before destroy, and the entry is removed last. After that, callbacks with this
   * tag do nothing, and a later onWebViewCreated for the same tag builds a new PopupWebView.
   */
  override fun onDismiss(tag: String?) {
    val webViewHashMap = AdSystem.getPopupWebViews()
    val popupWebView = webViewHashMap[tag]
    popupWebView?.onDismiss()
    popupWebView?.onDestroy()
    webViewHashMap.remove(tag)
  }

  override fun onProgress(tag: String?, progress: String?) {
    val webViewHashMap = AdSystem.getPopupWebViews()
    webViewHashMap[tag]?.onProgress(progress)
  }

  override fun getJavaScriptChanelVoid(
    tag: String?,
    methodName: String?,
    params: String?,
    name: String?
  ) {
    val webViewHashMap = AdSystem.getPopupWebViews()
    // The returned string is discarded, so Dart gets no result from this call.
    webViewHashMap[tag]?.getJavaScriptChanelReturnString(methodName, params, name)
  }

  override fun jsEntry(tag: String?, methodName: String?, params: String): String? {
    val webViewHashMap = AdSystem.getPopupWebViews()
    // Returns null when no web view is registered under the tag.
    return webViewHashMap[tag]?.jsEntry(methodName, params)
  }

}
