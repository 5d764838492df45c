package com.belrebex.minisinglesdk.coreinterface;

public interface DownloadProgressListener {

    /**
     * @param progress 0..100
     */
    void onProgress(int progress);
}
