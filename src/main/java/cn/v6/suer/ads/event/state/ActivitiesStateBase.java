/*
 * Gives every state a default behaviour that subclasses override step by step, usually calling
 * super first so the pause flag stays current. Most operations just clear the pause flag. create
 * and prepare also set state codes 1 and 2, pause sets the flag, and cancel moves the machine to
 * state code 7 and recycles it. Rx disposables are collected lazily in one composite and released
 * together by dispose.
 */
package cn.v6.suer.ads.event.state;

import cn.v6.suer.ads.event.IActivitiesMachine;
import cn.v6.v6library.utils.LogUtils;

import io.reactivex.disposables.Disposable;

/**
 * HostFragment常驻 activity 状态基类
 *
 */
public class ActivitiesStateBase implements IActivitiesState {
    /**
     * Uses the runtime class name, so log lines from each subclass carry that subclass's name.
     */
    final String TAG = getClass().getSimpleName();
    IActivitiesMachine eventMachine;
    //是否暂停
    protected boolean isPaused;
    //统一dispose
    private ActivitiesCompositeDisposable compositeDisposable;

    ActivitiesStateBase(IActivitiesMachine eventMachine) {
        this.eventMachine = eventMachine;
    }

    @Override
    public void create() {
        eventMachine.setState(1);
        isPaused = false;
    }

    @Override
    public void prepare() {
        eventMachine.setState(2);
        isPaused = false;
    }

    @Override
    public void display() {
        //默认是可以显示 activity 的
        isPaused = false;
    }

    @Override
    public void delayDismiss() {
        isPaused = false;
    }

    @Override
    public void pause() {
        LogUtils.d(TAG, "pause");
        this.isPaused = true;
    }

    @Override
    public void stop() {
        isPaused = false;
    }

    @Override
    public void nextShow() {
        isPaused = false;
    }

    @Override
    public void destroy() {
        isPaused = false;
    }

    @Override
    public boolean recycle() {
        isPaused = false;
        // The default recycle does no work beyond clearing the flag and reports false.
        return false;
    }

    @Override
    public boolean cancel(boolean userInvoke) {
        // 这里默认实现是直接跳到 recycle state，
        // 由具体state类来判断是否需要更改这个行为
        isPaused = false;
        eventMachine.setState(7);
        eventMachine.recycle();
        // Reports true after handing the machine to recycle.
        return true;
    }

    @Override
    public void resume() {
        LogUtils.d(TAG, "resume");
        isPaused = false;
    }

    @Override
    public void update() {
        isPaused = false;
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public void dispose() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            // Nulling the composite after disposal means a later addDispose starts a fresh
            // composite instead of adding to a disposed one.
            compositeDisposable = null;
        }
    }

    void addDispose(Disposable disposable) {
        // The composite is created on first use, so a state that never adds a disposable never
        // allocates one.
        if (compositeDisposable == null) {
            compositeDisposable = new ActivitiesCompositeDisposable();
        }

        compositeDisposable.add(disposable);
    }

}
