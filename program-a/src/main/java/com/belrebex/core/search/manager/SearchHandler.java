/*
 * Lazily started singleton Handler bound to its own HandlerThread, so posted work runs one task at
 * a time on a single background looper. Double-checked locking on the volatile field ensures only
 * one thread and one handler are created.
 */
package com.belrebex.core.search.manager;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background thread on which the search indexes are built.
 */
public class SearchHandler extends Handler {

    private static volatile SearchHandler instance;

    private SearchHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    public static SearchHandler getInstance() {
        if (instance == null) {
            synchronized (SearchHandler.class) {
                if (instance == null) {
                    HandlerThread thread = new HandlerThread("search-index");
                    thread.start();
                    instance = new SearchHandler(thread);
                }
            }
        }
        return instance;
    }
}
