/*
 * Single invoke method taking an object, AbsMate metadata and an Android Bundle.
 */
package com.quaralia.pagerouter.core.template;

import android.os.Bundle;

import com.quaralia.pagerouter.annotation.bean.AbsMate;

/**
 * 执行路由表中注册的功能
 */
public interface IFunc {
    void invoke(Object obj, AbsMate meta, Bundle bundle);
}
