package com.belrebex.qoffice.biz.filter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a filter screen: a time range (begin/end) or a choice among items.
 */
public class FilterData implements Serializable {
    public static final int TYPE_TIME = 1;
    public static final int TYPE_CHOICE = 2;

    private int type;
    private String title;
    private long begin;
    private long end;
    private List<String> items = new ArrayList<>();
    private List<Integer> selected = new ArrayList<>();

    public FilterData(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public List<String> getItems() {
        return items;
    }

    public List<Integer> getSelected() {
        return selected;
    }

    /**
     * A time row counts once a begin time is set; a choice row once an item is picked.
     */
    public boolean isSet() {
        return type == TYPE_TIME ? begin > 0 : !selected.isEmpty();
    }
}
