package cn.v6.v6library.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Splits a request's errors in two: a ServerException (the server answered a flag other than
 * "001") goes to onServerError with its flag and message, anything else (network, parsing) to
 * onSystemError. The subscription is kept in mDisposable so subclasses can cancel it.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    protected Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so a subclass can dispose of the request and stop further callbacks.
        mDisposable = d;
    }

    @Override
    public void onError(Throwable e) {
        // The code is the reply's flag. The message is its content, empty when there was none.
        if (e instanceof ServerException) {
            onServerError(((ServerException) e).getErrorCode(), e.getMessage());
        } else {
            onSystemError(e);
        }
    }

    /**
     * Nothing to do; results arrive through onNext.
     */
    @Override
    public void onComplete() {
    }

    public abstract void onServerError(String code, String msg);

    public abstract void onSystemError(Throwable e);
}
