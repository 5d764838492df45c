package com.belrebex.core.eventbus;

/**
 * Shows an advert: image and the action it opens.
 */
public class EventShowAd {
    public String image;
    public String action;

    public EventShowAd(String image, String action) {
        this.image = image;
        this.action = action;
    }
}
