/*
 * A plain holder pairing one chart row's name with the top coordinate where that row is drawn.
 * Both fields are public and mutable.
 */
package com.belrebex.qoffice.biz.reportform.model;

/**
 * 图中一行的名称及该行的顶部位置
 */
public class ChartName {
    public float top;
    public String name;

    public ChartName(float top, String name) {
        this.top = top;
        this.name = name;
    }
}
