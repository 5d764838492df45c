package com.belrebex.router.model;

/**
 * Result of a WeChat pay/auth.
 */
public class EventWeixinAuth {
    public String payInfo;

    public EventWeixinAuth(String payInfo) {
        this.payInfo = payInfo;
    }
}
