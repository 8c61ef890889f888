package cn.v6.v6library.net;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches used by the requests: work on io with results on the main thread, results on
 * the main thread only, or a task run on the main thread.
 */
public class RxSchedulersUtil {

    /**
     * Subscribes (does the work) on io and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelperMain() {
        // When upstream already has a subscribeOn, the one nearest the source wins and this io
        // switch has no effect.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Leaves the upstream's own threads alone and only delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerToMain() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the task on the main thread (posted, also when called from the main thread).
     */
    public static void doOnUiThreadBySubscriber(UITask<?> task) {
        // Posting through observeOn means the task runs later even when called on the main thread.
        // The subscription is not kept, so it cannot be cancelled.
        Observable.just(task)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UITask::doOnUIThread);
    }

    public interface UITask<T> {
        void doOnUIThread();
    }
}
