package com.belrebex.router.model;

/**
 * The user is logged out; errorMsg says why, isFinish closes the screens.
 */
public class EventLogout {
    public String errorMsg;
    public boolean isFinish;
}
