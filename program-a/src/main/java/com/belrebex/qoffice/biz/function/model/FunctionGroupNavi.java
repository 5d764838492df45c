/*
 * Holds one group navigation entry: a fixed name and a selection flag that starts false and
 * changes only through setSelected.
 */
package com.belrebex.qoffice.biz.function.model;

/**
 * 应用分组导航的一项：分组名和是否选中
 */
public class FunctionGroupNavi {

    private String name;
    private boolean selected;

    public FunctionGroupNavi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
