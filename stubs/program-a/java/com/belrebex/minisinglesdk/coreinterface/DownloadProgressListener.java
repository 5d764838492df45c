// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.coreinterface;

public interface DownloadProgressListener {

    /**
     * @param progress 0..100
     */
    void onProgress(int progress);
}
