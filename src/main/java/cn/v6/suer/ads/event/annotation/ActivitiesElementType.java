/*
 * The two ad element kinds: popup ads and chartlet ads.
 */
package cn.v6.suer.ads.event.annotation;

public enum  ActivitiesElementType {
    POPUP,//弹窗广告
    CHARTLET//贴图广告
}
