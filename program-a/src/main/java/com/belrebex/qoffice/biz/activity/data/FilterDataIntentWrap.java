/*
 * Lets the filter groups travel as one Serializable intent extra; the constructor copies them into
 * an ArrayList.
 */
package com.belrebex.qoffice.biz.activity.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries the filter groups through an intent extra.
 */
public class FilterDataIntentWrap implements Serializable {
    private final ArrayList<ActivityFilterData> dataList;

    public FilterDataIntentWrap(List<ActivityFilterData> dataList) {
        this.dataList = new ArrayList<>(dataList);
    }

    public List<ActivityFilterData> getDataList() {
        return dataList;
    }
}
