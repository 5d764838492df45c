/*
 * Callback for one file request. It stores the returned data on the FileInfo kept under filePath
 * in the given map, then counts down the latch. Both the success path and the failure path count
 * down, so a thread waiting on the latch for a group of files is released either way.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.file.model.FileInfo;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

class FileDataCallback implements ApiCallback<String> {

    final SchemaController schemaController;
    final Map fileInfoMap;
    final String filePath;
    final CountDownLatch latch;

    FileDataCallback(SchemaController schemaController, Map fileInfoMap, String filePath, CountDownLatch latch) {
        this.schemaController = schemaController;
        this.fileInfoMap = fileInfoMap;
        this.filePath = filePath;
        this.latch = latch;
    }

    @Override
    public void onDataReceived(String s) {
        // If no FileInfo is stored under filePath, nothing is written, but the latch is still
        // counted down.
        FileInfo fi = (FileInfo) fileInfoMap.get(filePath);
        if (fi != null) {
            fi.setData(CommonUtils.parseJson(s, Object.class));
        }
        latch.countDown();
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        FileInfo fi = (FileInfo) fileInfoMap.get(filePath);
        if (fi != null) {
            // On failure the error message itself becomes the file's data.
            fi.setData(errorMsg);
        }
        latch.countDown();
    }

    @Override
    public void onProgress(Object data, int progress) {

    }
}
