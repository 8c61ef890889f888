/*
 * Unwraps HttpContentBean responses: each item passes its content to onSucceed and each error goes
 * to onFailed, and both paths then dispose the observer.
 */
package cn.v6.v6library.net

import cn.v6.v6library.bean.HttpContentBean

import io.reactivex.observers.DisposableObserver

/**
 *
 * @Description: 统一处理 HttpContentBean
 */
abstract class CommonObserverV3<T> : DisposableObserver<HttpContentBean<T>>() {

    override fun onNext(t: HttpContentBean<T>) {
        onSucceed(t.content)
        // Disposing here means that no emission after the first reaches onSucceed.
        onComplete()
    }

    override fun onError(e: Throwable) {
        onFailed(e)
        onComplete()
    }

    override fun onComplete() {
        dispose()
    }

    abstract fun onSucceed(content: T?)

    open fun onFailed(e: Throwable) {

    }
}
