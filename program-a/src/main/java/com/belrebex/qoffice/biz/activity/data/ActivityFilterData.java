/*
 * Holds one filter group: its title, its cells and the cells chosen. Everything is Serializable so
 * the groups can travel in an intent inside FilterDataIntentWrap. Callers get the lists themselves
 * and change them in place.
 */
package com.belrebex.qoffice.biz.activity.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the activity filter (state, activity type, ...): its cells and the cells chosen.
 */
public class ActivityFilterData implements Serializable {

    /**
     * A cell's value is its id; -1 is the "all" cell.
     */
    public static class FilterCell implements Serializable {
        private final String name;
        private final Long value;

        public FilterCell(String name, long value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Long getValue() {
            return value;
        }
    }

    private final String title;
    private final List<FilterCell> items = new ArrayList<>();
    /**
     * Holds the chosen cells as the same objects found in items, since picks compare by identity.
     */
    private final List<FilterCell> selectedItems = new ArrayList<>();

    public ActivityFilterData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<FilterCell> getItems() {
        return items;
    }

    public List<FilterCell> getSelectedItems() {
        return selectedItems;
    }

    public void addItemSelected(FilterCell cell) {
        selectedItems.add(cell);
    }

    public void clearItemSelected() {
        selectedItems.clear();
    }
}
