/*
 * Singleton entry point to the ad event system. It keeps the app's own activities on a stack
 * through lifecycle callbacks and releases the activities manager when the last one is destroyed.
 * init and release toggle a static flag, so init does its work once until the next release. Host
 * banners are subscribed by attaching an observer that forwards their lifecycle to
 * AdsActivitiesManager, keyed by banner class and hash code. A list holds the banners currently
 * resumed for lookup. Other static methods pass data requests to the manager or send a socket
 * command.
 */
package cn.v6.suer.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.v6.sixrooms.ads.data.convert.RequestAdsSocketDataConverter;
import cn.v6.suer.ads.event.annotation.ActivitiesPageType;
import cn.v6.suer.ads.event.annotation.SubscribeAnnProcessor;
import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;
import cn.v6.suer.ads.lifecycle.HostLifecycleObserver;
import cn.v6.suer.ads.lifecycle.WebViewBanner;
import cn.v6.v6library.socket.TcpPipeBus;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.webview.PopupWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class AdSystem {
    private static final String TAG = AdSystem.class.getSimpleName();

    private static volatile AdSystem instance;

    /**
     * Set after initInternal runs and cleared by release, so init does its work again once all
     * tracked activities have been destroyed.
     */
    private static boolean hasInit;

    // webView 复用
    private static HashMap<String, PopupWebView> popupWebViews = new HashMap<>();

    private Application.ActivityLifecycleCallbacks activityLifeCycleCallbacks;

    //当前App 显示的Activity;
    private Stack<Activity> activityStack = new Stack<>();

    /**
     * Keyed by the banner's class name followed by its hash code. Entries are added on subscribe
     * and removed on the banner's destroy or on an outside unsubscribe.
     */
    private HashMap<String, WebViewBanner> lifecycleObserverHashMap = new HashMap<>();
    /**
     * Banners currently between resume and pause; getSubscribeFragment searches only this list.
     */
    private ArrayList<WebViewBanner> subscribeWebViewBannerList = new ArrayList<>();

    public static HashMap<String, PopupWebView> getPopupWebViews() {
        return popupWebViews;
    }

    private AdSystem() {
        //do nothing
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is built even when
     * threads race on first use.
     */
    public static AdSystem getInstance() {
        if (instance == null) {
            synchronized (AdSystem.class) {
                if (instance == null) {
                    instance = new AdSystem();
                }
            }
        }
        return instance;
    }

    public static void init() {
        LogUtils.wToFile(TAG + " : " + "AdSystem init hasInit = " + hasInit);
        // Repeated calls return early until release clears the flag.
        if (hasInit) {
            return;
        }
        AdSystem.getInstance().initInternal();
        hasInit = true;
    }

    public static void registerActivityLifeCycle(Application application) {
        AdSystem.getInstance().registerActivityLifeCycleInternal(application);
    }

    private void registerActivityLifeCycleInternal(Application application) {
        application.registerActivityLifecycleCallbacks(activityLifeCycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            /**
             * 装进Stack集合中
             */
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (isMatchedActivity(activity)) {
                    LogUtils.d(TAG, "matched activity!!!");
                    activityStack.push(activity);
                }

                LogUtils.wToFile(TAG + " : " + activity + " onActivityCreated");
            }

            private boolean isMatchedActivity(Activity activity) {
                if (activity != null) {
                    String className = activity.getComponentName().getClassName();
                    LogUtils.d(TAG, "isMatchedActivity   className = " + className);
                    // Matching is a substring test on the full component class name, so any
                    // activity whose class name contains that text is tracked.
                    return className.contains("cn.v6");
                }
                return false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.wToFile(TAG + " : " + activity + " onActivityStarted");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.wToFile(TAG + " : " + activity + " onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.wToFile(TAG + " : " + activity + " onActivityPaused");
                // Every paused activity, matched or not, has its annotated type worked out and
                // passed to the manager.
                int newActivitiesType = SubscribeAnnProcessor.proceedActivitiesPause(activity.getClass());
                AdsActivitiesManager.getInstance().setPausePreActivityType(newActivitiesType);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.wToFile(TAG + " : " + activity + " onActivityStopped");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // do nothing
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.wToFile(TAG + " : " + activity + " onActivityDestroyed");
                /**
                 * 直到Activity的所有页面都从Stack移除时，才代表App退出
                 */
                if (isMatchedActivity(activity)) {
                    // An activity that was never pushed is simply not found by remove, so
                    // unmatched or untracked activities never trigger a release.
                    activityStack.remove(activity);

                    LogUtils.wToFile(TAG + " : " + "activityStack size = " + activityStack.size() + " onActivityDestroyed");
                    // Destroying the last tracked activity releases the manager and clears the
                    // init flag.
                    if (activityStack.size() == 0) {
                        AdSystem.release();
                    }
                }
            }
        });
    }

    /**
     * 初始化
     */
    private void initInternal() {
        LogUtils.wToFile(TAG + " : " + "this = " + this);
        AdsActivitiesManager.getInstance().init();
    }

    public static void release() {
        LogUtils.wToFile(TAG + " : " + "AdSystem release");
        AdSystem.getInstance().releaseInternal();
    }

    private void releaseInternal() {
        AdsActivitiesManager.getInstance().release();
        // Clearing the flag lets a later init initialise the manager again.
        hasInit = false;
    }

    /**
     * 订阅WebView对象 create
     *
     * @param pageType      活动页面位置 @ActivitiesPageType
     */
    public static void subscribe(WebViewBanner webViewBanner, int liveType, ActivitiesPageType pageType) {
        // Passes true for landscape, the live type as the room type and 0 as the chat type.
        AdSystem.getInstance().subscribeInternal(webViewBanner, true, liveType, 0, pageType);
    }

    /**
     * 订阅WebView对象 create
     *
     * @param pageType      活动页面位置 @ActivitiesPageType
     */
    public static void subscribe(int uChatType, int roomType, WebViewBanner webViewBanner, ActivitiesPageType pageType) {
        // The chat type comes first in this overload's parameters but is passed after the room
        // type internally.
        AdSystem.getInstance().subscribeInternal(webViewBanner, true, roomType, uChatType, pageType);
    }

    /**
     * 订阅WebView对象 create
     *
     * @param pageType      活动页面位置 @ActivitiesPageType
     */
    public static void subscribe(WebViewBanner webViewBanner, ActivitiesPageType pageType) {
        // Room and chat types are both 0 here.
        AdSystem.getInstance().subscribeInternal(webViewBanner, true, 0, 0, pageType);
    }

    /**
     * 订阅WebView对象 create
     *
     * @param pageType      活动页面位置 @ActivitiesPageType
     */
    public static void subscribe(WebViewBanner webViewBanner, boolean isLandscape, ActivitiesPageType pageType) {
        AdSystem.getInstance().subscribeInternal(webViewBanner, isLandscape, 0, 0, pageType);
    }

    private void subscribeInternal(WebViewBanner webViewBanner, boolean isLandscape, int roomType, int uChatType, ActivitiesPageType pageType) {
        //保存 Presenter 实例
        Class clazz = webViewBanner.getClass();
        final Class webViewBannerClazz = clazz;
        // All three class variables hold the banner's runtime class, so every manager call made
        // from the observer uses the same class-and-hash-code key.
        Class<?> finalActivityClazz = clazz;
        webViewBanner.setHostLifecycleObserver(new HostLifecycleObserver() {
            @Override
            public void onDestroy() {
                // The manager is told about the destroy before the banner's map entry is removed.
                AdsActivitiesManager.getInstance().onPageDestroy(webViewBannerClazz, webViewBanner.hashCode());
                // webViewBanner 解订阅
                cancelSubscribeInternal(webViewBanner);
            }

            @Override
            public void onCreate() {
                AdsActivitiesManager.getInstance().onPageCreate(webViewBannerClazz, webViewBanner.hashCode(), roomType, uChatType, pageType);
            }

            @Override
            public void onResume() {
                // The contains check keeps a banner from being listed twice across repeated
                // resumes.
                if (!subscribeWebViewBannerList.contains(webViewBanner)) {
                    subscribeWebViewBannerList.add(webViewBanner);
                }

                AdsActivitiesManager.getInstance().onPageResume(finalActivityClazz, webViewBanner.hashCode());
            }

            @Override
            public void onPause() {
                // The banner leaves the resumed list before the manager handles the pause, so a
                // lookup made during that handling no longer finds it.
                subscribeWebViewBannerList.remove(webViewBanner);

                AdsActivitiesManager.getInstance().onPagePause(finalActivityClazz, webViewBanner.hashCode());
            }

            @Override
            public void onStop() {
                // Stop is forwarded without the page's class or hash code.
                AdsActivitiesManager.getInstance().onPageStop();
            }
        });

        // Subscribing the same banner again overwrites its entry under the same key.
        lifecycleObserverHashMap.put(clazz.getName() + webViewBanner.hashCode(), webViewBanner);
    }

    private void cancelSubscribeInternal(WebViewBanner webViewBanner) {
        Class clazz = webViewBanner.getClass();
        // The entry is removed only when one is present under the class-name-plus-hash key.
        if (lifecycleObserverHashMap.get(clazz.getName() + webViewBanner.hashCode()) != null) {
            lifecycleObserverHashMap.remove(clazz.getName() + webViewBanner.hashCode());
        }
    }

    /**
     * 主动调用取消订阅，直接执行页面的 onPause(),onDestroy()生命周期方法
     */
    public static void cancelSubscribeFromOut(WebViewBanner webViewBanner) {
        // Unlike the observer's destroy path, this sends the manager a pause and then a destroy,
        // and it leaves the banner in the resumed list.
        AdSystem.getInstance().cancelSubscribeInternal(webViewBanner);
        //主动取消，则直接执行 publisher 的 onDestroy
        AdsActivitiesManager.getInstance().onPagePause(webViewBanner.getClass(), webViewBanner.hashCode());
        AdsActivitiesManager.getInstance().onPageDestroy(webViewBanner.getClass(), webViewBanner.hashCode());
    }

    public WebViewBanner getSubscribeFragment(Class<?> activityClass, int subscribeHashCode) {
        LogUtils.wToFile(TAG + " getSubscribeFragment : " + this.subscribeWebViewBannerList);
        // Matching requires the exact runtime class and the same hash code. It returns null when
        // the list is empty or nothing matches.
        if (subscribeWebViewBannerList != null && subscribeWebViewBannerList.size() > 0) {
            for (WebViewBanner webViewBanner : subscribeWebViewBannerList) {
                if (webViewBanner.getClass() == activityClass && webViewBanner.hashCode() == subscribeHashCode) {
                    return webViewBanner;
                }
            }
        }

        return null;
    }

    /**
     * 初始化activities数据
     *
     */
    public void initData() {
        LogUtils.wToFile(TAG + " : " + "initData");
        AdsActivitiesManager.getInstance().initData();
    }

    public static boolean isHasInit() {
        return hasInit;
    }

    public SubscribePageInfo getSubscribePageInfo(Class<?> activityClass, int subscribeHashCode) {
        return AdsActivitiesManager.getInstance().getSubscribePageInfo(activityClass, subscribeHashCode);
    }

    public static void getActivitiesHttpData(String trigger) {
        // Asks the manager to reset user level data with both flags false.
        AdsActivitiesManager.getInstance().resetUserLevelData(false, false);
    }

    public static void getActivitiesSocketData(String rUid, String prerid, String isJoinRoom) {
        LogUtils.dToFile(TAG, "getActivitiesSocketData rUid = " + rUid + "; typeId = " + prerid + "; init = " + isJoinRoom);

        // The command goes through the shared TCP bus. The response message is only logged at
        // error level, and a failure prints its stack trace.
        TcpPipeBus.getInstance()
                .sendTcpCmd(new RequestAdsSocketDataConverter(rUid, prerid, isJoinRoom))
                .subscribe(response -> LogUtils.e("getActivitiesSocketData", response.getMsg()),
                        Throwable::printStackTrace);
    }

    public void removePageEvent(ActivitiesBean activitiesBean) {
        AdsActivitiesManager.getInstance().removePageEvent(activitiesBean);
    }
}
