/*
 * Forwards host lifecycle calls to an optional observer. Each method does nothing until an
 * observer is set, and setting null stops forwarding.
 */
package cn.v6.suer.ads.lifecycle

open class WebViewBanner {
    companion object {
        /**
         * Mutable and shared by every instance, because it lives in the companion object.
         */
        var TAG = "WebViewBanner"
    }

     var mHostLifecycleObserver: HostLifecycleObserver? = null

    fun onDestroy() {

        mHostLifecycleObserver?.onDestroy()
    }

    fun onCreate() {
        mHostLifecycleObserver?.onCreate()
    }

    fun onResume() {
        mHostLifecycleObserver?.onResume()
    }

    fun onPause() {
        mHostLifecycleObserver?.onPause()
    }

    fun onStop() {
        mHostLifecycleObserver?.onStop()
    }

    fun setHostLifecycleObserver(hostLifecycleObserver: HostLifecycleObserver?) {
        mHostLifecycleObserver = hostLifecycleObserver
    }
}
