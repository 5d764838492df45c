package com.belrebex.core.eventbus;

/**
 * A QR code scan finished.
 */
public class EventQrcodeSuccess {
    public boolean isSuccess;

    public EventQrcodeSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
