/*
 * Starts OkDownload tasks with fixed settings and passes each listener event on to an optional
 * DownloadCallback. Running tasks are kept in the shared static activeTasks list: taskStart adds a
 * task through trackTask and addTask, and taskEnd removes it. The list is created on first use and
 * is never locked, so its calls rely on the listener events arriving on one thread, which
 * setAutoCallbackToUIThread(true) requests.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadHelper {

    /**
     * Created lazily on the first addTask call, so it is null until some task has been added.
     */
    public static List<com.liulishuo.okdownload.DownloadTask> activeTasks;

    /**
     * Only delegates to addTask; the download listener calls it from taskStart.
     */
    public static void trackTask(com.liulishuo.okdownload.DownloadTask task) {
        DownloadHelper.addTask(task);
    }

    /**
     * The callback may be null; every listener method checks it before use.
     */
    public static void download(final String url, String uid, String path, boolean autoStart, Map<String, List<String>> headers, final DownloadCallback playbackCallback) {
        // In OkDownload's Builder the arguments are url, parent folder and file name, so uid
        // becomes the file name inside path.
        com.liulishuo.okdownload.DownloadTask.Builder builder = new com.liulishuo.okdownload.DownloadTask.Builder(url, path, uid);
        // The builder settings are applied before a() builds the task, so they are fixed on the
        // task it returns.
        builder.setMinIntervalMillisCallbackProcess(150);
        // When true, a file that is already fully downloaded is reported as finished without
        // fetching it again; the autoStart flag is what controls this.
        builder.setPassIfAlreadyCompleted(autoStart);
        builder.setHeaderMapFields(headers);
        builder.setAutoCallbackToUIThread(true);
        // One connection means the file is fetched as a single block, so blockEnd and
        // progressBlock refer to that one block.
        builder.setConnectionCount(1);
        builder.setWifiRequired(false);
        com.liulishuo.okdownload.DownloadTask task = builder.build();
        task.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {
            @Override
            public void infoReady(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                if (playbackCallback != null) {
                    // The total length can come from a saved breakpoint when fromBreakpoint is
                    // true, not only from a fresh response.
                    playbackCallback.onInfoReady(info.getTotalLength());
                }
            }

            @Override
            public void connectEnd(com.liulishuo.okdownload.DownloadTask task, int blockIndex, int currentOffset, Map<String, List<String>> headers) {
                if (playbackCallback != null) {
                    playbackCallback.onConnectEnd();
                }
            }

            @Override
            public void progress(com.liulishuo.okdownload.DownloadTask task, long currentOffset, com.liulishuo.okdownload.SpeedCalculator context) {
                if (playbackCallback != null) {
                    // currentOffset is the running byte count for the whole task; the 150 ms
                    // interval set on the builder spaces these calls at least that far apart.
                    playbackCallback.onProgress(currentOffset);
                }
            }

            @Override
            public void blockEnd(com.liulishuo.okdownload.DownloadTask task, int totalOffset, com.liulishuo.okdownload.core.breakpoint.BlockInfo error, com.liulishuo.okdownload.SpeedCalculator context) {
                if (playbackCallback != null) {
                    playbackCallback.onBlockEnd();
                }
            }

            @Override
            public void progressBlock(com.liulishuo.okdownload.DownloadTask task, int totalOffset, long length, com.liulishuo.okdownload.SpeedCalculator context) {
                if (playbackCallback != null) {
                    playbackCallback.onBlockProgress();
                }
            }

            @Override
            public void connectStart(com.liulishuo.okdownload.DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                if (playbackCallback != null) {
                    playbackCallback.onConnected();
                }
            }

            @Override
            public void taskEnd(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.cause.EndCause event, Exception e, com.liulishuo.okdownload.SpeedCalculator context) {
                // Needs the null check because the list only exists after an addTask call;
                // removing a task that was never added leaves the list unchanged.
                if (activeTasks != null) {
                    activeTasks.remove(task);
                }
                if (playbackCallback != null) {
                    playbackCallback.onEnd(event);
                }
            }

            // The task is tracked at its start, and only afterwards is onStart reported.
            @Override
            public void taskStart(com.liulishuo.okdownload.DownloadTask downloadTask) {
                DownloadHelper.trackTask(downloadTask);
                if (playbackCallback != null) {
                    playbackCallback.onStart();
                }
            }
        });
    }

    /**
     * Tasks are added to this list at their start and removed when they end.
     */
    public static void addTask(com.liulishuo.okdownload.DownloadTask task) {
        // A plain ArrayList, so adds and removes from more than one thread at once are not
        // guarded.
        if (activeTasks == null) {
            activeTasks = new ArrayList<>();
        }
        activeTasks.add(task);
    }
}
