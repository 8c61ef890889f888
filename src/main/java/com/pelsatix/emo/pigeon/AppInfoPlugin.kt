/*
 * Exposes native Android app, device, environment, user, room and one-tap login services to
 * Flutter by acting as the host for four Pigeon APIs. It calls back into Dart through
 * FlutterAppInfo and JAuthorizedLoginFlutterApi. The handlers are registered in
 * onAttachedToEngine, and the current Activity is tracked through ActivityAware so the FLAG_SECURE
 * calls have a window to act on. Startup runs initAPPInfo, then readUUID asynchronously. A
 * non-empty UUID starts the OAID fetch and SDK setup, then reports success to Dart; an empty one
 * reports an error. Most getters read process-wide singletons such as AppInfoUtils,
 * LocalKVDataStore and RoomBusinessInfoManager, so their results depend on that startup having
 * run.
 */
package com.pelsatix.emo.pigeon

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.v6.gift.giftutils.GiftJsonParser
import cn.v6.giftbox.bean.RoomBusinessInfoManager
import cn.v6.giftbox.event.GiftBoxMessageEvent
import cn.v6.suer.ads.manager.AdSystem
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.bean.RoomInfoBean
import cn.v6.v6library.bean.SoundUser
import cn.v6.v6library.bean.UserInfoBean
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.image.V6ImageLoader
import cn.v6.v6library.jscommand.JsCommandGenerator
import cn.v6.v6library.provider.Provider
import cn.v6.v6library.routertab.RouterTabGenerator
import cn.v6.v6library.socket.common.SocketUtil
import cn.v6.v6library.utils.AppDeveloperUtils
import cn.v6.v6library.utils.AppInfoUtils
import cn.v6.v6library.utils.JsonParseUtils
import cn.v6.v6library.utils.LocalKVDataStore
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.UserInfoUtils
import cn.v6.v6library.utils.device.MdidManager
import cn.v6.v6library.utils.sdkInfo.LDSdkInfo
import com.common.bus.V6RxBus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ishumei.smantifraud.SmAntiFraud
import com.qihoo360.ld.sdk.LDSdk
import com.pelsatix.emo.ModeApplication
import com.pelsatix.emo.update.FileProviderUpdate
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.File
import java.net.URLEncoder

class AppInfoPlugin: FlutterPlugin, MethodCallHandler, AppInfoPigeon.HostAppInfo , EnvironmentPigeon.EnvironmentHost,
    UserInfoPigeon.HostInfoApi, AuthorizedLoginPigeon.AuthorizedLoginHost , ActivityAware{
  /**
   * Kept so initAPPInfo can add more plugins to the same engine; it is null until the plugin is
   * attached.
   */
  var flutterPlugin: FlutterPlugin.FlutterPluginBinding? = null
  /**
   * Dart-side callback proxy used to report init results; because it is called with ?., a report
   * made before attach is silently dropped.
   */
  var flutterAppInfo: AppInfoPigeon.FlutterAppInfo? = null
  /**
   * Dart-side proxy that receives the one-tap login number and auth code.
   */
  var jpushLoginPlugin: AuthorizedLoginPigeon.JAuthorizedLoginFlutterApi? = null;

  /**
   * Filled asynchronously by toGetOaId, so getOaId encrypts an empty string until the OAID
   * subscription emits.
   */
  var mOaid: String = ""

  /**
   * All host APIs share the one binaryMessenger; flutterPlugin is assigned first because the
   * Environment setup reads its messenger.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    flutterPlugin = flutterPluginBinding
    AppInfoPigeon.HostAppInfo.setup(flutterPluginBinding.binaryMessenger, this)
    UserInfoPigeon.HostInfoApi.setup(flutterPluginBinding.binaryMessenger, this)
    flutterAppInfo = AppInfoPigeon.FlutterAppInfo(flutterPluginBinding.binaryMessenger)
    EnvironmentPigeon.EnvironmentHost.setup(flutterPlugin?.binaryMessenger,this)
    AuthorizedLoginPigeon.AuthorizedLoginHost.setup(flutterPluginBinding.binaryMessenger, this)
    jpushLoginPlugin = AuthorizedLoginPigeon.JAuthorizedLoginFlutterApi(flutterPluginBinding.binaryMessenger)
  }

  /**
   * Passing null to each setup removes the handler registered on attach.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    AppInfoPigeon.HostAppInfo.setup(binding.binaryMessenger,null)
    UserInfoPigeon.HostInfoApi.setup(binding.binaryMessenger,null)
    EnvironmentPigeon.EnvironmentHost.setup(binding.binaryMessenger,null)
    AuthorizedLoginPigeon.AuthorizedLoginHost.setup(binding.binaryMessenger, null)
  }

  /**
   * Anything reaching this generic handler is answered with notImplemented; the real work goes
   * through the Pigeon APIs.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
      result.notImplemented()
  }

  override fun getAppInfo(): String {
    val appInfo = AppInfoUtils.getAppInfo()
    return appInfo
  }

  /**
   * When the app info equals the marker "illegal_user", this returns an empty string instead of
   * encrypting it.
   */
  override fun getEncryptAppInfo(): String {
    if ("illegal_user".equals(AppInfoUtils.getAppInfo())) {
      return ""
    }
    return SocketUtil.encryptContent(AppInfoUtils.getAppInfo())
  }

  /**
   * Same guard as getEncryptAppInfo, but the app info is returned unencrypted.
   */
  override fun getIC(): String {
    if ("illegal_user".equals(AppInfoUtils.getAppInfo())) {
      return ""
    }
    val appInfo = AppInfoUtils.getAppInfo()
    return appInfo
  }

  override fun getBrand(): String {
    val deviceBrand = AppInfoUtils.getDeviceBrand()
    return deviceBrand
  }

  override fun getChannel(): String {
    val channel = AppInfoUtils.getChannel()
    return channel
  }

  override fun getSrcUserAgent(): String {
    val srcUserAgent = AppInfoUtils.getSrcUserAgent()
    return srcUserAgent
  }

  override fun getRealUUId(): String {
    val realUUId = AppInfoUtils.getRealUUId()
    return realUUId
  }

  /**
   * Single-argument URLEncoder uses the platform default charset and form encoding, e.g. "a b&c"
   * becomes "a+b%26c".
   */
  override fun getEncodedStr(unEncodedStr: String) :String{
    return URLEncoder.encode(unEncodedStr)
  }

  /**
   * Only the process whose name equals the package name initialises SmAntiFraud and sets the hall
   * alert flag; other processes skip both. The result for Dart arrives later through readUUID's
   * callbacks, not through this method's return.
   */
  override fun initAPPInfo() {
    AppInfoUtils.setMACI()
    val context: Context = ContextHolder.getContext()
    val currentProcessName = getCurProcessName(context)
    if (ContextHolder.getContext().packageName == currentProcessName)
    {
      val option = SmAntiFraud.SmOption()
      option.organization = "YOUR_SHUMEI_ORGANIZATION"
      option.publicKey = "YOUR_SHUMEI_PUBLIC_KEY"
      option.appId = "default"
      val set = setOf("apps")
      option.notCollect = set
      val result = SmAntiFraud.create(ContextHolder.getContext(),option)
      LogUtils.d("SMID","smid=初始化状态"+result)
      //  弹窗开关
      LocalKVDataStore.put("IsShowAlertForHall", true)
    }
    V6ImageLoader.getInstance().initFresco(ContextHolder.getContext())
    // The guard keeps repeated initAPPInfo calls from initialising AdSystem again.
    if (!AdSystem.isHasInit()) {
      AdSystem.init()
    }
    // These plugins join the engine only after Dart calls initAPPInfo.
    flutterPlugin?.flutterEngine?.plugins?.add(FlutterPigeonPlugin())
    flutterPlugin?.flutterEngine?.plugins?.add(RoomPopSystemPlugin())
    readUUID()
  }

  /**
   * No-op while no Activity is attached, since activity is then null.
   */
  override fun enableFlagSecureOn() {
    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
  }

  override fun enableFlagSecureOFF() {
    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
  }

  override fun initGiftConfigInfo() {
    GiftJsonParser.getInstance().refresh()
  }

  /**
   * The listener stores the OAID only when it is non-empty, so a failed lookup keeps the previous
   * "emo_oaid_new" value that getNewOAID returns.
   */
  override fun toInitGetUA() {
    val sdkInfo = LDSdkInfo()
    sdkInfo.setListener(object : LDSdkInfo.OnGetOAIDListener {
      override fun onSuccess(newOaid: String) {
        if (newOaid != ""){
          LocalKVDataStore.put("emo_oaid_new",newOaid)
          LogUtils.d("LDSDKOAID","appInfo=LDSDKOAID" + newOaid)
        }
      }
    })
    sdkInfo.getNewOAID()
  }
  override fun initSDK() {
    (ContextHolder.getApplication() as ModeApplication).initQDAS()
    // Tells Dart that initQDAS has run; the empty lambda ignores the reply.
    flutterAppInfo?.initSdkInfoSuccess {  }
  }

  override fun disableSafeMode() {
    LDSdk.disableSafeMode()
  }

  override fun openFile(path: String?) {
    LogUtils.e("openFile", "-------1："+path)
    //跳到安装页面
    val installIntent = Intent(Intent.ACTION_INSTALL_PACKAGE)
    // Replacing the action means the intent is sent as ACTION_VIEW with the APK MIME type, and
    // FileProviderUpdate supplies the data URI for the file.
    installIntent.action = Intent.ACTION_VIEW
    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    FileProviderUpdate.setIntentDataAndType(ContextHolder.getMainActivity(), installIntent, "application/vnd.android.package-archive", File(path), false)
    ContextHolder.getMainActivity().startActivity(installIntent)
    LogUtils.e("openFile", "-------2:"+path)
  }

  //初始化app信息
  private fun initAppInfo() {
    // Runs only from readUUID after a non-empty UUID arrives; the JVerification init callback
    // below only logs its message.
    AdSystem.getInstance().initData()
    RouterTabGenerator.getInstance().generatorRouterTab()
    JsCommandGenerator.getInstance().generatorJsCommand()
    JVerificationInterface.init(ContextHolder.getContext()) { code, msg -> LogUtils.e("initSucc", "-------2:"+msg) } //初始化sdk,
  }

  /**
   * Scans the running processes for this pid and returns null when none matches, which makes the
   * main-process check in initAPPInfo fail.
   */
  private fun getCurProcessName(context: Context): String? {
    val pid = android.os.Process.myPid()
    val localActivityManager =
      context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (appProcess in localActivityManager.runningAppProcesses) {
      if (appProcess.pid == pid) {
        return appProcess.processName
      }
    }
    return null
  }

  private fun readUUID() {
    MdidManager().getDeviceId(
      ContextHolder.getContext(),
      object : MdidManager.onDeviceIdUpdateListener {
        override fun onUpdateUUid(uuid: String) {
          // An empty or null UUID sends only the error callback and skips OAID and SDK setup.
          if (TextUtils.isEmpty(uuid)) { //初始化错误
            flutterAppInfo?.initAPPInfoErrors{}
          } else {//初始化成功
            // The OAID request is only started here, so Dart may get initAPPInfoSuccess before
            // mOaid is set.
            toGetOaId()
            initAppInfo()
            flutterAppInfo?.initAPPInfoSuccess {  }
          }
        }
      })
  }

  private fun toGetOaId() {
    // On error mOaid keeps its earlier value and the failure is only logged.
    AppInfoUtils.getOAID().subscribe(
      { t ->
        mOaid = t
        LogUtils.dToFile("TAG", "getOaid = $t")
      }
    ) { e ->
      e.printStackTrace()
      LogUtils.eToFile("TAG", "getOaid error")
    }
  }

  override fun getOaId(): String {
    // Encrypts on every call; no cached ciphertext is kept.
    return SocketUtil.encryptContent(mOaid);
  }

  override fun getNewOAID(): String {
    // Returns the value stored by toInitGetUA, or "" when nothing has been stored.
    return LocalKVDataStore.get("emo_oaid_new", "").toString()
  }

  override fun getFlag(): String {
    val now = System.currentTimeMillis().toString()
    // Concatenates without separators; for example UUID "u1", channel "c" and time "123" give
    // "u13c123" followed by the fixed suffix.
    return AppInfoUtils.getUUID() + "3" + AppInfoUtils.getChannel() + now + "YOUR_FLAG_SECRET";
  }

  override fun getAndroidId(): String {
    return SocketUtil.encryptContent(AppInfoUtils.getAndroidId())
  }

  /**
   * envType 1 selects the dev setup and any other value selects online, e.g. 2 gives online.
   * UrlStrs is rebuilt afterwards so the URLs follow the chosen mode, and the method always
   * returns true.
   */
  override fun getEnvironment(environment: EnvironmentPigeon.Environment): Boolean {
    if (environment.envType.toInt() == 1){
      AppDeveloperUtils.setAppDev()
    }else{
      AppDeveloperUtils.setAppOnLine()
    }
    UrlStrs.setUrlStr()
    return true
  }

  override fun getM2(): String {
    return LocalKVDataStore.get("emo_m2", "").toString()
  }

  override fun updateUserInfo(userData: String?) {
    // Parses the Dart JSON into a UserInfoBean and replaces the shared user info.
    UserInfoUtils.setUserInfoBean(JsonParseUtils.json2Obj(userData, UserInfoBean::class.java))
  }

  override fun updateEncpass(encpass: String?) {
    Provider.writeEncpass(encpass)
  }

  override fun updateRoomInfo(roomInfo: String?) {
    val roomInfoBean = JsonParseUtils.json2Obj(roomInfo, RoomInfoBean::class.java)
    RoomBusinessInfoManager.setRoomInfo(roomInfoBean)
  }

  /**
   * Resets the shared room state: the selected gift, the sound list, the room info and the radio
   * user list.
   */
  override fun onDestory() {
    RoomBusinessInfoManager.setSelectGiftInfo(null)
    RoomBusinessInfoManager.getSoundList()?.clear()
    RoomBusinessInfoManager.setRoomInfo(null)
    RoomBusinessInfoManager.getRadioUserList().clear()
  }

  override fun getGiftBeanById(giftId: String?): String {
    val beanById = GiftJsonParser.getInstance().getGiftBeanById(giftId)
    // Gson serialises a null lookup result as the string "null".
    return Gson().toJson(beanById)
  }

  override fun updateRoomMaiXuListInfo(maiXuInfo: String) {
    LogUtils.e("updateRoomMaiXuListInfo---1", maiXuInfo)
    // The TypeToken keeps the generic List<SoundUser> type so the JSON array parses to SoundUser
    // items.
    val soundusers: List<SoundUser> = JsonParseUtils.json2List(maiXuInfo, object : TypeToken<List<SoundUser?>?>() {}.type)
    LogUtils.e("updateRoomMaiXuListInfo---1", soundusers.toString())
    // Clears and refills the existing list in place so holders of that list see the new entries,
    // then broadcasts the raw JSON to gift-box listeners.
    RoomBusinessInfoManager.getSoundList()?.clear()
    RoomBusinessInfoManager.getSoundList()?.addAll(soundusers)
    V6RxBus.postEvent(GiftBoxMessageEvent("updateRoomMaiXuListInfo", maiXuInfo))
  }

  override fun getJAuthorizedLoginInfo() {
    // When verification is unavailable, Dart immediately gets phone "" with type "0".
    if (!JVerificationInterface.checkVerifyEnable(ContextHolder.getContext())) {
      var loginInfo = AuthorizedLoginPigeon.JAuthorizedLoginInfo()
      loginInfo.phone = ""
      loginInfo.type = "0"
      jpushLoginPlugin?.getJAuthorizedLoginInfo(loginInfo){}
      return
    }
    // 预取号，结果由 onResult 异步返回
    JVerificationInterface.preLogin(ContextHolder.getContext(), 5000) { code, message, operator, secuityNum ->
      if (code == 7000 && secuityNum != null && operator != null) {
        var loginInfo = AuthorizedLoginPigeon.JAuthorizedLoginInfo()
        loginInfo.phone = secuityNum
        loginInfo.type = if (operator == "CM") "1" else if (operator == "CU") "2" else "3"
        jpushLoginPlugin?.getJAuthorizedLoginInfo(loginInfo){}
      }
      LogUtils.e("updateRoomMaiXuListInfo---1", "[" + code + "]message=" + message + ",secuityNum=" + secuityNum + ",operator=" + operator)
    }
  }

  override fun requestJAuthorizedLogin() {
    // Returns without any Dart callback when verification is unavailable.
    if (!JVerificationInterface.checkVerifyEnable(ContextHolder.getContext())) {
      return;
    }
    // Code 6000 forwards message to Dart as the login code, and every other code triggers the
    // failure callback.
    JVerificationInterface.loginAuth(ContextHolder.getContext(), 3000) { code, message, operator ->
      if (code == 6000) {
        jpushLoginPlugin?.getJAuthorizedLoginCode(message, null)
      }
      else {
        jpushLoginPlugin?.getJAuthorizedLoginCodeFailure{}
      }
      Log.d("213321321", "[" + code + "]message=" + message + ", operator=" + operator)
    }
  }

  override fun requestWwAuthorizedLogin() {
  }

  /**
   * Read by the FLAG_SECURE methods; it is cleared on detach, including during configuration
   * changes.
   */
  private var activity: Activity? = null

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  /**
   * A configuration change drops the Activity, and reattach stores the new one.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity()
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  companion object {
    private val shumeiAccessKey = "YOUR_SHUMEI_PUBLIC_KEY"
    private val shumeiOrganization = "YOUR_SHUMEI_ORGANIZATION"
    private val shumeiAppId = "default"
  }

    /**
     * Always returns an empty string on Android.
     */
    override fun getIdfa(): String {
        return ""
    }
}
