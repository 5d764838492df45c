/*
 * Five possible end states of a verification flow, from SUCCESS to CANCEL.
 */
package com.belrebex.core.utils;

/**
 * 实名认证的结果
 */
public enum CompletionState {
    SUCCESS, OCCUPY, ERROR, FAIL, CANCEL
}
