package com.belrebex.core.widget.pullrv;

/**
 * Told to load (refresh) the list's data.
 */
public interface OnLoadListener {
    void onLoad();
}
