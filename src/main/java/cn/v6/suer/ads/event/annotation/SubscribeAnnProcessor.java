/*
 * Static helpers that build a page's ad subscription record and read the pause mode off an
 * activity class through reflection.
 */
package cn.v6.suer.ads.event.annotation;

import android.app.Activity;

import cn.v6.suer.ads.event.bean.SubscribePageInfo;

public final class SubscribeAnnProcessor {

    /**
     * Always subscribes to both POPUP and CHARTLET and never reads the ActivitiesShowPage
     * annotation, so the class, hash code, user, room and page values come straight from the
     * caller.
     */
    public static SubscribePageInfo proceedActivitiesShow(Class<?> objClazz,int hashcode, int userType,
                                                          int roomType, ActivitiesPageType pageType) {
        ActivitiesElementType[] subscribeTypes = new ActivitiesElementType[] {ActivitiesElementType.POPUP,ActivitiesElementType.CHARTLET};
        return new SubscribePageInfo(objClazz,subscribeTypes,pageType,roomType,userType,hashcode);
    }

    /**
     * Returns the annotation's type when NeedPausedActivity is present on the class, otherwise 0;
     * a null class throws NullPointerException.
     */
    public static int proceedActivitiesPause(Class<? extends Activity> activityClazz) {
        if (activityClazz.isAnnotationPresent(NeedPausedActivity.class)) {
            NeedPausedActivity annotation = activityClazz.getAnnotation(NeedPausedActivity.class);
            if (annotation != null) return annotation.type();
        }
        return 0;
    }
}
