package com.belrebex.core.eventbus;

/**
 * A web page asks for a refresh (url).
 */
public class EventRefresh {
    public String url;
}
