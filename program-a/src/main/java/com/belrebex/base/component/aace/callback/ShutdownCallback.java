package com.belrebex.base.component.aace.callback;

/**
 * Told when the long connection is lost.
 */
public interface ShutdownCallback {
    void onShutdown();
}
