/*
 * Base for selectable list items, carrying the selected and canSelect flags; copy copies both into
 * another item.
 */
package com.quaralia.app.widget.chooseperson.bean;

import java.io.Serializable;

public abstract class Selectable implements Serializable {
    public boolean selected = false;
    public boolean canSelect = true;

    public void copy(Selectable clone) {
        clone.selected = this.selected;
        clone.canSelect = this.canSelect;
    }
}
