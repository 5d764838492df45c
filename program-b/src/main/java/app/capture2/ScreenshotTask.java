/*
 * Draws a WebView's current on-screen area into a bitmap, can write it as a PNG, and reports the
 * result to a PageCallback. The Builder gathers the context, WebView, callback, save flag and
 * path. start() runs synchronously: it calls onStart, then either onError(-1, ...) or
 * onLoaded(bitmap, false). After release() drops the WebView and the callback, start() reports
 * nothing.
 */
package app.capture2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import app.ui.callback3.PageCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 网页截图任务：把 WebView 当前显示的内容画成图片，按需保存到文件，结果交给页面回调
 */
public class ScreenshotTask {
    public final Context context;
    public WebView webView;
    public PageCallback pageCallback;
    public boolean saveToFile;
    public String filePath;
    public Bitmap bitmap;

    public ScreenshotTask(Builder builder) {
        this.context = builder.context;
        this.webView = builder.webView;
        this.pageCallback = builder.pageCallback;
        this.saveToFile = builder.saveToFile;
        this.filePath = builder.filePath;
    }

    public void start() {
        if (pageCallback != null) {
            pageCallback.onStart();
        }
        // A WebView that has not been laid out yet has zero size, and createBitmap would fail on
        // it, so this case is reported as not ready.
        if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            if (pageCallback != null) {
                pageCallback.onError(-1, "webview not ready");
            }
            return;
        }
        try {
            bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(bitmap));
            // Missing parent directories are created, and try-with-resources closes the stream.
            // Any exception, including a failed write, goes to onError and skips onLoaded even
            // though the bitmap was already drawn.
            if (saveToFile && filePath != null) {
                File file = new File(filePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (Exception e) {
            if (pageCallback != null) {
                pageCallback.onError(-1, e.getMessage());
            }
            return;
        }
        if (pageCallback != null) {
            // hasMore is always false because one start() produces a single image.
            pageCallback.onLoaded(bitmap, false);
        }
    }

    public void release() {
        webView = null;
        pageCallback = null;
    }

    public static class Builder {
        public final Context context;
        public WebView webView;
        public PageCallback pageCallback;
        public boolean saveToFile;
        public String filePath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setPageCallback(PageCallback pageCallback) {
            this.pageCallback = pageCallback;
            return this;
        }

        public Builder setSaveToFile(boolean saveToFile) {
            this.saveToFile = saveToFile;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public ScreenshotTask build() {
            return new ScreenshotTask(this);
        }
    }
}
