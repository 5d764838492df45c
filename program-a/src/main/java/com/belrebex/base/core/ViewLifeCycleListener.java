package com.belrebex.base.core;

/**
 * Told when the screen it registered with goes away.
 */
public interface ViewLifeCycleListener {

    void onDestroy();
}
