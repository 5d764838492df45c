/*
 * Finds the departments whose name contains the key across the given organisations, reading each
 * organisation's departments from the ContactManager and wrapping each hit as a department
 * ViewItem. The callback form runs the same search with no limit and hands back the result on the
 * calling thread.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.search.ViewItem;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the departments of the user's organisations by name.
 */
public class DepartmentSearchManager {

    public List<ViewItem> searchDeptItems(List<Long> orgIds, String searKey, int count) {
        List<ViewItem> items = new ArrayList<>();
        // Null organisation ids give an empty list.
        if (orgIds == null) {
            return items;
        }
        ContactManager contactManager = (ContactManager) ServiceManager.getInstance().getContactManager();
        for (Long orgId : orgIds) {
            for (BranchVo vo : contactManager.getDepartments(orgId)) {
                if (SearchMatcher.matches(searKey, vo.name)) {
                    ViewItem item = new ViewItem();
                    item.type = ViewItem.TYPE_DEPARTMENT;
                    item.branchVo = vo;
                    items.add(item);
                    // The limit is checked after adding a hit, so a count of 0 or less still
                    // returns the first match.
                    if (items.size() >= count) {
                        return items;
                    }
                }
            }
        }
        return items;
    }

    public void searchAllDepartment(List<Long> oids, String searKey, ApiCallback<List<ViewItem>> callback) {
        callback.onDataReceived(searchDeptItems(oids, searKey, Integer.MAX_VALUE));
    }
}
