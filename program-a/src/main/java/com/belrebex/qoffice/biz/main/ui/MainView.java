package com.belrebex.qoffice.biz.main.ui;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;

import java.util.List;

/**
 * The main screen as its presenter sees it: it receives the portal tree that fills the tabs.
 */
public interface MainView extends BaseView {

    void onGetPortalTree(List<AppMenuVo> appMenuVos);
}
