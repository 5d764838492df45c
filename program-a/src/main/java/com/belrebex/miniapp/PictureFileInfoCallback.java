/*
 * Turns picked pictures into FileInfo records and sends them to the page as a JSON array. Paths
 * are first copied out of the PictureVo list; each then yields a record either built here from the
 * file on disk and the matching requested path, or taken from the controller's getFileInfo.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.file.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PictureFileInfoCallback implements ApiCallback<List<PictureVo>> {
    final String callbackId;
    final MiniController controller;
    final SelectFileModel result;

    PictureFileInfoCallback(MiniController controller, SelectFileModel result, String callbackId) {
        this.controller = controller;
        this.result = result;
        this.callbackId = callbackId;
    }

    public void onDataReceived(List<PictureVo> list) {
        String[] paths = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            paths[i] = list.get(i).getPath();
        }
        List fileInfos = new ArrayList();
        int i = 0;
        for (String path : paths) {
            File file;
            // result.path is indexed in step with the picture list, so it must hold at least as
            // many entries as there are pictures, or the lookup throws
            // ArrayIndexOutOfBoundsException.
            if (this.result.path != null) {
                // Report the size of the selected file under the name and type of the requested path
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(0);
                file = new File(path);
                // File.length() returns 0 for a path that does not exist, so a missing file
                // reports size 0.
                fileInfo.setFileSize(file.length());
                // For example a requested path /a/report.pdf yields the name report.pdf while the
                // size still comes from the picked picture.
                fileInfo.setFileName(new File(this.result.path[i]).getName());
                fileInfo.setFileType(FileUtils.getExtensionName(this.result.path[i]));
                fileInfos.add(fileInfo);
            } else {
                fileInfos.add(this.controller.getFileInfo(path));
            }
            i++;
        }
        ResponeUtil.callJsNew(this.controller.mWebview, this.callbackId, CommonUtils.toJson(fileInfos));
    }

    public void onException(int code, String message) {
    }

    public void onProgress(Object progress, int percent) {
    }
}
