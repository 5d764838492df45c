/*
 * Enum singleton holding the single contact search index manager, built once with the pinyin
 * method and a count of 50.
 */
package com.belrebex.core.search;

import com.belrebex.core.search.manager.UserEntryManager;

/**
 * The app's search index managers.
 */
public enum EntryManager {
    INSTANCE;

    private static final String METHOD_PINYIN = "pinyin";
    private static final int MAX_COUNT = 50;

    private final UserEntryManager userEntryManager = new UserEntryManager(METHOD_PINYIN, MAX_COUNT);

    public UserEntryManager getUserEntryManager() {
        return userEntryManager;
    }
}
