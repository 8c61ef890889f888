package cn.v6.suer.ads.event.state;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The disposables of one activity state; CompositeDisposable is final, so it is held here.
 */
public class ActivitiesCompositeDisposable {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Once dispose() has run, any disposable added here is disposed at once.
     */
    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * A disposed holder cannot be reused; later adds are disposed straight away.
     */
    public void dispose() {
        disposables.dispose();
    }

    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
