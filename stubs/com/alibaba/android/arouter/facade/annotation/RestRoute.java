// Stands in for the host's router fork: marks a deep link of an IRestApiList.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface RestRoute {
    String authority();

    String path();

    String eg() default "";

    String desc() default "";
}
