/*
 * Immutable name and value pair for one chart item. ReportDetailPresenter.toTriplet builds these
 * and uses 0 for a value that is missing or not a number.
 */
package com.belrebex.qoffice.biz.reportform.model;

/**
 * 报表图中的一项：名称与数值
 */
public class FormData {
    private String name;
    private double value;

    public FormData(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
