package com.common.bus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that hands each value to {@link #onTake(Object)} and each error to
 * {@link #onThrowable(Throwable)}.
 */
public abstract class FilterTakeObserver<T> implements Observer<T> {

    /**
     * The disposable is kept from onSubscribe so a subclass can end the subscription itself, for
     * example from onTake.
     */
    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        onTake(t);
    }

    @Override
    public void onError(Throwable e) {
        onThrowable(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onTake(T t);

    /**
     * The default only prints the trace. After onError the stream has ended and onTake is never
     * called again.
     */
    public void onThrowable(Throwable throwable) {
        throwable.printStackTrace();
    }
}
