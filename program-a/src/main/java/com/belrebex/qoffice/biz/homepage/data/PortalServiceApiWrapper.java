/*
 * Wraps the blocking portal client calls in RxJava sources. Each source first checks connectivity
 * through the base manager, then calls the client. On a result of 0 it maps the answer, emits it
 * once and completes; any other result becomes an AceException carrying that code. The portal
 * answer and the sort-news items are also written to shared preferences under keys built from
 * their ids. getAppUnreadCount makes no request.
 */
package com.belrebex.qoffice.biz.homepage.data;

import com.belrebex.base.component.aace.wrapper.MutableString;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.util.Jsons;
import com.belrebex.protocol.portal.AppPortal;
import com.belrebex.protocol.portal.AppPortalServiceClient;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户服务的远程调用，订阅时在当前线程同步调用
 */
public class PortalServiceApiWrapper extends BaseManager {
    private static PortalServiceApiWrapper instance;

    private PortalServiceApiWrapper() {

    }

    public static PortalServiceApiWrapper getInstance() {
        if (instance == null) {
            synchronized (PortalServiceApiWrapper.class) {
                if (instance == null) {
                    instance = new PortalServiceApiWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取门户及其组件
     */
    public Observable<AppPortalVo> getAppPortal(long portalId) {
        return Observable.create(emitter -> {
            // When the check fails, this block emits nothing itself; isThereInternetConnection is
            // given the emitter and decides what the subscriber receives.
            if (isThereInternetConnection(emitter)) {
                AppPortal appPortal = new AppPortal();
                // The client fills appPortal in place and returns a status code, with 0 meaning
                // success.
                int result = AppPortalServiceClient.get().portalRecordById(AccountManager.getInstance().getCurrentOrgId(), portalId, appPortal);
                if (result == 0) {
                    AppPortalVo appPortalVo = PortalMapper.INSTANCE.ace2AppPortalVo(appPortal);
                    // Stored per portal: portal 7 gives the key "portal_component_list7", so each
                    // portal keeps its last successful answer.
                    SharePrefsManager.getInstance().setBean("portal_component_list" + portalId, appPortalVo);
                    emitter.onNext(appPortalVo);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * 获取组件的数据源内容
     */
    public Observable<PortalContentVo> getPortalContent(AppRequest request) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                MutableString content = new MutableString();
                int result = AppPortalServiceClient.get().getContentById(request, content);
                if (result == 0) {
                    // The content arrives as a JSON string. If parsing gives null, an empty
                    // PortalContentVo is emitted instead, because RxJava 2 rejects a null onNext
                    // and subscribers would otherwise need a null test.
                    PortalContentVo contentVo = Jsons.fromJson(content.get(), PortalContentVo.class);
                    if (contentVo == null) {
                        contentVo = new PortalContentVo();
                    }
                    emitter.onNext(contentVo);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * 获取分类资讯，结果按 分类-页码-条数 存入本地
     */
    public Observable<List<ItemDTOVo>> getSortNews(int page, int pageSize, long categoryId) {
        // The request is built when getSortNews is called, but no network call happens until the
        // returned Observable is subscribed.
        AppRequest request = new AppRequest();
        request.setOrgId(AccountManager.getInstance().getCurrentOrgId());
        request.setId(categoryId);
        request.setCurrentPage(page);
        request.setPageSize(pageSize);
        return getPortalContent(request).map(contentVo -> {
            // Null items become an empty list, so both the stored value and the returned value are
            // never null.
            List<ItemDTOVo> items = contentVo.getItems() != null ? contentVo.getItems() : new ArrayList<>();
            // For example, category 3, page 1 and page size 20 give the key
            // "portal_sort_news3-1-20".
            SharePrefsManager.getInstance().setBean("portal_sort_news" + categoryId + "-" + page + "-" + pageSize, items);
            return items;
        });
    }

    /**
     * 应用未读数。本工程的门户服务没有未读数接口，未读数保持本地已有的值
     */
    public Completable getAppUnreadCount(List<Integer> appIds) {
        // Completes at once without a request, so a subscriber's completion handler runs as soon
        // as it is delivered.
        return Completable.complete();
    }
}
