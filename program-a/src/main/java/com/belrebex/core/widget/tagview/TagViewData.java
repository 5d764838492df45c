package com.belrebex.core.widget.tagview;

/**
 * An item of a tag view: the text it shows.
 */
public interface TagViewData {
    String getName();
}
