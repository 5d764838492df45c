/*
 * Reports the index of the tapped navigation entry.
 */
package com.belrebex.qoffice.biz.function;

/**
 * 应用分组导航的点击
 */
public interface FunctionNaviClick {

    void naviClick(int position);
}
