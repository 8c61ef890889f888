package cn.v6.suer.ads.event;

import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;

import java.util.List;

/**
 * 长连接/http请求回来的事件
 * 执行器
 */
public interface IActivitiesExecutor {

    /**
     * 执行事件，比如弹窗etc
     */
    <T extends ActivitiesBean> void execute(List<T> events, SubscribePageInfo pageInfo);

    /**
     * 更新事件
     */
    <T extends ActivitiesBean> void update(T event);

    /**
     * 移除事件对应的Machine
     */
    <T extends ActivitiesBean> void remove(T event);
}
