package cn.v6.suer.ads.event;

import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.suer.ads.event.state.IActivitiesState;

import java.io.Serializable;

/**
 * 事件逻辑处理器
 * 包括弹窗、悬浮块、活动入口
 */
public interface IActivitiesMachine extends Serializable {

    /**
     * 当前状态标记
     */
    int CURRENT_STATE_FLAG = 0;

    /**
     * 创建事件处理状态
     */
    int CREATED_STATE_FLAG = 1;

    /**
     * 事件解析处理状态
     */
    int PREPARED_STATE_FLAG = 2;

    /**
     * 事件展示处理状态
     */
    int DISPLAYED_STATE_FLAG = 3;

    /**
     * 事件消失处理状态
     */
    int DISMISSED_STATE_FLAG = 4;

    /**
     * 事件停止状态
     */
    int STOPPED_STATE_FLAG = 5;

    /**
     * 下次继续执行事件状态
     */
    int NEXT_SHOW_STATE_FLAG = 6;

    /**
     * 事件销毁状态
     */
    int DESTROYED_STATE_FLAG = 7;

    /**
     * 进入创建事件状态
     */
    void create();

    /**
     * 进入准备事件状态
     */
    void prepare();

    /**
     * 进入展示事件状态
     */
    void display();

    /**
     * 进入延迟事件状态
     */
    void delayDismiss();

    /**
     * 进入暂停事件状态
     */
    void pause();

    /**
     * 恢复事件
     */
    void resume();

    /**
     * 进入停止事件状态
     */
    void stop();

    /**
     * 进入下次执行事件状态
     */
    void nextShow();

    /**
     * 进入销毁事件状态
     */
    void destroy();

    /**
     * 通知Machine回收，由当前状态决定是否真正回收
     */
    void recycle();

    /**
     * 取消事件
     *
     * @return 是否可以销毁
     */
    boolean cancel(boolean isResetParameter);

    /**
     * 更新事件
     */
    void update();

    /**
     * 获取特定状态
     *
     * @param stateFlag 状态标识
     * @return 状态
     */
    IActivitiesState getState(int stateFlag);

    /**
     * 设置特定状态
     *
     * @param status 状态标识
     */
    void setState(int status);

    /**
     * 是否是展示该事件状态
     */
    boolean isDisplayState();

    /**
     * 当前事件是否有被暂停过
     */
    boolean isPaused();

    /**
     * 获取事件
     */
    ActivitiesBean getEvent();

    /**
     * 执行事件
     */
    void executeEvent(ActivitiesBean event);
}
