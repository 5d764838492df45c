/*
 * Presenter contract over portals and cards. It hands out a PortalChildrenBean, a portal guid
 * string and a list of cached PortalBean. Card requests report back through a ResponseCallback of
 * Integer.
 */
package com.quaralia.app.impl;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;

import app.fragment.MainDrawerFragment;
import app.core.network.callback.ResponseCallback;

import java.util.List;

public interface IMainModule {

    interface IPresenter {

    void start();

    void obtainPortal(boolean fromWorkCircle);

    void updateAppQuickStart();

    void refreshAppQuickStart();

    /**
     * Takes a module guid, two boolean flags and the MainDrawerFragment to act on.
     */
    void getPortal(String moduleGuid, boolean clickd, MainDrawerFragment fragment, boolean isFirstOpen);

    PortalChildrenBean getCurrentPortal();

    void refreshCardIfChange();

    void getCards(String moduleGuid);

    /**
     * Overload that adds an isGetChild flag and reports an Integer through the callback.
     */
    void getCards(String moduleGuid, boolean isGetChild, ResponseCallback<Integer> callback);

    /**
     * Widest overload; isReturn is a boxed Boolean, so a caller can also pass null.
     */
    void getCards(String moduleGuid, boolean isGetChild, Boolean isReturn, ResponseCallback<Integer> callback);

    void setTitle(String moduleName);

    String getCurrentProtalGuid();

    List<PortalBean> getCachedPortalBeans();

    void clickPortalChange(MainDrawerFragment fragment);

    void onDestroy();

    void setBackground(String url);

    void refreshApplicationCards(List<CardDetailBean> mList_card);
}
}
