/*
 * Uses only the content provider lifecycle: when Android creates the provider during app startup,
 * onCreate initializes ActivityTracker with the Application. Every data method is a no-op
 * returning null or zero.
 */
package com.quaralia.ejs.screenshot;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.capture2.ActivityTracker;

/**
 * 借助ContentProvider在应用启动时完成截图相关初始化
 */
public class ScreenshotProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Application context = (Application) getContext();
        ActivityTracker.getInstance().init(context);
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
