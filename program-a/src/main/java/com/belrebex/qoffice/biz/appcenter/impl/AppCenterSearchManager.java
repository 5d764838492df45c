/*
 * Searches app names in the local database. searchFunction covers the current organisation's
 * function rows, and searchSmallApp covers every small-app row. Each wraps its hits as ViewItems
 * and, unless asked for all, stops after DEFAULT_COUNT hits. The Observable and callback forms
 * call the same methods on the caller's thread.
 */
package com.belrebex.qoffice.biz.appcenter.impl;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.search.ViewItem;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the apps of the current organisation (the local function table) and the mini-app cards
 * (the local small-app table that FunctionManager.getAllMiniCards fills) by name.
 */
public class AppCenterSearchManager {

    /**
     * Limit used when isAll/noLimit is false; a preview list holds at most 6 items.
     */
    private static final int DEFAULT_COUNT = 6;

    /**
     * Case-insensitive substring match: the key "Mail" becomes "mail" and matches an app named
     * "Email". A null or empty key returns an empty list without scanning.
     */
    public List<ViewItem> searchFunction(String key, boolean isAll) {
        List<ViewItem> items = new ArrayList<>();
        List<FunctionEntity> list = DatabaseManager.getInstance().getDbFunctionManager().queryAll();
        if (list == null || key == null || key.isEmpty()) {
            return items;
        }
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // Locale.ROOT keeps lower-casing the same on every device, so the Turkish dotless-i rule
        // cannot break matches.
        String k = key.toLowerCase(Locale.ROOT);
        for (FunctionEntity entity : list) {
            // Skips rows of other organisations and rows without a name before comparing.
            if (entity.getOrgId() != orgId || entity.getAppName() == null || !entity.getAppName().toLowerCase(Locale.ROOT).contains(k)) {
                continue;
            }
            FunctionDetail detail = new FunctionDetail();
            detail.setAppId(entity.getAppId());
            detail.setAppName(entity.getAppName());
            detail.setIconUrl(entity.getIconUrl());
            detail.setType(entity.getType());
            detail.setAction(entity.getAction());
            detail.setMarkType(entity.getMarkType());
            ViewItem item = new ViewItem();
            item.type = ViewItem.TYPE_APP;
            item.appInfo = detail;
            items.add(item);
            // The size is checked after adding, so with the default limit the sixth hit is kept
            // and the loop then stops.
            if (!isAll && items.size() >= DEFAULT_COUNT) {
                break;
            }
        }
        return items;
    }

    public Observable<List<ViewItem>> searchApp(String key, boolean noLimit) {
        // fromCallable runs the query only on subscription and applies no scheduler, so the
        // database is read on whichever thread subscribes.
        return Observable.fromCallable(() -> searchFunction(key, noLimit));
    }

    public void searchApp(String key, boolean noLimit, ApiCallback<List<ViewItem>> callback) {
        // The callback is invoked synchronously before this method returns.
        callback.onDataReceived(searchFunction(key, noLimit));
    }

    /**
     * Unlike searchFunction, this method does not filter by organisation, so every stored small
     * app can match.
     */
    public List<ViewItem> searchSmallApp(String key, boolean isAll) {
        List<ViewItem> items = new ArrayList<>();
        if (key == null || key.isEmpty()) {
            return items;
        }
        String k = key.toLowerCase(Locale.ROOT);
        for (SmallAppEntity entity : DatabaseManager.getInstance().getDbSmallAppManager().queryAll()) {
            if (entity.getAppName() == null || !entity.getAppName().toLowerCase(Locale.ROOT).contains(k)) {
                continue;
            }
            ViewItem item = new ViewItem();
            item.type = ViewItem.TYPE_SMALLAPP;
            item.smallApp = FunctionMapper.INSTANCE.dbToVo(entity);
            items.add(item);
            if (!isAll && items.size() >= DEFAULT_COUNT) {
                break;
            }
        }
        return items;
    }

    public void searchSmallApp(String key, boolean isAll, ApiCallback<List<ViewItem>> callback) {
        callback.onDataReceived(searchSmallApp(key, isAll));
    }
}
