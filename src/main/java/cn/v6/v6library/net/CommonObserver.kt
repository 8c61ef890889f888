/*
 * An observer whose four callbacks do nothing, so subclasses override only the ones they need.
 */
package cn.v6.v6library.net

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class CommonObserver<T> : Observer<T>{
    override fun onComplete() {
    }

    override fun onError(p0: Throwable) {
    }

    override fun onNext(p0: T & Any) {
    }

    override fun onSubscribe(p0: Disposable) {
    }
}
