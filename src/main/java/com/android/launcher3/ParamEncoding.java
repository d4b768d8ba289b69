/*
 * Marks a method parameter with an encoding name, "binary" unless set, plus a value string, both
 * readable by reflection at runtime.
 */
package com.android.launcher3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@Documented
public @interface ParamEncoding {
    String encoding() default "binary";
    String value() default "";
}
