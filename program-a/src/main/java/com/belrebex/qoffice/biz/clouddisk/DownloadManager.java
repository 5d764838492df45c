/*
 * Keeps one process-wide registry of in-flight download calls keyed by URL, so another screen can
 * look a download up or cancel it. The registry also uploads a local file into a cloud-disk
 * folder. The map is concurrent, so different threads can register and remove entries. Callers
 * register with putDownCalls and remove with rmDownCalls when a call ends, while cancel removes
 * the entry and aborts the call. upload posts a multipart form to the file service. On a server
 * reply it reports success with a file record, either parsed from the reply or built from local
 * data. On a failure it reports false.
 */
package com.belrebex.qoffice.biz.clouddisk;

import com.belrebex.base.core.CallbackT;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 云盘的下载请求（可取消）和上传
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Holds one call per URL. Putting a second call for the same URL replaces the earlier entry
     * without cancelling it.
     */
    private final Map<String, Call> downCalls = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void putDownCalls(String url, Call call) {
        downCalls.put(url, call);
    }

    public Call getDownCalls(String url) {
        return downCalls.get(url);
    }

    public void rmDownCalls(String url) {
        downCalls.remove(url);
    }

    //取消下载
    public void cancel(String url) {
        // The entry is removed first, so it is dropped even if the call had already finished. An
        // unknown URL does nothing.
        Call call = downCalls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 上传到云盘目录，结果为（是否成功，服务端返回的文件信息）
     */
    public void upload(long orgId, int shareType, long shareId, long dirId, String fileName, String filePath,
                       CallbackT<TwoContainer<Boolean, DiskFileInfoVo>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orgId", String.valueOf(orgId));
        params.put("shareType", String.valueOf(shareType));
        params.put("shareId", String.valueOf(shareId));
        params.put("dirId", String.valueOf(dirId));
        params.put("fileName", fileName);
        // The account's token parameters are appended directly after the upload path.
        String url = Constants.URL_FILE + "sfs/upload/disk" + AccountManager.getInstance().getHttpParamToken();
        ServiceManager.getInstance().getFileManager().uploadUrlFile(null, params, "file", url, filePath, new ApiCallback<Response>() {
            @Override
            public void onDataReceived(Response response) {
                DiskFileInfoVo vo = null;
                try {
                    // Any failure reading or parsing the body is swallowed and leaves vo null,
                    // which the fallback below covers. The response is closed in every case,
                    // because uploadUrlFile passes it here still open.
                    vo = CommonUtils.parseJson(response.body().string(), DiskFileInfoVo.class);
                } catch (Exception e) {
                } finally {
                    response.close();
                }
                // When the reply cannot be parsed, a minimal record is built from the given name
                // and the local file's length. File.length returns 0 if the file no longer exists.
                if (vo == null) {
                    vo = new DiskFileInfoVo();
                    vo.name = fileName;
                    vo.size = new File(filePath).length();
                }
                // The location fields always come from the request arguments and overwrite
                // whatever the server sent.
                vo.orgId = orgId;
                vo.shareType = shareType;
                vo.shareId = shareId;
                vo.dirId = dirId;
                callback.call(TwoContainer.zip(true, vo));
            }

            @Override
            public void onException(int errCode, String errMsg) {
                // A failure carries no record, and the error code and message are not passed on.
                callback.call(TwoContainer.zip(false, null));
            }

            @Override
            public void onProgress(Object object, int progress) {
            }
        });
    }
}
