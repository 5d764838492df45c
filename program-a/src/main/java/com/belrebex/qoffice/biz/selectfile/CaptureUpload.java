package com.belrebex.qoffice.biz.selectfile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.common.ServiceManager;

import java.io.File;
import java.util.HashMap;

/**
 * The end of a capture handed to the system (video, sound): the captured file is uploaded to the page's url
 * (when it names one) and the screen finishes with a map under resultKey: "filePath", "fileName", "size" and,
 * after an upload, the server's answer under "response"; a failed upload gives "code" and "message".
 */
public class CaptureUpload {

    public static void finish(AppBaseActivity activity, Intent captured, String url, String resultKey) {
        String path = captured == null ? null : UriFiles.toPath(activity, captured.getData());
        if (path == null) {
            activity.finish();
            return;
        }
        HashMap<String, String> result = new HashMap<>();
        File file = new File(path);
        result.put("filePath", path);
        result.put("fileName", file.getName());
        result.put("size", String.valueOf(file.length()));
        if (TextUtils.isEmpty(url)) {
            done(activity, resultKey, result);
            return;
        }
        activity.showProgressDialog();
        ServiceManager.getInstance().getFileManager().uploadFile(url, path, true, new ApiCallback<String>() {
            @Override
            public void onDataReceived(String response) {
                result.put("response", response);
                done(activity, resultKey, result);
            }

            @Override
            public void onException(int errCode, String errMsg) {
                result.put("code", String.valueOf(errCode));
                result.put("message", errMsg);
                done(activity, resultKey, result);
            }

            @Override
            public void onProgress(Object object, int progress) {
            }
        });
    }

    private static void done(AppBaseActivity activity, String resultKey, HashMap<String, String> result) {
        activity.hideProgressDialog();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(resultKey, result));
        activity.finish();
    }
}
