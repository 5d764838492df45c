package app.util;

import com.liulishuo.okdownload.core.cause.EndCause;

/**
 * Progress of a download started by {@link DownloadHelper#download}; each method mirrors one
 * listener event of the download task.
 */
public interface DownloadCallback {
    void onInfoReady(long totalLength);

    void onConnectEnd();

    void onProgress(long currentOffset);

    void onBlockEnd();

    void onBlockProgress();

    void onConnected();

    void onEnd(EndCause cause);

    void onStart();
}
