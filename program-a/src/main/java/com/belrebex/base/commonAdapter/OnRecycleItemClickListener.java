/*
 * Callback interface for a list item click, carrying no arguments.
 */
package com.belrebex.base.commonAdapter;

/*
 * 功能描述 :   Recycle列表点击
 */
public interface OnRecycleItemClickListener {
    void itemClick();
}
