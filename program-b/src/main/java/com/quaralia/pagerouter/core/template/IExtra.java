/*
 * Contract with one method, loadExtra, taking its target as an untyped Object.
 */
package com.quaralia.pagerouter.core.template;

/**
 * 为目标对象加载参数
 */
public interface IExtra {
    void loadExtra(Object target);
}
