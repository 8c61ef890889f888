/*
 * Final state: cancelling always reports success, and recycling drops the machine's event from the
 * ActivitiesExecutor, returning true even when there is no machine.
 */
package cn.v6.suer.ads.event.state;

import cn.v6.suer.ads.event.ActivitiesExecutor;
import cn.v6.suer.ads.event.IActivitiesMachine;

public class ActivitiesDestroyedState extends ActivitiesStateBase {

    public ActivitiesDestroyedState(IActivitiesMachine eventMachine) {
        super(eventMachine);
    }

    @Override
    public boolean cancel(boolean mayCancelIfRunning) {
        return true;
    }

    @Override
    public boolean recycle() {
        if (eventMachine != null) {
             ActivitiesExecutor.getInstance().remove(eventMachine.getEvent());
        }
        return true;
    }
}
