/*
 * Captures a WebView's content into a bitmap and saves it as a JPEG, reporting the saved path or
 * an error as a JSON object through a callback. A caller takes the shared instance, calls init
 * with the WebView, directory, mode, file name and callback, then calls capture. capture builds a
 * CaptureTask whose listener stores the bitmap and calls saveImage, which flashes the screen,
 * writes the file and sends a media-scan broadcast. The activity, context and WebView are held
 * weakly, so once they are collected no new task is built. All state lives in fields of the one
 * shared instance, so overlapping captures overwrite each other's settings.
 */
package app.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;

import app.bridge.visit.activity.CaptureTask;
import app.bridge.visit.activity.listener.CaptureListener;
import app.bridge.visit.activity.listener.CaptureListenerAdapter;
import app.common.AppContext;
import app.common2.AppUtils;
import app.common2.ToastUtils2;
import app.jsbridge2.JsonResponses;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class WebScreenshot {
    public WeakReference<Activity> activityRef;
    public Bitmap screenshot;
    public String saveDir = "";
    public String fileName;
    /**
     * "1" makes CaptureTask also save to saveDir/fileName after a check that the name stays inside
     * saveDir; any other value, null included, only captures the bitmap.
     */
    public String mode;
    public WeakReference<WebView> webViewRef;
    public WeakReference<Context> contextRef;
    /**
     * Receives the success or error JSON; it may be null, and every call site checks it before
     * invoking.
     */
    public Function1<JsonObject, Unit> callback;
    public static WebScreenshot getInstance() {
        return WebScreenshot.InstanceHolder.getInstance();
    }
    /**
     * Holds the last built task; both listeners call finish on it once a result or an error
     * arrives.
     */
    public CaptureTask captureTask = null;

    public WebScreenshot() {

    }


    /**
     * Covers the window with a white layer for 300 ms as a capture flash. It needs a live
     * activity: if activityRef is empty nothing is shown.
     */
    public final void flashScreen() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        final RelativeLayout mFlashLayout = new RelativeLayout(contextRef.get());
        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        mFlashLayout.setLayoutParams(layoutParams);
        mFlashLayout.setBackgroundColor(Color.WHITE);
        if ((activityRef != null) && (activityRef.get() != null)) {
            activityRef.get().addContentView(mFlashLayout, layoutParams);
        }
        // addContentView places the layer in the window's content view, so this parent is the view
        // that removes it after 300 ms; null means nothing was attached.
        final ViewGroup parent = (ViewGroup) mFlashLayout.getParent();
        if (parent == null) {
            return;
        }
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(mFlashLayout);
            }
        }, 300);
    }

    /**
     * Must follow init, which sets the references, mode and names read here. Both branches hand
     * the bitmap to saveImage; in mode "1" the task is finished before saving, otherwise after.
     */
    public void capture() {
        if (TextUtils.equals(mode, "1")) {
            ToastUtils2.showShortToast("正在处理，请稍等...");
            // Rejects a fileName that resolves outside saveDir, such as one starting with "../",
            // before any task is built.
            if (!isInsideDir(saveDir, fileName)) {
                if (callback != null) {
                    callback.invoke(JsonResponses.instance.error("截图失败"));
                }
                return;
            }
            if (contextRef != null && contextRef.get() != null && webViewRef != null && webViewRef.get() != null) {
                CaptureTask.Builder builder = new CaptureTask.Builder(contextRef.get());
                builder.setWebView(webViewRef.get());
                builder.setSaveToFile(true);
                builder.setSavePath(new File(saveDir, fileName).getAbsolutePath());
                builder.setListener(new CaptureListener() {

                    @Override
                    public void onResult(Bitmap bitmap, boolean isSavePath) {
                        screenshot = bitmap;
                        captureTask.finish();
                        saveImage();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.invoke(JsonResponses.instance.error("截图失败"));
                        }
                        captureTask.finish();
                    }

                    @Override
                    public void onStart() {

                    }
                });
                captureTask = builder.build();
            }
            if (captureTask != null) {
                captureTask.start();
            }
        } else {

            if (contextRef != null && contextRef.get() != null && webViewRef != null && webViewRef.get() != null) {
                CaptureTask.Builder builder = new CaptureTask.Builder(contextRef.get());
                builder.setWebView(webViewRef.get());
                builder.setListener(new CaptureListenerAdapter() {
                    @Override
                    public void onResult(Bitmap bitmap, boolean isSavePath) {
                        screenshot = bitmap;
                        // 保存截图
                        saveImage();
                        captureTask.finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.invoke(JsonResponses.instance.error("截图失败"));
                        }
                        captureTask.finish();
                    }

                });
                captureTask = builder.build();
            }
            if (captureTask != null) {
                captureTask.start();
            }

        }

    }

    /**
     * Replaces every per-capture field and returns this so capture can be chained. It must run
     * again before each capture, because saveImage replaces saveDir with the saved file's full
     * path.
     */
    public WebScreenshot init(WebView webView, String saveDir, String mode, String fileName, Activity activity, Function1<JsonObject, Unit> callback) {
        contextRef = new WeakReference<Context>(activity);
        this.mode = mode;
        webViewRef = new WeakReference<>(webView);
        this.callback = callback;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    /**
     * The target is DCIM/Camera on external storage or, if that cannot be created, <package
     * name>/screenshot under external storage; if that fails too only a toast is shown, and the
     * write below then fails into the error callback.
     */
    public final void saveImage() {
        flashScreen();

        File file;
        String savePath;
        //为了系统相册可以扫描到，可以选择放在系统指定路径下
        savePath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;

        //判断该路径下是否存在该文件夹，不存在则创建
        File dir = new File(savePath);
        if (!dir.exists()) {
            boolean b = dir.mkdirs();
            if (!b) {
                //如果不能创建，则使用下一个方案
                savePath = Environment.getExternalStorageDirectory().getPath() + "/" + AppUtils.getPackageName(AppContext.getApplication()) + "/screenshot/";
                File file2 = new File(savePath);
                if (!file2.exists()) {
                    if (!file2.mkdirs()) {
                        ToastUtils2.showShortToast("文件创建失败！");
                    }
                }
            }
        }
        // 保存截图到sd卡
        file = new File(savePath, fileName);
        // 没有获取到截图，则无需保存
        if (screenshot == null) {
            return;
        }
        // Same containment check as in capture, now against the directory actually written to;
        // captures outside mode "1" get their only name check here.
        if (!isInsideDir(savePath, fileName)) {
            if (callback != null) {
                callback.invoke(JsonResponses.instance.error("创建失败"));
            }
            return;
        }
        try {
            // JPEG stores no alpha, so the screenshot is drawn over an opaque white ARGB_8888
            // canvas to give transparent pixels a white background in the file.
            Bitmap resultBitmap = Bitmap.createBitmap(screenshot.getWidth(), screenshot.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(screenshot, 0, 0, null);

            OutputStream outputStream = new FileOutputStream(file);
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();

            //发送图片变化的广播，以便在系统相册显示
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            if (contextRef != null && contextRef.get() != null) {
                contextRef.get().sendBroadcast(intent);
            }
        } catch (Exception ex) {
            // After an error only the error callback is invoked.
            if (callback != null) {
                callback.invoke(JsonResponses.instance.error("创建失败"));
            }
            return;
        }

        // saveDir now holds the file's absolute path, which is also the picPath sent in the
        // success JSON.
        saveDir = file.getAbsolutePath();

        if (callback != null) {
            JsonObject data = new JsonObject();
            data.addProperty("picPath", saveDir);
            callback.invoke(JsonResponses.instance.success(data));
        }

    }

    /**
     * Canonical paths resolve "." and "..", so base "/a/b" with "x.jpg" gives "/a/b/x.jpg", which
     * is inside, while "../c.jpg" gives "/a/c.jpg", which fails the "/a/b/" prefix. The added
     * separator stops "/a/bc" from matching "/a/b"; an empty name resolves to the directory itself
     * and is rejected. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String base, String name) {
        try {
            String dir = new File(base, ".").getCanonicalPath();
            String target = new File(base, name).getCanonicalPath();
            String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Built eagerly when getInstance first loads this class; every caller shares this one instance
     * and its fields.
     */
    public static class InstanceHolder {
        public static final WebScreenshot instance = new WebScreenshot();

        public static WebScreenshot getInstance() {
            return instance;
        }
    }
}
