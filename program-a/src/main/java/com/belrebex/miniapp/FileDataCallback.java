/*
 * Fills one FileInfo entry of a shared map with the outcome of a data request and then counts down
 * a latch, so a thread waiting on several such requests can resume once each has answered. The map
 * is keyed by file path; a missing entry is skipped but the latch still counts down.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.file.model.FileInfo;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

class FileDataCallback implements ApiCallback<String> {
    final Map fileInfoMap;
    final String filePath;
    final MiniController controller;
    final CountDownLatch latch;

    FileDataCallback(MiniController controller, Map fileInfoMap, String filePath, CountDownLatch latch) {
        this.controller = controller;
        this.fileInfoMap = fileInfoMap;
        this.filePath = filePath;
        this.latch = latch;
    }

    public void onDataReceived(String data) {
        FileInfo fileInfo = (FileInfo) this.fileInfoMap.get(this.filePath);
        if (fileInfo != null) {
            fileInfo.setData(CommonUtils.parseJson(data, Object.class));
        }
        // Counted down whether or not an entry was found, so each answered request lowers the
        // count by exactly one.
        this.latch.countDown();
    }

    public void onException(int code, String message) {
        FileInfo fileInfo = (FileInfo) this.fileInfoMap.get(this.filePath);
        if (fileInfo != null) {
            // On failure the error message takes the place of the parsed data, so the entry then
            // holds a String.
            fileInfo.setData(message);
        }
        this.latch.countDown();
    }

    public void onProgress(Object progress, int percent) {
    }
}
