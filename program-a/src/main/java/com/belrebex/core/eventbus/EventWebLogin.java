package com.belrebex.core.eventbus;

/**
 * The web client logged in or out.
 */
public class EventWebLogin {
    public boolean isLogin;
}
