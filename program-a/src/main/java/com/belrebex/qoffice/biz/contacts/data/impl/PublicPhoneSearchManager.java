/*
 * Filters the public service hot lines returned by the contact relative manager, turning each
 * match into a public ViewItem titled with its sub-service and number.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.search.ViewItem;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the public service hot lines as the contacts tab last synced them, by service, line
 * name or number.
 */
public class PublicPhoneSearchManager {

    public List<ViewItem> searchServicePhoneItems(String searKey, int count) {
        List<ViewItem> items = new ArrayList<>();
        // The returned list holds only what onDataReceived added before queryPublicServicePhone
        // returned.
        ServiceManager.getInstance().getContactRelativeManager().queryPublicServicePhone(new ApiCallback<List<ServiceVO>>() {
            @Override
            public void onDataReceived(List<ServiceVO> lines) {
                for (ServiceVO line : lines) {
                    // The count check comes before matching, so once count rows are in, the
                    // remaining lines are skipped; a count of 0 gives no rows.
                    if (items.size() < count && SearchMatcher.matches(searKey, line.service, line.subService, line.phone)) {
                        ViewItem item = new ViewItem();
                        item.type = ViewItem.TYPE_PUBLIC;
                        item.publicItemVO = line;
                        // Two spaces separate the two parts; for example, sub-service Billing with
                        // phone 95000 gives the title "Billing  95000".
                        item.title = line.subService + "  " + line.phone;
                        items.add(item);
                    }
                }
            }

            @Override
            public void onException(int code, String msg) {
            }
        });
        return items;
    }

    public void searchAllServicePhone(String searKey, ApiCallback<List<ViewItem>> callback) {
        callback.onDataReceived(searchServicePhoneItems(searKey, Integer.MAX_VALUE));
    }
}
