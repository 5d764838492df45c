package app.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback.ResultListener;
import app.common.AppContext;
import app.task.ResultTask;

public class WebViewCleaner {

    public static WebViewCleaner instance;

    public Context context;

    public ResultTask worker;

    public WebViewCleaner() {
        context = AppContext.getApplication().getApplicationContext();
    }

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

    public void clearCacheInBackground() {
        if (worker == null) {
            worker = new ResultTask();
        }
        worker.execute(() -> {
            d.g.a.e_2.d(context).b();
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

    public void clearCache() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            d.g.a.e_2.d(context).c();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                d.g.a.e_2.d(context).c();
            });
        }
    }
}
