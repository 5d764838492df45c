package com.belrebex.qoffice.biz.rolodex.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.search.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the business cards of the Rolodex module. The module is not in this tree, so there
 * are no cards to find.
 */
public class RolodexSearchManager {

    public List<ViewItem> searchRolodexItems(String searKey, int count) {
        return new ArrayList<>();
    }

    public void searchAllRoldex(String searKey, ApiCallback<List<ViewItem>> callback) {
        callback.onDataReceived(searchRolodexItems(searKey, Integer.MAX_VALUE));
    }
}
