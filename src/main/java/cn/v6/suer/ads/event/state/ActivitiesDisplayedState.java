/*
 * Handles a popup that is on screen. delayDismiss starts a one-second countdown of the event's
 * show time and closes the dialog through ActivitiesDisplayUtil when it ends. timeLeft records the
 * last tick, so pause can drop the timer and resume can restart it with the seconds that were
 * left.
 */
package cn.v6.suer.ads.event.state;

import cn.v6.suer.ads.event.ActivitiesDisplayUtil;
import cn.v6.suer.ads.event.IActivitiesMachine;
import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.v6library.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class ActivitiesDisplayedState extends ActivitiesStateBase {

    /**
     * Seconds left before auto-dismiss; 0 when no countdown has run or the last one has finished.
     */
    private long timeLeft;

    public ActivitiesDisplayedState(IActivitiesMachine eventMachine) {
        super(eventMachine);
    }

    @Override
    public void pause() {
        super.pause();
        if (timeLeft > 0) {
            dispose();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (timeLeft > 0 && eventMachine.getEvent() != null) {
            delayDismissInternal(eventMachine.getEvent(), timeLeft);
        }
    }

    @Override
    public void delayDismiss() {
        super.delayDismiss();
        ActivitiesBean event = eventMachine.getEvent();
        if (event != null) {
            long showTime = event.getShowTime();
            // A show time of 0 or less leaves the popup open until it is cancelled.
            if (showTime > 0) {
                delayDismissInternal(event, showTime);
            }
        }

    }

    @Override
    public boolean cancel(boolean mayCancelIfRunning) {
        // An active cancel closes the dialog and defers to the base cancel. Otherwise the event is
        // only marked invalid, the dialog is not closed here, and false is returned.
        if (mayCancelIfRunning) {
            //主动取消
            ActivitiesDisplayUtil.cancelDialog(eventMachine.getEvent());
            return super.cancel(true);
        }
        ActivitiesBean event = eventMachine.getEvent();
        if (event != null) {
            event.invalid();
            return false;
        }
        return false;
    }

    private void delayDismissInternal(ActivitiesBean event, long delayTime) {
        // Same countdown shape as the display delay: a show time of 5 emits 5 down to 1, one
        // second apart. Completion on the main thread then resets timeLeft and closes the dialog.
        Disposable subscribe = Observable.interval(0, 1, TimeUnit.SECONDS).take(delayTime, TimeUnit.SECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return delayTime - aLong;
            }
        }).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long leftTime) throws Exception {
                timeLeft = leftTime;
                LogUtils.d(TAG, " delay to dismiss count down time: " + leftTime);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                timeLeft = 0;
                ActivitiesDisplayUtil.cancelDialog(event);
            }
        }).subscribe();
        addDispose(subscribe);
    }
}
