/*
 * Static facade over one lazily filled AppInfo instance that gathers app and device identifiers:
 * version name and code, channel, MAC, Android ID, UDID, OAID, user agent and a persisted UUID.
 * Most public methods forward straight to that instance, whose fields act as in-memory caches in
 * front of slower sources such as PackageManager, SharedPreferences, LocalKVDataStore, Provider
 * and SDK calls. Several values are kept once read, but empty results are generally not treated as
 * cached, so the source is queried again on the next call. getAppInfo combines many of these
 * values into one pipe-separated string. Lookup failures mostly fall back to empty strings or
 * fixed defaults instead of throwing.
 */
package cn.v6.v6library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.openudid.OpenUDID_manager;
import cn.v6.v6library.provider.Provider;
import cn.v6.v6library.utils.device.ShuMeiSDKManager;
import cn.v6.v6library.utils.sdkInfo.LDSdkInfo;

import io.reactivex.Observable;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppInfoUtils {

    private static final String TAG = AppInfoUtils.class.getSimpleName();

    /**
     * Single shared instance, never reassigned in this class, so every cache field below lives for
     * the whole process.
     */
    private static AppInfo appInfo = new AppInfo();

    private AppInfoUtils() {
    }

    public static String getMac() {
        return appInfo.getMac();
    }

    /**
     * Reads versionName from PackageManager on every call and returns "" if the lookup fails.
     */
    public static String getAppVersFion() {
        return appInfo.getAppVersionI();
    }

    /**
     * Returns the manifest version code, or 1 when the package lookup throws.
     */
    public static int getAppCode() {
        return appInfo.getAppCodeI();
    }

    public static String getAppName(Context context) {
        int labelRes = 0;
        try {
            // Resolves this package's label resource id and looks up its string; returns null when
            // the package can't be found.
            labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getLanguage() {
        return appInfo.getLanguageI();
    }

    public static String getDeviceVersion() {
        return appInfo.getDeviceVersionI();
    }

    /**
     * Returns a stored debug UUID when one exists, otherwise the cached or persisted UUID; see
     * AppInfo.getUuId.
     */
    public static String getUUID() {
        return appInfo.getUuId();
    }

    /**
     * Always updates the in-memory UUID, but persists it only when no debug UUID is set.
     */
    public static void setUUID(String uuid) {
        appInfo.setUuId(uuid);
    }

    /**
     * Recomputes the wlan0 MAC and writes it through Provider; the in-memory mac cache is left as
     * it was.
     */
    public static void setMACI() {
        appInfo.pushMACI();
    }



    /**
     * Returns the same value as getChannel.
     */
    public static String getCurrentChannel() {
        return appInfo.getChannel();
    }

    public static String getDeviceId() {
        LogUtils.d(TAG, "getDeviceId----" );
        // Delegates to the device-id SDK manager singleton; nothing is cached here.
        return ShuMeiSDKManager.INSTANCE.getDeviceId();
    }

    public static String getAppInfo() {
        // Rebuilds the full pipe-separated info string on each call; any exception while building
        // yields a fixed fallback string.
        return appInfo.getmAppInfo();
    }

    public static String getChannel() {
        return appInfo.getChannel();
    }

    public static String getSystemVersion() {
        LogUtils.e(TAG, "android.os.Build.VERSION.RELEASE----" + android.os.Build.VERSION.RELEASE);
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        LogUtils.e(TAG, "android.os.Build.BRAND----" + android.os.Build.BRAND);
        return android.os.Build.BRAND;
    }

    public static boolean isHuawei() {
        // Case-insensitive comparison of Build.BRAND against a fixed brand name.
        return "Huawei".equalsIgnoreCase(getDeviceBrand());
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(getDeviceBrand());
    }

    /**
     * Compares the given dotted version with the installed one numerically, part by part from the
     * left: the first unequal part decides, and if every part of versionName matches, the result
     * is true. Example: installed "5.10.2" against "5.9" gives true at the second part because 10
     * > 9, and installed "5.9.1" against "5.9" also gives true because extra installed parts are
     * never checked. Every compared part must be an integer, or parseInt throws.
     */
    public static boolean isGreaterOrEqualVersionName(String versionName) {
        String[] arr1 = versionName.split("\\.");
        String[] arr2 = getAppVersFion().split("\\.");
        for(int i = 0; i < arr1.length; i++){
            if(Integer.parseInt(arr2[i]) < Integer.parseInt(arr1[i])){
                return false;
            }else if(Integer.parseInt(arr2[i]) > Integer.parseInt(arr1[i])){
                return true;
            }else if(Integer.parseInt(arr2[i]) == Integer.parseInt(arr1[i])){
                if(i == arr1.length - 1){
                    return true;
                }else{
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * 获取应用包名
     */
    public static String getPackageName() {
        // Reads packageName back from PackageInfo and returns "" if the lookup throws.
        PackageManager pm = ContextHolder.getContext().getPackageManager();
        String versionName = "";
        try {
            PackageInfo packInfo = pm.getPackageInfo(ContextHolder.getContext().getPackageName(), 0);
            versionName = packInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static Observable<String> getOAID() {
        // Only exceptions thrown while building the Observable are caught and replaced by one that
        // emits ""; failures inside the deferred SDK call surface through the Observable instead.
        try {
            return appInfo.getOAID();
        }catch (Throwable e){
            e.printStackTrace();
            return Observable.just("");
        }
    }

    public static String getRealUUId() {
        // Unlike getUUID, ignores the debug override and returns the real cached or persisted
        // UUID.
        return appInfo.getRealUUId();
    }

    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getAndroidId(){
        return appInfo.getAndroid_ID();
    }

    public static String getSrcUserAgent(){
        return appInfo.getSrcUserAgent();
    }

    private static String getIPad() {
        return "2";
    }

    /**
     * Constant placed as the fifth field of the app info string.
     */
    public static String getIPhone() {
        return "3";
    }

    public static String getNumber() {
        return "9339";
    }




    /**
     * Holds the lazily filled caches behind AppInfoUtils; an empty field counts as not yet loaded.
     */
    private static class AppInfo {
        private SharedPreferences sharedPreferences;
        private String mac;
        private String srcUserAgent;
        private String mAppInfo;
        private String debugUUID;
        private String androidId;
        private String uuId;
        private String udid;
        private String imsi;
        private String imei;
        private String oaid;
        
        /**
         * SP_UUID_KEY is both written and read in the preferences file; SP_UUID_KEY2 is only read,
         * from LocalKVDataStore, as a fallback.
         */
        private final String SP_NAME = "v6_uuid_sp";
        private final String SP_UUID_KEY = "key_uuid";
        private final String SP_UUID_KEY2 = "UUID_NAME_V6";
        /**
         * Opens the preferences file on first use and writes with commit, which is synchronous, so
         * the value is stored before returning; the commit result is only logged.
         */
        private void putSpUuid(String uuid) {
            if (sharedPreferences == null) {
                LogUtils.dToFile(TAG, "putSpUuid create sharedPreferences SP_NAME=" + SP_NAME);
                sharedPreferences = ContextHolder.getContext().getSharedPreferences(SP_NAME, 0);
            }
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(SP_UUID_KEY, uuid);
            boolean result = edit.commit();
            String msg = "putSpUuid " + uuid + "key is" + SP_UUID_KEY + "result=" + result;
            LogUtils.dToFile(TAG, msg);
        }

        /**
         * Reads key_uuid from the preferences; when that is empty, falls back to the older key in
         * LocalKVDataStore, using it only if the stored object is a String, so the result is ""
         * when neither holds a value.
         */
        private String getSpUuid() {
            if (sharedPreferences == null) {
                LogUtils.dToFile(TAG, "getSpUuid create sharedPreferences SP_NAME=" + SP_NAME);
                sharedPreferences = ContextHolder.getContext().getSharedPreferences(SP_NAME, 0);
            }
            String uuid = sharedPreferences.getString(SP_UUID_KEY, "");
            LogUtils.dToFile(TAG, "sp read uuid SP_UUID_KEY="+ SP_UUID_KEY +"uuid=" + uuid);
            
            if (TextUtils.isEmpty(uuid)) {
                Object result = LocalKVDataStore.get(SP_UUID_KEY2, "");
                if (result instanceof String) {
                    uuid = (String) result;
                }
                LogUtils.dToFile(TAG, "sp read uuid SP_UUID_KEY2="+ SP_UUID_KEY2 +"uuid=" + uuid);
            }
            return uuid;
        }

        private String getmAppInfo() {
            try {
                return getAppInfoI();
            } catch (Exception e) {
                return "illegal_user";
            }
        }

        /**
         * A non-empty DebugUUID always wins; otherwise the field is filled from storage on first
         * use. An empty stored UUID stays empty, and storage is read again on the next call.
         */
        private String getUuId() {
            String debugUUID = getDebugUUID();
            LogUtils.d(TAG, "appInfo----debugUUID==" + debugUUID);
            if(!TextUtils.isEmpty(debugUUID)) {
                return debugUUID;
            }
            if(TextUtils.isEmpty(uuId)) {
                uuId = getSpUuid();
            }
            return uuId;
        }

        private void setUuId(String uuId) {
            // The field is set before the debug check, so getRealUUId sees the new value even
            // while a debug UUID hides it from getUuId.
            this.uuId = uuId;
            String debugUUID = getDebugUUID();
            LogUtils.d(TAG, "appInfo----debugUUID==" + debugUUID);
            if(!TextUtils.isEmpty(debugUUID)) {
                return;
            }
            LogUtils.dToFile(TAG, "splash  set  uuid");
            putSpUuid(uuId);
        }

        private String getDeviceModelI() {
            return android.os.Build.MODEL;
        }

        private String getAppNameI() {
            return ChannelUtil.getCustomName();
        }

        private String getRealUUId() {
            if(TextUtils.isEmpty(uuId)) {
                uuId = getSpUuid();
            }
            return uuId;
        }

        /**
         * Joins, after the "emo_space_" prefix, version, the emo_m2 value, model, channel, the
         * getIPhone constant, device id, MAC, Android ID, UDID, the emo_oaid_new value, the SDK
         * device id again and OS version, separated by "|" with "||" after the MAC, which leaves
         * an empty field there. Field order and separators define the layout of every produced
         * string. The result is also stored in mAppInfo, but callers rebuild it each time.
         */
        private String getAppInfoI() {
            String os = getOSVersion();
            String currentUid = getCurrentUserNewUA();
            LogUtils.d(TAG, "appInfo=currentUid="+currentUid);
            String emo = LocalKVDataStore.get("emo_m2", "").toString();
            StringBuilder sb = new StringBuilder();
            mAppInfo = sb.append("emo_space_")
                    .append(getAppVersionI())
                    .append("|")
                    .append(emo)
                    .append("|")
                    .append(getDeviceModelI())
                    .append("|")
                    .append(getChannel())
                    .append("|")
                    .append(getIPhone())
                    .append("|")
                    .append(AppInfoUtils.getDeviceId())
                    .append("|")
                    .append(getMac())
                    .append("||")
                    .append(getAndroid_ID())
                    .append("|")
                    .append(getUDID())
                    .append("|")
                    .append(currentUid)
                    .append("|")
                    .append(ShuMeiSDKManager.INSTANCE.getDeviceId())
                    .append("|")
                    .append(os)
                    .toString();
            LogUtils.d(TAG, "appInfo=UA="+mAppInfo);
            return mAppInfo;
        }

        /**
         * 获取当前软件版本号
         */
        private String getAppVersionI() {
            String versionName = "";
            PackageManager pm = ContextHolder.getContext().getPackageManager();

            try {
                PackageInfo packInfo = pm.getPackageInfo(ContextHolder.getContext().getPackageName(), 0);
                versionName = packInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return versionName;
        }

        /**
         * 获取渠道标识
         */
        String getChannel() {
            // Reads the channel from application meta-data; when the key is absent or the package
            // isn't found, returns the fixed default channel.
            ApplicationInfo appInfo = null;
            try {
                appInfo = ContextHolder.getContext().getPackageManager().getApplicationInfo(ContextHolder.getContext().getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData.getString("UMENG_CHANNEL") != null) {
                    return appInfo.metaData.getString("UMENG_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return "101292";
        }

        /**
         * Synchronized on the AppInfo instance; a failed lookup is logged to file and reported as
         * version code 1 rather than 0.
         */
        private synchronized int getAppCodeI() {
            PackageManager pm = ContextHolder.getContext().getPackageManager();
            int versionCode = 0;
            try {
                // 得到该包的 PackageInfo 对象，从中取出版本信息 versionCode
                PackageInfo packInfo = pm.getPackageInfo(ContextHolder.getContext().getPackageName(), 0);
                versionCode = packInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.eToFile(TAG, "getAppCodeI error : " + e.toString());
                versionCode = 1;
            }
            return versionCode;
        }

        /**
         * 获取手机语言
         */
        private String getLanguageI() {
            String locale = Locale.getDefault().getLanguage();
            return locale;
        }

        /**
         * 获取手机CPU架构指令集
         */
        private String getCpuAbiI() {
            return android.os.Build.CPU_ABI;
        }

        /**
         * 获取系统版本
         */
        private String getDeviceVersionI() {

            return android.os.Build.VERSION.RELEASE;
        }

        /**
         * 返回手机MAC地址
         */
        private String getMac() {
            return loadMACI();
        }

        /**
         * Three-level lookup: in-memory mac, then the value stored through Provider, then a fresh
         * wlan0 read that is written back to Provider. An empty result is still assigned to mac,
         * but it fails the isEmpty check, so the next call repeats the lookup.
         */
        private String loadMACI() {
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
            String macI = Provider.readMACI();
            LogUtils.e(TAG, "macI地址2" + macI);
            if (TextUtils.isEmpty(macI)) {
                macI = getMacI();
                LogUtils.e(TAG, "macI地址1" + macI);
                Provider.writeMACI(macI);
            }
            mac = macI;
            LogUtils.e(TAG, "pid=" + android.os.Process.myPid() + " tid=" + android.os.Process.myTid());
            LogUtils.e(TAG, "thread id= " + Thread.currentThread().getId() + " name=" + Thread.currentThread().getName());
            return macI;
        }

        private void pushMACI() {
            final String macI = getMacI();
            LogUtils.e(TAG, "macI地址1" + macI);
            LogUtils.e(TAG, "pid=" + android.os.Process.myPid() + " tid=" + android.os.Process.myTid());
            LogUtils.e(TAG, "thread id= " + Thread.currentThread().getId() + " name=" + Thread.currentThread().getName());
            Provider.writeMACI(macI);
        }

        /**
         * Scans network interfaces for one named wlan0, ignoring case, and formats its hardware
         * address as colon-separated lowercase hex without zero padding. Masking with 0xFF keeps
         * bytes unsigned, so bytes 0x0A and 0xFF become "a:ff" rather than a negative value.
         * Returns "" when wlan0 is absent, has no hardware address, or enumeration throws.
         */
        private String getMacI() {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(Integer.toHexString(b & 0xFF) + ":");
                    }
                    // Drops the trailing colon; a zero-length address leaves the builder empty and
                    // returns "".
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        /**
         * Keeps DebugUUID once it is non-empty; an empty stored value is re-read on each call.
         */
        private String getDebugUUID() {
            if(TextUtils.isEmpty(debugUUID)) {
                debugUUID = (String) LocalKVDataStore.get("DebugUUID", "");
            }
            return debugUUID;
        }

        /**
         * Caches only a non-empty ANDROID_ID read through Settings.System; empty or failed reads
         * return "" and are retried on the next call.
         */
        private String getAndroid_ID() {
            if(!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
            androidId = "";
            try {
                androidId = android.provider.Settings.System.getString(
                        ContextHolder.getContext().getContentResolver(),
                        android.provider.Settings.System.ANDROID_ID);
                LogUtils.e(TAG, "getAndroid_ID() --- " + androidId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return androidId;
        }

        /**
         * Syncs the OpenUDID manager and, only if it then reports initialized, prefixes its id
         * with "Android"; otherwise the result stays "" and is retried on the next call.
         */
        private String getUDID() {
            if(!TextUtils.isEmpty(udid)) {
                return udid;
            }
            udid = "";
            try {
                OpenUDID_manager.sync(ContextHolder.getContext());
                if (OpenUDID_manager.isInitialized()) {
                    udid = "Android" + OpenUDID_manager.getOpenUDID();
                }
                LogUtils.e(TAG, "getUDID() --- " + udid);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return udid;
        }

        /**
         * Checks the in-memory OAID, then the value in LocalKVDataStore, and only then defers to
         * the SDK. The created Observable calls the SDK on each subscription, emits its result
         * once, and saves non-empty ids to storage, where the next call's storage check finds
         * them.
         */
        public Observable<String> getOAID() {
            if(!TextUtils.isEmpty(oaid)) {
                return Observable.just(oaid);
            }
            oaid = getSP_OAID();
            if(!TextUtils.isEmpty(oaid)) {
                return Observable.just(oaid);
            }
            return Observable.create(e -> {
                String id = new LDSdkInfo().getOaid();
                e.onNext(id);
                if (!TextUtils.isEmpty(id)) {
                    saveOAID(id);
                }
            });
        }

        private void saveOAID(String oaid) {
            LogUtils.dToFile(TAG, "写OAID " + oaid + " 到sp");
            LocalKVDataStore.put("v6_oaid", oaid);
        }

        /**
         * Returns null when the stored object isn't a String; callers treat null the same as
         * empty.
         */
        private String getSP_OAID() {
            Object oaid = LocalKVDataStore.get("v6_oaid", "");
            LogUtils.dToFile(TAG, "getSP_OAID = " + oaid);
            if (oaid instanceof String) {
                return (String) oaid;
            } else {
                return null;
            }
        }

        /**
         * Caches the escaped user agent; if building it throws, a fixed error message is cached
         * instead and returned from then on.
         */
        public String getSrcUserAgent() {
            if(!TextUtils.isEmpty(srcUserAgent)) {
                return srcUserAgent;
            }
            srcUserAgent = "";
            try {
                srcUserAgent = getUserAgent();
                LogUtils.d(TAG, "srcUserAgent = " + srcUserAgent);
            } catch (Throwable e) {
                e.printStackTrace();
                srcUserAgent="获取UserAgent出现了错误";
            }
            return srcUserAgent;
        }

        private String getUserAgent() {
            String userAgent = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(ContextHolder.getContext());
                } catch (Exception e) {
                    userAgent = System.getProperty("http.agent");
                }
            } else {
                userAgent = System.getProperty("http.agent");
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        /**
         * Returns the emo_oaid_new value from LocalKVDataStore when it is a non-empty String other
         * than the fixed constant compared here. Otherwise it asks LDSdkInfo for a new id, whose
         * listener stores any non-empty result, and then re-reads the store, so the returned value
         * includes the new id only if the listener has already run.
         */
        private String getCurrentUserNewUA() {
            Object currentUserNewUA;

                currentUserNewUA = LocalKVDataStore.get("emo_oaid_new", "");
                if (!(currentUserNewUA instanceof String) || "".equals(currentUserNewUA) || "00000000-0000-0000-0000-000000000000".equals(currentUserNewUA)){
                    LDSdkInfo ldSdkInfo = new LDSdkInfo();
                    ldSdkInfo.setListener(data -> {
                        if (!"".equals(data)) {
                            LocalKVDataStore.put("emo_oaid_new", data);
                        }
                    });
                    ldSdkInfo.getNewOAID();

                }else {
                    LogUtils.e(TAG, "getCurrentNewUUID-LocalCache() --- " + currentUserNewUA);
                    return (String) currentUserNewUA;
                }
                return LocalKVDataStore.get("emo_oaid_new", "").toString();
        }
    }
}
