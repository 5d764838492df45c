/*
 * Clears Glide's image caches, plus WebView cookies, web storage and saved form and login data,
 * through one shared instance that holds the application context.
 */
package app.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

import app.common.task.ResultListener;
import app.common.AppContext;
import app.task.ResultTask;

public class WebViewCleaner {

    public static WebViewCleaner instance;

    public Context context;

    public ResultTask worker;

    public WebViewCleaner() {
        context = AppContext.getApplication().getApplicationContext();
    }

    /**
     * Lazily creates the single instance while holding a lock on the class.
     */
    public static WebViewCleaner getInstance() {
        synchronized (WebViewCleaner.class) {
            if (instance == null) {
                synchronized (WebViewCleaner.class) {
                    if (instance == null) {
                        instance = new WebViewCleaner();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Glide requires disk-cache clearing off the main thread, so the clearing runs on a lazily
     * created ResultTask that later calls reuse; the result and any failure are ignored.
     */
    public void clearCacheInBackground() {
        if (worker == null) {
            worker = new ResultTask();
        }
        worker.execute(() -> {
            com.bumptech.glide.Glide.get(context).clearDiskCache();
            return "";
        }, new ResultListener<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
    }

    /**
     * Glide requires memory clearing on the main thread, so calls from other threads are posted to
     * the main looper and return before the clear runs.
     */
    public void clearCache() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            com.bumptech.glide.Glide.get(context).clearMemory();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                com.bumptech.glide.Glide.get(context).clearMemory();
            });
        }
    }

    /** Removes the web pages' cookies. */
    public void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // The null callback means completion is not reported; flush then writes the cookie store
        // to persistent storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /** Removes the web pages' local storage and databases. */
    public void clearWebStorage() {
        WebStorage.getInstance().deleteAllData();
    }

    /** Removes what the web views remembered of the pages visited (form data, HTTP logins). */
    public void clearHistory() {
        WebViewDatabase database = WebViewDatabase.getInstance(context);
        database.clearFormData();
        database.clearHttpAuthUsernamePassword();
    }
}
