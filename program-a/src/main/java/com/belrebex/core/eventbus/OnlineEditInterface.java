package com.belrebex.core.eventbus;

/**
 * Marks screens that edit a document online (EventForSecond can target them).
 */
public interface OnlineEditInterface {
}
