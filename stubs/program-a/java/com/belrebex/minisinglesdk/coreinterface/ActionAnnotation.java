// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.coreinterface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记小程序页面可调用的方法，isAsyn为true时方法返回CallbackHandler，结果稍后回调
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionAnnotation {
    boolean isAsyn() default false;
}
