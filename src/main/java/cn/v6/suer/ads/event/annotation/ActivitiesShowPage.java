/*
 * Runtime annotation for a page class that declares which ad element kinds it subscribes to, its
 * page category, and optional user and room types.
 */
package cn.v6.suer.ads.event.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 活动页面注解
 * 比如Activity
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ActivitiesShowPage {
    ActivitiesElementType[] subscribeType();//订阅类型,比如弹窗广告

    /**
     * The default 0 matches none of the USER_TYPE or ROOM_TYPE constants, which start at 1.
     */
    int userType() default 0;//用户类型

    int roomType() default 0;//房间类型,视频秀场,视频直播

    ActivitiesPageType page();//页面类型,首页相关的页面,房间相关的房间页面

}
