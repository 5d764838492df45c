package com.belrebex.core.eventbus;

/**
 * User info changed; isDel when the user was removed.
 */
public class EventUserInfoChange {
    public boolean isDel;
}
