/*
 * Callback for a picture picker that copies each chosen picture's path into an array, keeping the
 * picker's order. It then hands the array, the target path from SelectFileModel and callbackId to
 * SchemaController.handleSelectFile.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.qoffice.biz.im.model.PictureVo;

import java.util.List;

class SelectPictureCallback implements ApiCallback<List<PictureVo>> {

    final SelectFileModel result;
    final SchemaController schemaController;
    final String callbackId;

    SelectPictureCallback(SchemaController schemaController, SelectFileModel result, String callbackId) {
        this.schemaController = schemaController;
        this.result = result;
        this.callbackId = callbackId;
    }

    @Override
    public void onDataReceived(List<PictureVo> pictureVos) {
        // An empty selection yields a zero-length array, which is still passed on.
        String[] filePaths = new String[pictureVos.size()];
        for (int i = 0; i < pictureVos.size(); i++) {
            PictureVo picture = pictureVos.get(i);
            filePaths[i] = picture.getPath();
        }
        schemaController.handleSelectFile(filePaths, result.path, callbackId);
    }

    @Override
    public void onException(int errorCode, String errorMsg) {

    }

    @Override
    public void onProgress(Object data, int progress) {

    }
}
