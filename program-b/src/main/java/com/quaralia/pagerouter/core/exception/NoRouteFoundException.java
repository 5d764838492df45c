/*
 * Unchecked exception whose only state is the detail message passed to RuntimeException.
 */
package com.quaralia.pagerouter.core.exception;

/**
 * PageRouter 中没有找到目标异常
 */
public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String detailMessage) {
        super(detailMessage);
    }
}
