/*
 * Plain holder for a user's edit of an app card: the apps shown, the apps hidden and the number to
 * show. It has no logic; both lists stay null until set, and nothing here ties showAppNum to the
 * size of showApps.
 */
package com.belrebex.qoffice.biz.homepage.model;

import com.belrebex.qoffice.biz.function.model.FunctionDetail;

import java.util.List;

/**
 * 门户应用组件中用户编辑过的应用：展示的、隐藏的和展示数量
 */
public class EditGroup {
    private int showAppNum;
    private List<FunctionDetail> showApps;
    private List<FunctionDetail> hideApps;

    public int getShowAppNum() {
        return showAppNum;
    }

    public void setShowAppNum(int showAppNum) {
        this.showAppNum = showAppNum;
    }

    public List<FunctionDetail> getShowApps() {
        return showApps;
    }

    public void setShowApps(List<FunctionDetail> showApps) {
        this.showApps = showApps;
    }

    public List<FunctionDetail> getHideApps() {
        return hideApps;
    }

    public void setHideApps(List<FunctionDetail> hideApps) {
        this.hideApps = hideApps;
    }
}
