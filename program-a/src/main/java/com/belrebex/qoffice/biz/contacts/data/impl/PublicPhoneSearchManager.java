package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.search.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the public service hot lines. The hot lines the contacts tab syncs are not looked up
 * here, so no search finds any.
 */
public class PublicPhoneSearchManager {

    public List<ViewItem> searchServicePhoneItems(String searKey, int count) {
        return new ArrayList<>();
    }

    public void searchAllServicePhone(String searKey, ApiCallback<List<ViewItem>> callback) {
        callback.onDataReceived(searchServicePhoneItems(searKey, Integer.MAX_VALUE));
    }
}
