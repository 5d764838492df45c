package com.belrebex.base.core.widget.dialog;

/**
 * A row of a list dialog: its text and what a tap on it does.
 */
public interface DialogItem {

    void onClick();

    String getShowText();
}
