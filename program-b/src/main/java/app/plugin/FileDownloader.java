/*
 * Downloads files with OkDownload and images with HttpURLConnection, and reports results through
 * callbacks. buildTask cancels any running task for the same URL, builds a single-connection task
 * with a bearer Authorization header and a name plus ".zip" file, clears its saved breakpoint and
 * records it in activeTasks. downloadAsync enqueues that task, and its listener turns progress
 * into percentages and the end cause into success or failure. When the server answers 416 or
 * rejects a resume precondition, the listener passes the URL to Downloader instead. downloadSync
 * wraps downloadAsync with a latch, so its caller blocks until a callback fires.
 */
package app.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RecoverySystem;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.common.task.ResultListener;
import app.common.task.TaskExecutor;
import app.net.ApiResult;
import app.net.HttpService;
import app.core.network.callback.ResponseCallback;

import download.Downloader;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.exception.ResumeFailedException;
import com.liulishuo.okdownload.core.exception.ServerCanceledException;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * 文件下载
 */
public class FileDownloader {

    /**
     * Created by loadBitmap on first use with a pool size of 10, then reused for every later image
     * load.
     */
    public static TaskExecutor downloader;
    /**
     * Maps each URL to its most recent task. buildTask cancels the entry it replaces, and taskEnd
     * removes an entry only while it still holds the task that is ending.
     */
    public static final WeakHashMap<String, DownloadTask> activeTasks = new WeakHashMap<>();

    /**
     * Returns the live map itself, so callers read and change the same entries the downloader
     * uses.
     */
    public static WeakHashMap getActiveTasks() {
        return activeTasks;
    }

    /**
     * 同步下载文件
     */
    public static ApiResult<File, String> downloadSync(final String url, final String name, String dir, RecoverySystem.ProgressListener listener) {
        // 等待异步下载结束
        ApiResult<File, String> result = new ApiResult<>();
        // The count is one, so whichever of onResponse or onFailure runs first releases the await
        // below.
        CountDownLatch latch = new CountDownLatch(1);
        downloadAsync(url, name, dir, new ResponseCallback<File>() {
            @Override
            public void onResponse(File file) {
                result.setSuccess(file);
                latch.countDown();
            }

            @Override
            public void onFailure(int code, String error, JsonObject failure) {
                // The failure JSON is dropped, and only the code and message reach the result.
                result.setFailure(code, error, null);
                latch.countDown();
            }
        }, listener);

        try {
            // Blocks the calling thread with no timeout until one of the callbacks runs.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // On interrupt the method returns early, and the result is reset rather than left
            // holding an outcome.
            result.reset();
        }

        return result;
    }

    /**
     * 下载文件
     */
    public static void download(final String url, final String name, String dir, ResponseCallback<File> callback) {
        // Runs the same download without progress reporting.
        downloadAsync(url, name, dir, callback, null);
    }

    /**
     * 下载文件
     */
    public static void downloadAsync(final String url, final String name, String dir, ResponseCallback<File> callback, RecoverySystem.ProgressListener listener) {
        // Cancels any earlier task for this URL and registers the new one before it is enqueued.
        DownloadTask task = buildTask(url, name, dir);
        task.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {

            // Set by infoReady and used as the divisor for each progress percentage.
            public long totalSize;
            // Set by each progress event of the fallback download and read when that download
            // completes.
            public String filePath;

            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void taskEnd(DownloadTask task, com.liulishuo.okdownload.core.cause.EndCause cause, Exception realCause, SpeedCalculator context) {
                // 移除任务
                DownloadTask current = activeTasks.get(url);
                // A newer task for the same URL may already be in the map. Only this task's own
                // entry is removed, so the newer one stays tracked.
                if (current == task) {
                    activeTasks.remove(url);
                }

                // 响应码416或前置条件失败时改用备用下载
                boolean isExist = false;
                // 416 means the requested range cannot be served, and a precondition failure means
                // the server refused to resume. Either one skips the normal result handling below.
                if (realCause instanceof ServerCanceledException && ((ServerCanceledException) realCause).getResponseCode() == 416) {
                    isExist = true;
                }
                if (realCause instanceof ResumeFailedException && ((ResumeFailedException) realCause).getResumeFailedCause() == com.liulishuo.okdownload.core.cause.ResumeFailedCause.RESPONSE_PRECONDITION_FAILED) {
                    isExist = true;
                }

                if (isExist) {
                    String path;
                    // For example, dir "/data/pkg" becomes "/data/pkg/", while "/data/pkg/" is
                    // kept as it is.
                    if (dir.endsWith("/")) {
                        path = dir;
                    } else {
                        path = dir + "/";
                    }
                    String fileName;
                    // The file name OkDownload chose comes first. Otherwise name is used as it is
                    // when it contains a dot, so "app" becomes "app.zip" and "app.v2" stays
                    // "app.v2".
                    if (task.getFile() != null && !TextUtils.isEmpty(task.getFile().getName())) {
                        fileName = task.getFile().getName();
                    } else {
                        if (name.contains(".")) {
                            fileName = name;
                        } else {
                            fileName = name + ".zip";
                        }
                    }

                    // The work runs on the I/O scheduler and its results arrive on the main
                    // thread, so these callbacks run on the main thread, unlike on the OkDownload
                    // path.
                    Downloader.INSTANCE
                            .download(url, path, fileName)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(progress -> {
                                filePath = progress.getPath();
                                // Uses totalSize from infoReady. For example, 300 of 1200 bytes
                                // gives 25.
                                int percent = (int) ((progress.getDownloaded() * 100d) / totalSize);
                                if (listener != null) {
                                    listener.onProgress(percent);
                                }
                            }, error -> {
                                if (callback != null) {
                                    // Reports the OkDownload end cause, not the fallback's own
                                    // error.
                                    callback.onFailure(-1, cause.toString(), null);
                                }
                            }, () -> {
                                if (callback != null) {
                                    // filePath holds the path from the last progress event.
                                    callback.onResponse(new File(filePath));
                                }
                            });

                    // Skips the completion logic below, because the fallback now owns the
                    // callback.
                    return;
                }

                if (cause == com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                    // Only a completed task with a file on disk counts as success; other outcomes
                    // delete any partial file not shared with a newer task before reporting failure.
                    File file = task.getFile();
                    if (file == null || !file.exists()) {
                        if (callback != null) {
                            callback.onFailure(-1, "file not exists", null);
                        }
                    } else if (callback != null) {
                        callback.onResponse(file);
                    }
                    return;
                } else {
                    File file = task.getFile();
                    // current was read before the removal above, so here it still names any newer
                    // task for this URL.
                    boolean shared = current != null && current != task && file != null && file.equals(current.getFile());
                    if (file != null && file.exists() && !shared) {
                        file.delete();
                    }
                }

                if (callback != null) {
                    // The message is the end cause name. For example, it is CANCELED when
                    // buildTask cancels this task for a newer one.
                    callback.onFailure(-1, cause.toString(), null);
                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo blockInfo, SpeedCalculator context) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator context) {
                if (listener != null) {
                    // Percent is bytes so far over the total. For example, 512 of 2048 gives 25.
                    int percent = (int) ((currentOffset * 100d) / totalSize);
                    listener.onProgress(percent);
                }
            }

            @Override
            public void infoReady(DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromCheckpoint, Listener4SpeedModel model) {
                // Records the total length of the resource before progress events use it.
                totalSize = info.getTotalLength();
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int contentLength, Map<String, List<String>> headers) {
            }

            @Override
            public void progressBlock(DownloadTask task, int index, long currentOffset, SpeedCalculator context) {
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> headers) {
            }
        });
    }

    /**
     * Must run before enqueue, because it cancels the older task for url and registers the new
     * one, and taskEnd relies on that entry to tell the two apart.
     */
    public static DownloadTask buildTask(String url, String name, String dir) {
        // 重复取消任务
        if (activeTasks.containsKey(url)) {
            DownloadTask oldTask = activeTasks.get(url);
            if (oldTask != null) {
                // This only cancels. The old task's listener then reports its own end cause.
                OkDownload.with().downloadDispatcher().cancel(oldTask);
            }
        }

        Map<String, List<String>> headers = new HashMap<>();
        List<String> auths = new ArrayList<>();
        // The Authorization value is taken from HttpService when the task is built.
        auths.add(HttpService.bearerAuthHeader());
        headers.put("Authorization", auths);

        // The file is always named name plus ".zip" here, unlike the fallback, which keeps a name
        // that already has a dot.
        DownloadTask.Builder builder = new DownloadTask.Builder(url, dir, name + ".zip");
        // Progress callbacks arrive at most once every 10 ms.
        builder.setMinIntervalMillisCallbackProcess(10);
        // If the target file is already complete, OkDownload finishes without downloading it
        // again.
        builder.setPassIfAlreadyCompleted(true);
        builder.setHeaderMapFields(headers);
        // Uses one connection, so the download runs as a single block.
        builder.setConnectionCount(1);
        // Listener methods run on OkDownload's worker threads instead of being posted to the main
        // thread.
        builder.setAutoCallbackToUIThread(false);

        // After the build, the saved breakpoint for this task id is removed, so each download
        // starts from byte zero instead of resuming.
        DownloadTask task = builder.build();
        // 清空下载文件数据
        OkDownload.with().breakpointStore().remove(task.getId());

        // 添加到下载中
        activeTasks.put(url, task);
        return task;
    }


    /**
     * 下载图片
     */
    public static void loadBitmap(final String url, ResultListener<Bitmap> listener) {
        // The pool is made on the first call and kept in the static field.
        if (downloader == null) {
            TaskExecutor.ExecutorBuilder builder = TaskExecutor.ExecutorBuilder.builder();
            builder.setPoolSize(10);
            downloader = builder.build();
        }
        downloader.execute(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                URL urlClient = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlClient.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                // Any status other than 200 gives a null bitmap instead of an error. The 5 s limit
                // covers only connecting.
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    // Decodes straight from the response stream. BitmapFactory returns null when
                    // the data is not an image.
                    return BitmapFactory.decodeStream(inputStream);
                }
                return null;
            }
        }, listener);
    }
}
