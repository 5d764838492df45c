/*
 * Reads one workbench data item, such as a count, by fetching a data source's portal content for
 * an organisation and keeping only its count.
 */
package com.belrebex.qoffice.biz.work.data;

import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceApiWrapper;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;

import io.reactivex.Observable;

/**
 * 工作台数据：按数据源 id 取的数据项（如未激活成员数）是门户数据源内容的 count
 */
public class WorkApiWrapper {

    private static final WorkApiWrapper INSTANCE = new WorkApiWrapper();

    public static WorkApiWrapper getInstance() {
        return INSTANCE;
    }

    public Observable<Integer> loadWorkDataById(int dataId, long orgId) {
        AppRequest request = new AppRequest();
        request.setOrgId(orgId);
        request.setId(dataId);
        // Page 1 with size 1: only the count field of the response is used.
        request.setCurrentPage(1);
        request.setPageSize(1);
        return PortalServiceApiWrapper.getInstance().getPortalContent(request).map(PortalContentVo::getCount);
    }
}
