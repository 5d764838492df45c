/*
 * Presenter contract that exchanges TabsBean lists, a HomeView and EventMessage objects with its
 * caller; all but three of its calls are void.
 */
package com.quaralia.app.impl;

import com.quaralia.app.bean.TabsBean;

import app.callback.HomeView;
import d.j.g.event.EventMessage;

import java.util.List;

public interface IMain {

    interface IPresenter {
    void showTipDialog();

    void start();

    void showPageFragment();

    List<TabsBean> getTabsBean();

    void checkUpdateApp();

    HomeView getMainModel();

    void getAppQuickStart();

    void checkLoginId();

    void checkUser();

    void checkModifyInitPwd();

    void onReceiveMsg(EventMessage msg);

    void appHotStart();

//    附属功能

    void setPageList(List<TabsBean> pageList);

    /**
     * Looks up a TabsBean by an int page number rather than by the guid string that
     * setSelectTabGuid takes.
     */
    TabsBean getMainPage(int pageNumber);

    void setSelectTabGuid(String pageGuid);

    void onDestroy();

}
}
