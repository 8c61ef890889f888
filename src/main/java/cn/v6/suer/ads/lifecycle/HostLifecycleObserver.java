/*
 * Callbacks a subscribed host page fires as its own lifecycle changes.
 */
package cn.v6.suer.ads.lifecycle;

/**
 * 活动管理类管理的Fragment
 * 生命周期变化，Activity的 trigger管理类
 *
 */
public interface HostLifecycleObserver {
    void onDestroy();

    void onCreate();

    void onResume();

    void onPause();

    void onStop();
}
