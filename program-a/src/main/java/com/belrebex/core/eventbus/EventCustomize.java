package com.belrebex.core.eventbus;

/**
 * Customized content (banner, advert) changed; type -1 asks for the banner dialog.
 */
public class EventCustomize {
    public int type;

    public EventCustomize(int type) {
        this.type = type;
    }
}
