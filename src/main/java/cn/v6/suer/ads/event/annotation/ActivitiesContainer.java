/*
 * Marker annotation with no members, kept at runtime so reflection can detect it on fields and on
 * types.
 */
package cn.v6.suer.ads.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ActivitiesContainer {
}
