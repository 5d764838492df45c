/*
 * Finds members whose name, mobile, title or job code hold every search key, reading members per
 * organisation from the ContactManager. The single-key entry points split the text into keys with
 * AppCommonUtils.getSearchKeys, and searchAllUser keeps its last result so a repeated search can
 * be answered without scanning. The callback variants deliver on the calling thread.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.search.ViewItem;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Searches the members of the user's organisations by name, mobile, title or job code.
 */
public class UserSearchManager {

    /**
     * Holds the key, result and organisation ids of the last searchAllUser scan; these are read
     * together to decide whether that scan can answer the next call.
     */
    private String mLastKey;
    private List<ViewItem> mLastResult;
    private List<Long> mLastOids;

    /**
     * Up to count members of the organisations orgIds that match all keys. orgId narrows the
     * search to one organisation when not null.
     */
    public List<ViewItem> searchUserItems(Long orgId, List<Long> orgIds, List<String> keys, int count) {
        List<ViewItem> items = new ArrayList<>();
        // A non-null orgId takes precedence over orgIds; if both are null, the result is an empty
        // list.
        List<Long> oids = orgId == null ? orgIds : Collections.singletonList(orgId);
        if (oids == null) {
            return items;
        }
        ContactManager contactManager = (ContactManager) ServiceManager.getInstance().getContactManager();
        for (Long oid : oids) {
            for (UserVo vo : contactManager.getUsers(oid)) {
                if (SearchMatcher.matches(keys, vo.name, vo.mobile, vo.title, vo.jobCode)) {
                    ViewItem item = new ViewItem();
                    item.type = ViewItem.TYPE_USER;
                    item.userVo = vo;
                    item.deptName = vo.deptName;
                    items.add(item);
                    // The limit is checked after adding, so a count of 0 or less still returns the
                    // first hit.
                    if (items.size() >= count) {
                        return items;
                    }
                }
            }
        }
        return items;
    }

    public List<ViewItem> searchAllUser(List<Long> oids, boolean localSearch, String searKey, int count) {
        // The cache answers only for the same key, equal id lists (two nulls count as equal) and a
        // last result with at least count rows. For example, after 20 rows for the key "li", a
        // call asking for 5 returns the first 5 without a scan, while a call asking for 30 scans
        // again.
        if (searKey != null && searKey.equals(mLastKey) && (oids == null ? mLastOids == null : oids.equals(mLastOids))
                && mLastResult != null && mLastResult.size() >= count) {
            return new ArrayList<>(mLastResult.subList(0, count));
        }
        List<ViewItem> items = searchUserItems(null, oids, AppCommonUtils.getSearchKeys(searKey), count);
        mLastKey = searKey;
        // The ids are copied, so later changes to the caller's list can't alter what the cache
        // compares against.
        mLastOids = oids == null ? null : new ArrayList<>(oids);
        mLastResult = items;
        return new ArrayList<>(items);
    }

    /**
     * Up to count members matching searKey; null oids searches all of the user's organisations.
     */
    public List<UserVo> searchUsers(List<Long> oids, boolean localSearch, String searKey, int count) {
        List<UserVo> users = new ArrayList<>();
        // Null oids here means all of the user's organisations from AccountManager;
        // searchUserItems would instead give an empty result for null.
        for (ViewItem item : searchAllUser(oids == null ? AccountManager.getInstance().getOrgIds() : oids, localSearch, searKey, count)) {
            users.add(item.userVo);
        }
        return users;
    }

    public void searchAllUser(List<Long> oids, boolean localSearch, String searKey, int count, boolean isDefault, ApiCallback<List<ViewItem>> callback) {
        callback.onDataReceived(searchAllUser(oids, localSearch, searKey, count));
    }

    public void searchAllUser(List<Long> oids, List<String> searKeys, int count, boolean isDefault, ApiCallback<List<ViewItem>> callback) {
        callback.onDataReceived(searchUserItems(null, oids, searKeys, count));
    }

    /**
     * Members of organisation orgId that match searKey.
     */
    public void searchDepartUser(long orgId, List<Long> oids, String searKey, int count, boolean isDefault, ApiCallback<List<ViewItem>> callback) {
        // The long orgId is boxed and never null, so only that organisation is searched and oids
        // is not read.
        callback.onDataReceived(searchUserItems(orgId, oids, AppCommonUtils.getSearchKeys(searKey), count));
    }

    /**
     * Forgets the last search.
     */
    public void clear() {
        // mLastOids is kept, but with the key and result null no later call can match the cache.
        mLastKey = null;
        mLastResult = null;
    }
}
