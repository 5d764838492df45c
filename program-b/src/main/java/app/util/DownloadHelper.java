package app.util;

import app.ui.callback.PlaybackCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadHelper {

    /**
     * Created lazily on the first addTask call, so it is null until some task has been added.
     */
    public static List<d.p.a.c_2> activeTasks;

    public static void trackTask(d.p.a.c_2 task) {
        DownloadHelper.addTask(task);
    }

    /**
     * The callback may be null; every listener method checks it before use.
     */
    public static void download(final String url, String uid, String path, boolean autoStart, Map<String, List<String>> headers, final PlaybackCallback playbackCallback) {
        d.p.a.c_2.a builder = new d.p.a.c_2.a(url, path, uid);
        // The builder settings are applied before a() builds the task, so they are fixed on the
        // task it returns.
        builder.g(150);
        builder.h(autoStart);
        builder.f(headers);
        builder.b(true);
        builder.c(1);
        builder.m(false);
        d.p.a.c_2 task = builder.a();
        task.k(new d.p.a.i.l.b() {
            @Override
            public void l(d.p.a.c_2 task, d.p.a.i.d.b info, boolean fromBreakpoint, d.p.a.i.l.c.b.b_2 model) {
                if (playbackCallback != null) {
                    playbackCallback.onInfoReady(info.j());
                }
            }

            @Override
            public void p(d.p.a.c_2 task, int blockIndex, int currentOffset, Map<String, List<String>> headers) {
                if (playbackCallback != null) {
                    playbackCallback.onConnectEnd();
                }
            }

            @Override
            public void f(d.p.a.c_2 task, long currentOffset, d.p.a.g_2 context) {
                if (playbackCallback != null) {
                    playbackCallback.onProgress(currentOffset);
                }
            }

            @Override
            public void e(d.p.a.c_2 task, int totalOffset, d.p.a.i.d.a error, d.p.a.g_2 context) {
                if (playbackCallback != null) {
                    playbackCallback.onBlockEnd();
                }
            }

            @Override
            public void r(d.p.a.c_2 task, int totalOffset, long length, d.p.a.g_2 context) {
                if (playbackCallback != null) {
                    playbackCallback.onBlockProgress();
                }
            }

            @Override
            public void u(d.p.a.c_2 task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                if (playbackCallback != null) {
                    playbackCallback.onConnected();
                }
            }

            @Override
            public void c(d.p.a.c_2 task, d.p.a.i.e.a event, Exception e, d.p.a.g_2 context) {
                if (playbackCallback != null) {
                    playbackCallback.onEnd(event);
                }
            }

            // The task is tracked at its start, and only afterwards is onStart reported.
            @Override
            public void a(d.p.a.c_2 downloadTask) {
                DownloadHelper.trackTask(downloadTask);
                if (playbackCallback != null) {
                    playbackCallback.onStart();
                }
            }
        });
    }

    /**
     * Tasks are only ever added to this list; nothing shown here removes them.
     */
    public static void addTask(d.p.a.c_2 task) {
        if (activeTasks == null) {
            activeTasks = new ArrayList<>();
        }
        activeTasks.add(task);
    }
}
