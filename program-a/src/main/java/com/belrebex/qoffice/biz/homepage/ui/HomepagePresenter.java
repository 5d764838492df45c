/*
 * Loads a portal's element list for the home page view, then loads the content of those elements.
 * getPortalComponents fetches the portal and hands it to the view. getElementDatas requests, in
 * parallel, the content of each element that needs it, stores each answer in PortalCache and
 * signals the view once all requests have ended. The content goes to the cache rather than to the
 * callback, so the view must read PortalCache after onGetElementDatas.
 */
package com.belrebex.qoffice.biz.homepage.ui;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceApiWrapper;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户：组件列表和各组件的数据源内容
 */
public class HomepagePresenter extends BaseRxPresenter<HomepageView> {

    public HomepagePresenter(HomepageView view) {
        attachView(view);
    }

    /**
     * 获取门户组件
     */
    public void getPortalComponents(long portalId, boolean showLoading) {
        // The loading state is shown only on request, but hideLoading is called on both success
        // and error either way.
        if (showLoading && isViewAttached()) {
            getView().showLoading();
        }
        subscribe(PortalServiceApiWrapper.getInstance().getAppPortal(portalId), new BaseSubscriber<AppPortalVo>() {
            @Override
            protected void onSafeNext(AppPortalVo appPortalVo) {
                getView().hideLoading();
                getView().onGetPortalComponentList(appPortalVo);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().hideLoading();
                getView().showError(e.getMessage());
            }
        });
    }

    /**
     * 拉取需要数据源的组件内容，存入缓存后通知界面刷新
     */
    public void getElementDatas(List<AppPortalElementVo> elements) {
        List<Observable<PortalContentVo>> requests = new ArrayList<>();
        if (elements != null) {
            for (AppPortalElementVo element : elements) {
                if (element.needPortalContent()) {
                    // Resuming with an empty source means a failed element is skipped instead of
                    // failing the merge, so the other answers still reach the cache and the view
                    // is still signalled.
                    requests.add(PortalServiceApiWrapper.getInstance().getPortalContent(element.toAppRequest())
                            .doOnNext(contentVo -> PortalCache.getInstance().saveContent(element, contentVo))
                            .onErrorResumeNext(Observable.empty()));
                }
            }
        }
        // merge runs all requests at once, and toList waits until every one has ended. With no
        // element needing content, the merged source is empty and toList emits an empty list, so
        // onGetElementDatas still fires once.
        subscribe(Observable.merge(requests).toList().toObservable(), new BaseSubscriber<List<PortalContentVo>>() {
            @Override
            protected void onSafeNext(List<PortalContentVo> list) {
                getView().onGetElementDatas();
            }
        });
    }

    /**
     * 获取应用未读数，完成后刷新界面
     */
    public void getAppUnreadCount(List<Integer> appIds) {
        // Subscribes into mSubscription directly rather than through subscribe, so it tests
        // isViewAttached itself; errors are dropped by the empty handler.
        mSubscription.add(PortalServiceApiWrapper.getInstance().getAppUnreadCount(appIds)
                .compose(TransformUtils.completablesSchedule())
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getView().onGetElementDatas();
                    }
                }, throwable -> {
                }));
    }
}
