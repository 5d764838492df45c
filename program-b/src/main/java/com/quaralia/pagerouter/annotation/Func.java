/*
 * Type-level marker kept in class files but not readable through runtime reflection; group
 * defaults to an empty string.
 */
package com.quaralia.pagerouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由功能页的注解
 */

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Func {
    String path();

    String group() default "";
}
