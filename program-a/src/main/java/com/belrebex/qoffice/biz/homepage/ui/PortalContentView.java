/*
 * Receives one element's content together with the request that asked for it, so the view can
 * match each result to its element.
 */
package com.belrebex.qoffice.biz.homepage.ui;

import com.belrebex.base.core.BaseView;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;

public interface PortalContentView extends BaseView {

    void onGetPortalContent(AppRequest appRequest, PortalContentVo result);
}
