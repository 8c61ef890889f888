package cn.v6.v6library.net;

/**
 * A request callback the caller can cancel; after cancel() no result reaches it.
 */
public interface Cancelable<T> {
    /**
     * T is only the result type; this interface takes no result itself.
     */
    void cancel();
}
