/*
 * Handles the web bridge's server-style actions. invoke reads the method name and does one of two
 * things: it forwards a rate-limit error to RateLimitValidator, or it downloads an image into the
 * default attachment directory and adds it to the device gallery. Saving first checks the
 * requested file name with isInsideDir and only then starts a download. When the download ends,
 * its callback inserts the file into the media store and reports through the caller's callback.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaralia.app.R;
import com.google.gson.JsonObject;

import app.common.AppContext;
import app.common2.StorageDirs;
import app.component.ComponentAction;
import app.core.network.callback.ResponseCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ImageDownloadHandler extends ComponentAction {

    /**
     * 保存到相册  添加系统广播
     */
    public final void saveImageToAlbum(Context context, String imageUrl, String fileName, ResponseCallback<JsonObject> callback) {
        // The target directory comes from StorageDirs. A non-empty file name must resolve inside
        // it, so a name such as ../x.jpg is refused with the generic download error and nothing is
        // downloaded. A null or empty name skips the check and is passed to the builder as is.
        String saveDir = StorageDirs.getDefaultAttachDir();
        if (fileName != null && !fileName.isEmpty() && !isInsideDir(saveDir, fileName)) {
            if (callback != null) {
                callback.onFailure(-1, AppContext.getApplication().getString(R.string.download_error), null);
            }
            return;
        }
        com.liulishuo.okdownload.DownloadTask.Builder builder = new com.liulishuo.okdownload.DownloadTask.Builder(imageUrl, saveDir, fileName);
        // Progress is reported at most every 150 ms. A file already downloaded is fetched again
        // instead of being reused, and no extra headers are sent. Callbacks run on the UI thread
        // so taskEnd can use the context and callback directly, and mobile data is allowed.
        builder.setMinIntervalMillisCallbackProcess(150);
        builder.setPassIfAlreadyCompleted(false);
        builder.setHeaderMapFields(null);
        builder.setAutoCallbackToUIThread(true);
        builder.setWifiRequired(false);

        // Only taskEnd does work; the other listener methods are required by the interface and
        // stay empty.
        builder.build().enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {
            @Override
            public void progress(com.liulishuo.okdownload.DownloadTask downloadTask, long currentOffset, com.liulishuo.okdownload.SpeedCalculator state) {
            }

            @Override
            public void connectStart(com.liulishuo.okdownload.DownloadTask downloadTask, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void progressBlock(com.liulishuo.okdownload.DownloadTask downloadTask, int blockIndex, long currentBlockOffset, com.liulishuo.okdownload.SpeedCalculator state) {

            }

            @Override
            public void connectEnd(com.liulishuo.okdownload.DownloadTask downloadTask, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void blockEnd(com.liulishuo.okdownload.DownloadTask downloadTask, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info, com.liulishuo.okdownload.SpeedCalculator state) {

            }

            @Override
            public void taskStart(com.liulishuo.okdownload.DownloadTask downloadTask) {

            }

            @Override
            public void infoReady(com.liulishuo.okdownload.DownloadTask downloadTask, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo downloadInfo, boolean fromBreakpoint, com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel listenerParams) {

            }

            @Override
            public void taskEnd(com.liulishuo.okdownload.DownloadTask downloadTask, com.liulishuo.okdownload.core.cause.EndCause endCause, Exception e, com.liulishuo.okdownload.SpeedCalculator state) {
                // Any end cause other than COMPLETED, such as an error or a cancel, is reported as
                // the generic download error.
                if (endCause == com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                    try {
                        if (downloadTask.getFile() != null) {
                            // insertImage copies the file into the system image store and throws
                            // FileNotFoundException when the path can't be read. The scan
                            // broadcast then asks the media scanner to index the file at its own
                            // path so gallery apps see it.
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), downloadTask.getFile().getAbsolutePath(), downloadTask.getFilename(), null);
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadTask.getFile().getPath())));

                            if (callback != null) {
                                callback.onResponse(null);
                            }
                        }
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(-1, AppContext.getApplication().getString(R.string.download_error), null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(-1, AppContext.getApplication().getString(R.string.download_error), null);
                    }
                }
            }
        });
    }


    /**
     * Resolves both paths canonically, which folds away .. segments and symlinks, then does a
     * prefix test. The trailing separator matters: with dir /a/b and name ../bc/x the target is
     * /a/bc/x, which passes a plain /a/b prefix test but fails against /a/b/. An IOException
     * during resolution counts as outside.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            File base = new File(dir == null ? "" : dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        // Method names differ in matching: validateOperationRateLimit ignores case, while
        // saveimagetoalbum must be all lower case. Any other method does nothing and leaves the
        // callback unanswered.
        if (checkNotNull(params, callback)) {
            String method = params.get("method");
            if ("validateOperationRateLimit".equalsIgnoreCase(method)) {
                String errorInfo = params.get("errorinfo");
                RateLimitValidator.getInstance().handleRateLimitResponse(errorInfo, callback);
            } else if ("saveimagetoalbum".equals(method)) {
                String imageurl = params.get("imageurl");
                String filename = params.get("filename");
                saveImageToAlbum(context, imageurl, filename, callback);
            }
        }
    }
}
