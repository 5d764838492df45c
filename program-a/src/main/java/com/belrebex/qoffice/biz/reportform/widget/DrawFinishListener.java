/*
 * Called once a chart has been drawn, with each row's name and top position and the chart's title.
 */
package com.belrebex.qoffice.biz.reportform.widget;

import com.belrebex.qoffice.biz.reportform.model.ChartName;

import java.util.List;

/**
 * 报表图绘制完成；左对齐时由监听方绘制各行名称
 */
public interface DrawFinishListener {
    void onFinish(List<ChartName> chartNames, String title);
}
