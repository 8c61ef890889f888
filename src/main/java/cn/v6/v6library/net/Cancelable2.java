package cn.v6.v6library.net;

/**
 * A cancelable request callback that also takes the parsed result.
 */
public interface Cancelable2<T> {
    void cancel();

    /**
     * Gets the parsed reply; cancel() lets the caller abandon the request.
     */
    void onSuccess(T t);
}
