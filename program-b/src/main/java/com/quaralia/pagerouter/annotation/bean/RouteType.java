/*
 * navigation handles each EXTEND_ kind exactly like its plain ACTIVITY or FRAGMENT counterpart.
 */
package com.quaralia.pagerouter.annotation.bean;

/**
 * 目标对象的类型
 */
public enum RouteType {
    /**
     * 启动Activity
     */
    ACTIVITY,
    /**
     * 启动Fragment
     */
    FRAGMENT,
    EXTEND_ACTIVITY,
    EXTEND_FRAGMENT,
    /**
     * IFunc
     */
    FUNC
}
