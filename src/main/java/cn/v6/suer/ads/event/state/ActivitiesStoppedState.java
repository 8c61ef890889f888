/*
 * After a showing ends, nextShow loops back to create under state code 6 when the event's step
 * time is positive. With a step time of zero or less, it destroys instead, which sets state code 7
 * and recycles the machine.
 */
package cn.v6.suer.ads.event.state;

import cn.v6.suer.ads.event.IActivitiesMachine;

/**
 * HostFragment常驻 activities stopped 状态
 *
 */
public class ActivitiesStoppedState extends ActivitiesStateBase {
    public ActivitiesStoppedState(IActivitiesMachine eventMachine) {
        super(eventMachine);
    }

    @Override
    public void display() {
        super.display();
    }

    @Override
    public void nextShow() {
        super.nextShow();
        if (eventMachine.getEvent().getStepTime() > 0) {
            //下一个循环
            eventMachine.setState(6);
            eventMachine.create();
        } else {
            //直接销毁
            destroy();
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        //直接回收
        eventMachine.setState(7);
        eventMachine.recycle();
    }
}
