/*
 * Requests the content of one element through the portal wrapper and delivers it either to the
 * attached view or to a caller's callback. Both overloads go through the base presenter's
 * subscribe with a BaseSubscriber, whose onSafe methods receive the result. Neither overload
 * writes to PortalCache.
 */
package com.belrebex.qoffice.biz.homepage.ui;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.CallbackT;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceApiWrapper;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;

/**
 * 单个门户组件的数据源内容
 */
public class PortalContentPresenter extends BaseRxPresenter<PortalContentView> {

    public PortalContentPresenter(PortalContentView view) {
        attachView(view);
    }

    public void getPortalContent(AppRequest appRequest) {
        subscribe(PortalServiceApiWrapper.getInstance().getPortalContent(appRequest), new BaseSubscriber<PortalContentVo>() {
            @Override
            protected void onSafeNext(PortalContentVo contentVo) {
                // The request is passed back together with the content, so a view showing several
                // elements can tell which one answered.
                getView().onGetPortalContent(appRequest, contentVo);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    /**
     * 结果交给调用方（出错时为 null）
     */
    public void getPortalContent(AppRequest appRequest, CallbackT<PortalContentVo> callback) {
        subscribe(PortalServiceApiWrapper.getInstance().getPortalContent(appRequest), new BaseSubscriber<PortalContentVo>() {
            @Override
            protected void onSafeNext(PortalContentVo contentVo) {
                callback.call(contentVo);
            }

            @Override
            protected void onSafeError(Throwable e) {
                // Errors become null, so the callback must handle null, and the error message is
                // not passed on.
                callback.call(null);
            }
        });
    }
}
