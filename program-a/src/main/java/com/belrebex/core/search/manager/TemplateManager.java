package com.belrebex.core.search.manager;

import com.belrebex.component.search.Entry;

/**
 * Base of the search index managers: one {@link Entry} per manager, built by
 * {@link #batchInsert(Entry)} in the subclass.
 *
 * @param <T> the type of the items indexed
 */
public abstract class TemplateManager<T> {

    protected final String name;
    protected final String method;
    protected final int count;
    protected Entry mEntry;

    public TemplateManager(String method, int count) {
        this.name = getClass().getSimpleName();
        this.method = method;
        this.count = count;
    }

    /**
     * Fills the given opened entry and keeps it as this manager's index.
     */
    protected abstract void batchInsert(Entry mEntry);

    /**
     * Writes the current index out and closes it.
     */
    public synchronized void finish() {
        if (mEntry != null) {
            mEntry.finish();
            mEntry.close();
            mEntry = null;
        }
    }
}
