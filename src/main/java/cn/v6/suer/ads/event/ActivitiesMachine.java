/*
 * State-pattern controller for one event: every lifecycle call is delegated to the current
 * IActivitiesState, and the states switch the machine by calling setState with a flag constant.
 * The seven state objects are built once per machine and reused, and setState disposes the
 * outgoing state before switching. Machines are pooled in a static singly linked stack of up to
 * MAX_POOL_SIZE entries. obtain pops a machine and resets it to the created state, and recycle
 * pushes it back when the current state allows. Pool pushes, pops and release hold sPoolSync.
 */
package cn.v6.suer.ads.event;

import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.suer.ads.event.state.ActivitiesCreatedState;
import cn.v6.suer.ads.event.state.ActivitiesDestroyedState;
import cn.v6.suer.ads.event.state.ActivitiesDismissedState;
import cn.v6.suer.ads.event.state.ActivitiesDisplayedState;
import cn.v6.suer.ads.event.state.ActivitiesNextShowState;
import cn.v6.suer.ads.event.state.ActivitiesPreparedState;
import cn.v6.suer.ads.event.state.ActivitiesStoppedState;
import cn.v6.suer.ads.event.state.IActivitiesState;
import cn.v6.v6library.utils.LogUtils;

/**
 * 事件逻辑处理器
 */
final class ActivitiesMachine implements IActivitiesMachine {

    private static final String TAG = "ActivitiesMachine";

    private IActivitiesState createState;
    private IActivitiesState prepareState;
    private IActivitiesState displayState;
    private IActivitiesState pauseState;
    private IActivitiesState stopState;
    private IActivitiesState nextShowState;
    private IActivitiesState destroyState;
    /**
     * The current state; it starts as createState and changes only through setState.
     */
    private IActivitiesState state;

    private ActivitiesBean event;

    private static final int MAX_POOL_SIZE = 5;
    /**
     * 因为Machine是一个单链表，当作栈放，LIFO.即通过sPool字段作为链表头，每个Machine的next字段作为链表中连接其他Machine的节点手段
     */
    private ActivitiesMachine next;
    private static ActivitiesMachine sPool;
    private static final Object sPoolSync = new Object();
    private static int sPoolSize;

    /**
     * The constructor wires all states and then runs create on the created state. A pooled machine
     * returned by obtain only switches back to the created state and does not repeat create.
     */
    private ActivitiesMachine() {
        createState = new ActivitiesCreatedState(this);
        prepareState = new ActivitiesPreparedState(this);
        displayState = new ActivitiesDisplayedState(this);
        pauseState = new ActivitiesDismissedState(this);
        stopState = new ActivitiesStoppedState(this);
        nextShowState = new ActivitiesNextShowState(this);
        destroyState = new ActivitiesDestroyedState(this);
        state = createState;
        create();
    }

    @Override
    public void create() {
        state.create();
    }

    @Override
    public void prepare() {
        state.prepare();
    }

    @Override
    public void display() {
        state.display();
    }

    @Override
    public void delayDismiss() {
        state.delayDismiss();
    }

    @Override
    public void pause() {
        state.pause();
    }

    @Override
    public void resume() {
        state.resume();
    }

    @Override
    public void stop() {
        state.stop();
    }

    @Override
    public void nextShow() {
        state.nextShow();
    }

    @Override
    public void destroy() {
        state.destroy();
    }

    @Override
    public void recycle() {
        // The current state decides; a true result pushes the machine into the pool unless it is
        // already in it.
        if (state.recycle()) {
            _recycle();
        }
    }

    @Override
    public boolean cancel(boolean isResetParameter) {
        return state.cancel(isResetParameter);
    }

    @Override
    public void update() {
        state.update();
    }

    @Override
    public IActivitiesState getState(int stateFlag) {
        switch (stateFlag) {
            case CURRENT_STATE_FLAG:
                return state;
            case CREATED_STATE_FLAG:
                return createState;
            case PREPARED_STATE_FLAG:
                return prepareState;
            case DISPLAYED_STATE_FLAG:
                return displayState;
            case DISMISSED_STATE_FLAG:
                return pauseState;
            case STOPPED_STATE_FLAG:
                return stopState;
            case NEXT_SHOW_STATE_FLAG:
                return nextShowState;
            case DESTROYED_STATE_FLAG:
                return destroyState;
            default:
                return null;
        }
    }

    @Override
    public void setState(int stateFlag) {
        // The outgoing state is disposed even when the same flag is set again. An unknown flag
        // makes getState return null, and state becomes null.
        if (state != null) {
            state.dispose();
        }
        state = getState(stateFlag);
    }

    @Override
    public boolean isDisplayState() {
        // Reference comparison against this machine's own displayed-state object.
        return state == displayState;
    }

    @Override
    public boolean isPaused() {
        IActivitiesState currentActivitiesState = getState(CURRENT_STATE_FLAG);
        if (currentActivitiesState != null) {
            return currentActivitiesState.isPaused();
        }
        return false;
    }

    @Override
    public ActivitiesBean getEvent() {
        return event;
    }

    @Override
    public void executeEvent(ActivitiesBean event) {
        // The event is stored before prepare so the prepared state can read it through getEvent.
        this.event = event;
        prepare();
    }

    /**
     * Pops the pool head under the lock, unlinks it and resets it to the created state; when the
     * pool is empty, a new machine is built outside the lock.
     */
    public static ActivitiesMachine obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                LogUtils.dToFile(TAG, "execute eventMachine obtain from sPool " + sPool);
                ActivitiesMachine m = sPool;
                sPool = sPool.next;
                m.next = null;
                m.setState(IActivitiesMachine.CREATED_STATE_FLAG);
                sPoolSize--;
                return m;
            }
        }
        LogUtils.wToFile(TAG, "execute eventMachine obtain from new");
        return new ActivitiesMachine();
    }

    private void _recycle() {
        if (!hasInSPool()) {
            recycleUnchecked();
        }
    }

    /**
     * 是否已在回收池sPool中
     * 遍历一遍链表，池子最多MAX_POOL_SIZE个，效率不会很低
     */
    private boolean hasInSPool() {
        ActivitiesMachine p = sPool;
        if (p == null) {
            return false;
        }
        while (p != null) {
            if (p == this) {
                LogUtils.d(TAG, this + " has been recycled ");
                return true;
            }
            p = p.next;
        }
        return false;
    }

    /**
     * The event is cleared first, so getEvent returns null after recycling even when the pool is
     * full and the machine is not added. The push goes to the stack head; e.g. with a pool of A
     * then B, recycling C gives C, A, B and a size of 3.
     */
    private void recycleUnchecked() {
        LogUtils.d(TAG, "recycleUnchecked,eventName = " + (event != null ? event.getEventName() : "null")
                + "; this = " + this);
        event = null;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                // Checked again under the lock, because linking the head to itself would form a
                // cycle.
                if (sPool == this) {
                    return;
                }
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @SuppressWarnings("unused")
    private void logSpool() {
        ActivitiesMachine p = sPool;
        StringBuilder s = new StringBuilder();
        while (p != null) {
            s.append(p.toString()).append(",");
            p = p.next;
        }
        LogUtils.d(TAG, "sPool : { " + s + "}");
    }

    /**
     * Drops the whole stack and resets the count; the pooled machines themselves are not changed.
     */
    public static void release() {
        synchronized (sPoolSync) {
            sPool = null;
            sPoolSize = 0;
        }
    }

}
