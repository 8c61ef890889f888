/*
 * Declares the steps each event state answers to, from create through display, pause and resume to
 * destroy, recycle and cancel, plus a pause query and disposal.
 */
package cn.v6.suer.ads.event.state;

import java.io.Serializable;

/**
 * HostFragment常驻 Activities每个状态的处理
 *
 */
public interface IActivitiesState extends Serializable {
    void create();

    void prepare();

    void display();

    void delayDismiss();

    void pause();

    void update();

    void stop();

    void nextShow();

    void destroy();

    boolean recycle();

    boolean cancel(boolean userInvoke);

    void resume();

    boolean isPaused();

    void dispose();
}
