/*
 * Runtime marker for activity classes whose launch skips the previous activity's pause callbacks,
 * carrying an integer mode that SubscribeAnnProcessor.proceedActivitiesPause reads back.
 */
package cn.v6.suer.ads.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 某些指定的Activity, 其启动之前的Activity生命周期不会执行,如果需要做此类activity的拦截器
 * 可以对需要拦截的activity加此注解.
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedPausedActivity {
    /**
     * That reader also returns 0 for classes without this annotation, so a result of 0 does not
     * tell the two cases apart.
     */
    int type();//0: 本身为一个栈,不是像系统的调用启动，
            // 此时被启动activity之前的activity不会执行onpause方法等,
            // 此时不显示广告
}
