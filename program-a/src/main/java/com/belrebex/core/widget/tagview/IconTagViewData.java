package com.belrebex.core.widget.tagview;

/**
 * An item of a tag view that shows an icon before its text.
 */
public interface IconTagViewData extends TagViewData {
    String getIcon();
}
