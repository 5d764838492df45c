/*
 * Callbacks from HomepagePresenter: the loaded portal, and a signal that element content is now in
 * PortalCache.
 */
package com.belrebex.qoffice.biz.homepage.ui;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;

public interface HomepageView extends BaseView {

    void onGetPortalComponentList(AppPortalVo result);

    void onGetElementDatas();
}
