/*
 * Contract for rules that filter a raw list into activity beans for a given subscribed page and
 * page class.
 */
package cn.v6.suer.ads.event.rules;

import cn.v6.suer.ads.event.bean.ActivitiesBean;
import cn.v6.suer.ads.event.bean.SubscribePageInfo;

import java.util.List;

public interface IActivitiesRule<T,S extends ActivitiesBean> {

    List<S> match(SubscribePageInfo subscribePageInfo, List<T> originList, String pageClass);

}
