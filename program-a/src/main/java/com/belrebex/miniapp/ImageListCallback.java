/*
 * Sends a received list of image models to the page as a JSON array under the stored callback id.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.core.common.jsbridge.model.ImgModel;
import com.belrebex.minisinglesdk.utils.ResponeUtil;

import java.util.List;

class ImageListCallback implements ApiCallback<List<ImgModel>> {
    final MiniController controller;
    final String callbackId;

    ImageListCallback(MiniController controller, String callbackId) {
        this.controller = controller;
        this.callbackId = callbackId;
    }

    public void onDataReceived(List<ImgModel> list) {
        // A null or empty list sends nothing, and neither does an exception, so in those cases the
        // page gets no reply at all.
        if (list != null && list.size() > 0) {
            ResponeUtil.callJsNew(this.controller.mWebview, this.callbackId, CommonUtils.toJson(list));
        }
    }

    public void onException(int code, String message) {
    }

    public void onProgress(Object progress, int percent) {
    }
}
