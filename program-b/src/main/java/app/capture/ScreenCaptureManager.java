/*
 * Captures a WebView into a bitmap, redraws it on white and writes it as a JPEG into the DCIM
 * Camera folder or an app screenshot folder, then reports the path to a JS bridge callback.
 * configure() has to run first, because captureScreen() and saveScreenshotToFile() read the
 * activity, WebView, mode, directory, file name and callback from the shared fields it sets.
 * captureScreen() builds a ScreenshotTask whose page callback stores the bitmap in screenshot and
 * calls saveScreenshotToFile(), which also flashes a white overlay. The singleton keeps these
 * fields between calls, so each configure() replaces the previous target.
 */
package app.capture;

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

import com.quaralia.ejs.jsbridge.Callback;

import app.common.AppContext;
import app.common2.AppUtils;
import app.common2.ToastUtils2;
import app.capture2.ScreenshotTask;
import app.ui.callback3.AbstractPageCallback;
import app.ui.callback3.PageCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ScreenCaptureManager {
    public Bitmap screenshot;
    public static ScreenCaptureManager instance = null;
    public Context context;
    public WebView webView;
    public String savePath = "";
    public String fileName;
    public String captureMode;
    public Callback callback;
    public Activity activity;
    public ScreenshotTask captureTask = null;

    /**
     * Double-checked lazy creation; all callers share this one instance and therefore the fields
     * set by configure().
     */
    public static ScreenCaptureManager getInstance() {
        if (instance == null) {
            synchronized (ScreenCaptureManager.class) {
                if (instance == null) {
                    instance = new ScreenCaptureManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs the activity and context from configure(). Adds a full-screen white view to the
     * activity's content and removes it 300 ms later, which gives a flash effect.
     */
    public final void addFlashOverlay() {
        // add a white overlay over the page for a moment
        final RelativeLayout v = new RelativeLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        v.setBackgroundColor(Color.WHITE);
        activity.addContentView(v, params);
        // The parent is read after addContentView, so it is the container the view was just added
        // to, and the removal is posted on that container.
        final ViewGroup root = (ViewGroup) v.getParent();
        // Use postDelayed to delay removal of the overlay by 300 ms
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(v);
            }
        }, 300);
    }

    public void captureScreen() {
        // Any mode other than "1", including null, keeps the capture in memory only. Mode "1"
        // shows a wait toast and also has the task write its own PNG to savePath/fileName before
        // the JPEG copy is made.
        if (!TextUtils.equals(captureMode, "1")) {
            ScreenshotTask.Builder builder = new ScreenshotTask.Builder(context);
            builder.setWebView(webView);
            builder.setPageCallback(new AbstractPageCallback() {
                @Override
                public void onLoaded(Bitmap bitmap, boolean hasMore) {
                    // saveScreenshotToFile() reads the bitmap from this field, so the field must
                    // be set before that call.
                    screenshot = bitmap;
                    saveScreenshotToFile();
                    captureTask.release();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (callback != null)
                        callback.applyFail("截图失败");
                    captureTask.release();
                }
            });
            // captureTask is assigned before start() because start() runs synchronously and the
            // callbacks above call captureTask.release() while it runs.
            captureTask = builder.build();
            if (captureTask != null)
                captureTask.start();
        } else {
            ToastUtils2.showShortToast("正在处理，请稍等...");
            ScreenshotTask.Builder builder = new ScreenshotTask.Builder(context);
            builder.setWebView(webView);
            builder.setSaveToFile(true);
            // Example: savePath "dir" and fileName "a.jpg" give the absolute form of "dir/a.jpg"
            // as the target of the task's PNG write.
            File savedFileName = new File(savePath, fileName);
            builder.setFilePath(savedFileName.getAbsolutePath());
            builder.setPageCallback(new PageCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoaded(Bitmap bitmap, boolean hasMore) {
                    screenshot = bitmap;
                    captureTask.release();
                    saveScreenshotToFile();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (callback != null)
                        callback.applyFail("截图失败");
                    captureTask.release();
                }
            });
            captureTask = builder.build();
            if (captureTask != null)
                captureTask.start();
        }
    }

    /**
     * The activity serves as both context and activity. Returning this lets a capture call be
     * chained.
     */
    public ScreenCaptureManager configure(WebView w, String savedPath,
                                          String cm, String saveFileName, Activity activity,
                                          Callback cb) {
        this.context = activity;
        this.captureMode = cm;
        this.webView = w;
        this.callback = cb;
        this.savePath = savedPath;
        this.fileName = saveFileName;
        this.activity = activity;
        return this;
    }

    /**
     * The target directory is DCIM/Camera on external storage. If it is missing and cannot be
     * created, the code falls back to a screenshot folder named after the package. If that also
     * fails, it only shows a toast, and the write below is still attempted.
     */
    public final void saveScreenshotToFile() {
        addFlashOverlay();
        String filePath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera"
                + File.separator;
        File dirPath = new File(filePath);
        if (!dirPath.exists()) {
            if (!dirPath.mkdirs()) {
                filePath = Environment.getExternalStorageDirectory().getPath()
                        + "/" + AppUtils.getPackageName(AppContext.getApplication())
                        + "/screenshot/";
                dirPath = new File(filePath);
                if (!dirPath.exists()) {
                    if (!dirPath.mkdirs()) {
                        ToastUtils2.showShortToast("文件创建失败！");
                    }
                }
            }
        }

        // When screenshot is null, nothing is written and no callback fires.
        File fileImg = new File(filePath, fileName);
        if (screenshot != null) {
            try {
                // The image is drawn onto an opaque white ARGB_8888 canvas so that transparent
                // pixels become white before JPEG encoding, which stores no alpha.
                Bitmap result = Bitmap.createBitmap(screenshot.getWidth(),
                        screenshot.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(result);
                c.drawColor(Color.WHITE);
                c.drawBitmap(screenshot, 0, 0, null);
                OutputStream stream = new FileOutputStream(fileImg);

                result.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();

                // Asks the media scanner to index the new file so that it shows up among the
                // device's media.
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(fileImg);
                intent.setData(uri);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                if (callback != null)
                    callback.applyFail("创建失败");
                return;
            }
            // On success, savePath becomes the JPEG's absolute path and is sent to the bridge
            // under picPath.
            this.savePath = fileImg.getAbsolutePath();
            if (callback != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("picPath", savePath);
                callback.applySuccess(data);
            }
        }
    }
}
