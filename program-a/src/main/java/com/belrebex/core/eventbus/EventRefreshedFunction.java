/*
 * Holds no fields, so an instance conveys nothing beyond its own type.
 */
package com.belrebex.core.eventbus;

/**
 * 应用模块功能状态变更
 */

public class EventRefreshedFunction {
    public EventRefreshedFunction() {
    }
}
