/*
 * Carries one public, mutable string parameter set by its constructor.
 */
package com.belrebex.core.eventbus;

public class EventPullUpMiniApp {



    public String param;


    public EventPullUpMiniApp(String param) {
        this.param = param;
    }

}
