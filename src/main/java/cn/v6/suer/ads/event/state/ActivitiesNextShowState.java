/*
 * On create, copies the event's step time into its next delay time, sets state code 1 and asks the
 * machine to prepare, starting another showing round.
 */
package cn.v6.suer.ads.event.state;

import cn.v6.suer.ads.event.IActivitiesMachine;

/**
 * HostFragment常驻 activities next show 状态
 *
 */
public class ActivitiesNextShowState extends ActivitiesStateBase {
    public ActivitiesNextShowState(IActivitiesMachine eventMachine) {
        super(eventMachine);
    }

    @Override
    public void create() {
        super.create();
        long delayTime = eventMachine.getEvent().getStepTime();
        eventMachine.getEvent().setNextDelayTime(delayTime);
        eventMachine.setState(1);
        eventMachine.prepare();
    }
}
