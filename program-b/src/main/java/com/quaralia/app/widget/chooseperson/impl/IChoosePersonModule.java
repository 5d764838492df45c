/*
 * Presenter contract for browsing departments: requesting a node's data, tracking parent nodes,
 * the root node and a type value.
 */
package com.quaralia.app.widget.chooseperson.impl;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

import java.util.List;

public interface IChoosePersonModule {

    interface IPresenter {
    void start();

    void requestOUBeanData(OUBean bean);

    List<OUBean> getParentOUList();

    void updateDimensionData();

    int getType();

    void setType(int type);

    OUBean getRootBean();

    void setRootBean(OUBean ouBean);

}
}
