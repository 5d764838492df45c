/*
 * Callback that fills in the URL of one FileInfo in a shared map and counts down the latch. On
 * failure it removes the entry, so that file drops out of whatever the waiting code later reads
 * from the map.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.file.model.FileInfo;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

class FileUrlCallback implements ApiCallback<String> {

    final SchemaController schemaController;
    final Map fileInfoMap;
    final String filePath;
    final CountDownLatch latch;

    FileUrlCallback(SchemaController schemaController, Map fileInfoMap, String filePath, CountDownLatch latch) {
        this.schemaController = schemaController;
        this.fileInfoMap = fileInfoMap;
        this.filePath = filePath;
        this.latch = latch;
    }

    @Override
    public void onDataReceived(String s) {
        FileInfo fi = (FileInfo) fileInfoMap.get(filePath);
        if (fi != null) {
            fi.setUrl(s);
        }
        latch.countDown();
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        // The latch is counted down on failure as well, so waiters are not left blocked.
        fileInfoMap.remove(filePath);
        latch.countDown();
    }

    @Override
    public void onProgress(Object data, int progress) {

    }
}
