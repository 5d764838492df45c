/*
 * Uses provider creation at process start to call WebViewPool.preloadWhenIdle, and serves no data:
 * every query, type, insert, delete and update call returns null or zero.
 */
package com.quaralia.ec.core.initializer

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import app.webview.WebViewPool

/**
 * 仅用于在应用启动时执行初始化，不提供任何数据。
 */
class ECContentProvider : ContentProvider() {

    /**
     * Android creates content providers on the main thread while the process starts, before
     * Application.onCreate, so this runs early; returning true reports a successful start.
     */
    override fun onCreate(): Boolean {
        WebViewPool.preloadWhenIdle()
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Nothing? {
        return null
    }

    override fun getType(uri: Uri): Nothing? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Nothing? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }


}
