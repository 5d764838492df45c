/*
 * CommonRedirectActivity implements it and finishes itself when called.
 */
package com.belrebex.core.common;

/**
 * 跳转动作执行完成
 */
public interface RedirectListener {
    void onRedirectFinish();
}
