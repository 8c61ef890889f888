/*
 * Shows a prepared event and wires the dialog callbacks that move the machine onward. display
 * first checks the global popup switch, then shows a popup through a dialog listener or a chartlet
 * directly. For popups, the listener counts the group on show. Once the page has loaded, it
 * records a per-user popup count and asks for a delayed dismissal. On dismiss, it destroys or
 * stops the machine depending on the pause flag. pause cancels the event in the executor, and
 * cancel either closes the dialog and recycles or only marks the event invalid.
 */
package cn.v6.suer.ads.event.state;

import cn.v6.suer.ads.data.AdSp;
import cn.v6.suer.ads.event.ActivitiesDisplayUtil;
import cn.v6.suer.ads.event.ActivitiesExecutor;
import cn.v6.suer.ads.event.IActivitiesMachine;
import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;
import cn.v6.suer.ads.manager.AdSystem;
import cn.v6.suer.ads.manager.AdsConfig;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UserInfoUtils;
import cn.v6.v6library.webview.V6DialogStatusListener;

/**
 * HostFragment常驻 activities prepared 状态
 *
 */
public class ActivitiesPreparedState extends ActivitiesStateBase {
    public ActivitiesPreparedState(IActivitiesMachine eventMachine) {
        super(eventMachine);
    }

    @Override
    public void display() {
        super.display();
        LogUtils.dToFile(TAG, "display... AdsConfig isAllowShowPop = " + AdsConfig.getInstance().isAllowShowPop());
        // When the switch is off, the event is not shown at all and the machine goes straight to
        // state code 4 and stop, the same path as a normal dismissal.
        if (!AdsConfig.getInstance().isAllowShowPop()) {
            LogUtils.dToFile(TAG, "AdsConfig 此时不允许显示弹窗");
            eventMachine.setState(4);
            eventMachine.stop();
            return;
        }

        ActivitiesBean event = eventMachine.getEvent();
        V6DialogStatusListener v6DialogStatusListener = new V6DialogStatusListener() {

            // Keeps the load-finished work to once per showing. It is reset on show and on
            // dismiss, so the next showing counts again.
            private boolean hasLoadUrlFinished = false;

            @Override
            public void onShow() {
                hasLoadUrlFinished = false;

                if (event != null) {
                    countGroupPopNum(event);
                }
            }

            @Override
            public void onDismiss() {
                hasLoadUrlFinished = false;

                // Which path runs depends on the machine's pause flag at the moment of dismissal:
                // state code 5 and destroy when paused, state code 4 and stop otherwise.
                if (eventMachine.isPaused()) {
                    //如果 Presenter 是 pause 状态，则先不消耗该 Presenter
                    eventMachine.setState(5);
                    eventMachine.destroy();
                } else {
                    eventMachine.setState(4);
                    eventMachine.stop();
                }
            }

            @Override
            public void onLoadUrlFinished() {
                if (hasLoadUrlFinished) {
                    return;
                }

                LogUtils.wToFile(TAG + ", onLoadUrlFinished");

                // The key is the event name followed by the logged-in user id, so each user keeps
                // a separate count per event; for example, a stored 2 becomes 3.
                int newPopupCount = AdSp.getPopupCount(event.getEventName() + UserInfoUtils.getLoginUID()) + 1;

                AdSp.putPopupCount(event.getEventName() + UserInfoUtils.getLoginUID(), newPopupCount);

                // The machine reaches state code 3 and the dismissal timer only after the page has
                // loaded; a load error leaves the state unchanged.
                eventMachine.setState(3);
                eventMachine.delayDismiss();

                hasLoadUrlFinished = true;
            }

            @Override
            public void onLoadUrlError() {
                //do nothing
            }
        };

        // Types other than POPUP and CHARTLET show nothing and leave the state as it is. Chartlets
        // get no listener, so none of the callbacks above run for them.
        switch (event.getType()) {
            case POPUP:
                ActivitiesDisplayUtil.showPopup(eventMachine, v6DialogStatusListener);
                break;

            case CHARTLET:
                ActivitiesDisplayUtil.showChartlet(event);
                break;

            default:
                break;
        }
    }

    private void countGroupPopNum(ActivitiesBean event) {
        SubscribePageInfo subscribePageInfo = AdSystem.getInstance().getSubscribePageInfo(event.getPageClass(), event.getPageHashcode());

        if (subscribePageInfo != null) {
            // The returned count is only logged; nothing else in this method uses it. A page with
            // no subscribe info is only logged as well.
            int groupCount = subscribePageInfo.popActivitiesGroupCount(event.getGroup());

            LogUtils.dToFile(TAG, "countGroupPopNum group = " + event.getGroup() + "; groupCount = " + groupCount);
        } else {
            LogUtils.dToFile(TAG, "countGroupPopNum getPageInfo is null");
        }
    }

    @Override
    public void pause() {
        // Besides setting the pause flag, pausing in this state cancels the current event in the
        // executor, passing true as the second argument.
        super.pause();

        //取消当前事件
        ActivitiesExecutor.getInstance().cancel(eventMachine.getEvent(), true);
    }

    @Override
    public boolean cancel(boolean userInvoke) {
        // A user cancel closes the dialog and runs the base cancel, which sets state code 7,
        // recycles and returns true. Any other cancel only invalidates the event and returns
        // false, leaving the state unchanged.
        if (userInvoke) {
            //取消直接销毁
            ActivitiesDisplayUtil.cancelDialog(eventMachine.getEvent());
            //直接移到 recycle state
            return super.cancel(true);
        } else {
            //先置为无效
            ActivitiesBean event = eventMachine.getEvent();
            if (event != null) {
                event.invalid();
            }

            return false;
        }
    }


}
