/*
 * Holds one chart as a title plus its items. The list is stored and returned as the same
 * reference, so any change made through it shows through getFormData.
 */
package com.belrebex.qoffice.biz.reportform.model;

import java.util.List;

/**
 * 报表中的一张图：标题与各项数据
 */
public class ChartValue {
    private String title;
    private List<FormData> formData;

    public ChartValue(String title, List<FormData> formData) {
        this.title = title;
        this.formData = formData;
    }

    public String getTitle() {
        return title;
    }

    public List<FormData> getFormData() {
        return formData;
    }
}
