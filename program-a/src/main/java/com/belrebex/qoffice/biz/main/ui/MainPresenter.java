package com.belrebex.qoffice.biz.main.ui;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceManager;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;

import java.util.List;

/**
 * Loads the portal tree (the bottom menus) of the main screen, for the default area or for an area
 * group.
 */
public class MainPresenter extends BaseRxPresenter<MainView> {

    public MainPresenter(MainView view) {
        attachView(view);
    }

    public void getTabList() {
        getTabList(0L);
    }

    public void getTabList(long groupId) {
        subscribe(PortalServiceManager.getInstance().getTabList(groupId), new BaseSubscriber<List<AppMenuVo>>() {
            @Override
            protected void onSafeNext(List<AppMenuVo> appMenuVos) {
                getView().onGetPortalTree(appMenuVos);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().hideLoading();
            }
        });
    }
}
