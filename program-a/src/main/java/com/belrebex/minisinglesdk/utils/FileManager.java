/*
 * Sends and fetches files over the shared OkHttp client from BelrebexApi, running the network work
 * on AsyncTask workers and delivering results through Handlers.postMain. An upload sends the raw
 * file as the POST body, or wraps it in a form part when the headers ask for multipart/form-data.
 * Both upload kinds return the reply text and treat an empty result as failure. Downloads stream
 * the reply in 2 KB blocks into a file named by the caller or by hashing the URL, posting progress
 * per block and then the saved path. The class holds no state, so its single instance only groups
 * these calls.
 */
package com.belrebex.minisinglesdk.utils;

import android.text.TextUtils;

import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Handlers;
import com.belrebex.minisinglesdk.BuildConfig;
import com.belrebex.minisinglesdk.api.BelrebexApi;
import com.belrebex.minisinglesdk.coreinterface.ApiCallback;
import com.belrebex.minisinglesdk.coreinterface.ApiDownloadCallback;
import com.belrebex.minisinglesdk.coreinterface.DownloadProgressListener;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileManager {

    /**
     * Declared volatile so the double-checked lock below never hands out a partly built instance
     * to another thread.
     */
    private static volatile FileManager singleton = null;

    private FileManager() {
    }

    /**
     * The second null test inside the lock stops two threads that both passed the first test from
     * each creating an instance.
     */
    public static FileManager getInstance() {
        if (singleton == null) {
            synchronized (FileManager.class) {
                if (singleton == null) {
                    singleton = new FileManager();
                }
            }
        }
        return singleton;
    }

    /**
     * A blocking upload that sends the whole file as the POST body, with the media type taken from
     * FileUtils.getMimeType(filePath). It returns the UTF-8 body of a 2xx reply, or an empty
     * string for a non-2xx reply or any exception. Callers therefore cannot tell an empty
     * successful body from a failure.
     */
    public String realUpload(Map<String, String> headMap, String filePath, String uploadFileUrl) {
        MediaType fileType = MediaType.parse(FileUtils.getMimeType(filePath));
        RequestBody fileBody = RequestBody.create(fileType, new File(filePath));
        Request.Builder requestBuilder = new Request.Builder().url(uploadFileUrl).post(fileBody);

        if (CollectionsUtil.isNotEmpty(headMap)) {
            for (String key : headMap.keySet()) {
                requestBuilder.addHeader(key, headMap.get(key));
            }
        }
        Request request = requestBuilder.build();

        OkHttpClient client = BelrebexApi.getInstance().getOkhttpClient();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String resultStr = "";
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                resultStr = new String(body.bytes(), "utf-8");
            }

            return resultStr;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * With runOnMainThread true, the upload runs synchronously on the calling thread and only the
     * callback is posted to the main thread. With false, it runs on an AsyncTask worker. In both
     * cases callback must be non-null, and an empty result turns into onException(1, ...).
     */
    public void uploadFileFullRes(final Map<String, String> headMap, final String uploadFileUrl, final String filePath, boolean runOnMainThread, final ApiCallback<String> callback) {

        if (runOnMainThread) {
            final String finalResponseStr = realUpload(headMap, filePath, uploadFileUrl);

            Handlers.postMain(() -> {

                if (!TextUtils.isEmpty(finalResponseStr)) {
                    callback.onDataReceived(finalResponseStr);
                } else {
                    callback.onException(1, "上传失败");
                }
            });
        } else {
            AsyncTask.start(new Runnable() {
                @Override
                public void run() {
                    final String finalResponseStr = realUpload(headMap, filePath, uploadFileUrl);

                    Handlers.postMain(() -> {

                        if (!TextUtils.isEmpty(finalResponseStr)) {
                            callback.onDataReceived(finalResponseStr);
                        } else {
                            callback.onException(1, "上传失败");
                        }
                    });

                }
            });
        }
    }

    /**
     * This overload saves into a folder under the hashed name (isSaveAsFile is false) and reports
     * no progress.
     */
    public void download(Map<String, String> headMap, String downPath, String saveFolder, ApiCallback<String> callback) {
        download(headMap, downPath, saveFolder, false, null, callback);
    }

    /**
     * Sends no extra headers and forwards with no progress listener.
     */
    public void download(String downPath, String saveFolder, ApiCallback<String> callback) {
        download(downPath, saveFolder, null, callback);
    }

    /**
     * isSaveAsFile is fixed at false, so saveFileOrFolder is always treated as a folder here.
     */
    public void download(String downPath, String saveFileOrFolder, DownloadProgressListener progressListener, ApiCallback<String> callback) {
        download(null, downPath, saveFileOrFolder, false, progressListener, callback);
    }

    /**
     * @param downPath          下载文件的路径
     * @param saveFileOrFolder  isSaveAsFile: true 文件保存的完整路径  false 保存的 目录
     * @param progressListener  下载进度 在主线程回调
     * @param callback          下载结果回调 在主线程回调
     */
    public void download(final Map<String, String> headMap, final String downPath, final String saveFileOrFolder, final boolean isSaveAsFile,
                         final DownloadProgressListener progressListener, final ApiCallback<String> callback) {

        // Everything, including the blocking execute, runs on an AsyncTask worker. Every callback
        // is posted to the main thread.
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {

                Request.Builder requestBuilder = new Request.Builder();
                if (CollectionsUtil.isNotEmpty(headMap)) {
                    for (String key : headMap.keySet()) {
                        requestBuilder.addHeader(key, headMap.get(key));
                    }
                }
                Request request = requestBuilder.url(downPath).build();
                OkHttpClient client = BelrebexApi.getInstance().getOkhttpClient();
                Call call = client.newCall(request);
                InputStream is = null;
                // Progress is posted once per block read into this 2048-byte buffer, not once per
                // byte.
                byte[] buf = new byte[2048];
                int len = 0;
                RandomAccessFile fileOutputStream = null;
                LogUtils.log("downloadtime===task:" + System.currentTimeMillis());

                try {
                    LogUtils.log("downloadtime===response:" + System.currentTimeMillis());
                    Response response = call.execute();
                    LogUtils.log("downloadtime===responsecall:" + System.currentTimeMillis());
                    // A non-2xx reply creates no file and is reported through the failure path.
                    if (response == null || !response.isSuccessful()) {
                        throw new Exception("download failed");
                    }
                    if (response != null && response.isSuccessful()) {
                        long total = response.body().contentLength();
                        File fileOut = null;
                        // Full-path mode needs a '/' after index 0. For /sdcard/x/y.zip, lastIndex
                        // is 9, so /sdcard/x is created and the file is /sdcard/x/y.zip. A path
                        // with no '/', or only a leading one, leaves fileOut null and is then used
                        // as a folder below.
                        if (isSaveAsFile) {
                            int lastIndex = saveFileOrFolder.lastIndexOf("/");
                            if (lastIndex > 0) {
                                File saveFile = new File(saveFileOrFolder.substring(0, lastIndex));
                                if (!saveFile.exists()) {
                                    saveFile.mkdirs();
                                }
                                fileOut = new File(saveFileOrFolder);
                            }
                        }

                        if (fileOut == null) {
                            // In folder mode the file is named by Md5Util.getStringMD5 of the URL,
                            // so the same URL always maps to the same file and a later download
                            // replaces it.
                            String name = Md5Util.getStringMD5(downPath);

                            File saveFolder = new File(saveFileOrFolder);
                            if (!saveFolder.exists()) {
                                saveFolder.mkdirs();
                            }

                            fileOut = new File(saveFileOrFolder, name);
                            if (fileOut.exists()) {
                                fileOut.delete();
                            }
                        }

                        // "rwd" writes each block's content synchronously to the device, and the
                        // file is truncated first, so no bytes of an older copy remain.
                        fileOutputStream = new RandomAccessFile(fileOut, "rwd");
                        fileOutputStream.setLength(0);

                        long sum = 0;

                        is = response.body().byteStream();
                        LogUtils.log("downloadtime===responsebuffer:" + System.currentTimeMillis());
                        // read returns -1 only at the end of the body. Each block is written at
                        // the file pointer, which moves forward with every write.
                        while ((len = is.read(buf)) != -1) {
                            // Cancellation is checked between blocks. Throwing here sends it down
                            // the same failure path as a network error.
                            if (call.isCanceled()) {
                                throw new Exception("canceled");
                            }
                            fileOutputStream.write(buf, 0, len);
                            sum += len;
                            // The percent is truncated to an int. For example, with a total of
                            // 10000 bytes the first 2048-byte block gives 20.
                            final int progress = (int) (sum * 1.0f / total * 100);

                            if (progressListener != null) {
                                // progress is a fresh final value for each block, so every posted
                                // runnable reports the figure of its own block even if it runs
                                // later.
                                Handlers.postMain(() -> progressListener.onProgress(progress));
                            }
                        }

                        // A final copy is needed because fileOut is reassigned above and so cannot
                        // be captured by the lambda.
                        final File fileout = fileOut;

                        if (callback != null) {
                            Handlers.postMain(() -> callback.onDataReceived(fileout.getAbsolutePath()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // png 下载失败时不回调失败
                    if (!downPath.endsWith(".png")) {
                        Handlers.postMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // An exception thrown by the callback is caught and printed so
                                    // it does not escape the main-thread runnable.
                                    try {
                                        callback.onException(1, "下载失败");
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        });
                    }

                } finally {
                    // Both streams are closed whether the copy succeeded or failed, and errors
                    // while closing are ignored.
                    try {

                        if (is != null) {
                            is.close();
                        }

                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }


    /**
     * Folder-mode overload with no extra headers.
     */
    public void downloadMiIniApp(String downPath, String saveFolder, DownloadProgressListener progressListener, ApiDownloadCallback<String> callback) {
        downloadMiIniApp(null, downPath, saveFolder, false, progressListener, callback);
    }



    /**
     * @param downPath          下载文件的路径
     * @param saveFileOrFolder  isSaveAsFile: true 文件保存的完整路径  false 保存的 目录
     * @param progressListener  下载进度 在主线程回调
     * @param callback          下载结果回调 在主线程回调
     */
    public void downloadMiIniApp(final Map<String, String> headMap, final String downPath, final String saveFileOrFolder, final boolean isSaveAsFile,
                                 final DownloadProgressListener progressListener, final ApiDownloadCallback<String> callback) {

        // Follows the same flow as download, except that the Call is handed to callback.okHttpCall
        // before it runs.
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {

                Request.Builder requestBuilder = new Request.Builder();
                if (CollectionsUtil.isNotEmpty(headMap)) {
                    for (String key : headMap.keySet()) {
                        requestBuilder.addHeader(key, headMap.get(key));
                    }
                }
                Request request = requestBuilder.url(downPath).build();
                OkHttpClient client = BelrebexApi.getInstance().getOkhttpClient();
                Call call = client.newCall(request);
                if (callback != null) {
                    // okHttpCall is invoked on the worker thread, not the main thread, and before
                    // execute, so the receiver can keep the Call and cancel it. A cancel during
                    // the copy is caught by the isCanceled check in the loop.
                    callback.okHttpCall(call);
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                RandomAccessFile fileOutputStream = null;
                LogUtils.log("downloadtime===task:" + System.currentTimeMillis());

                try {
                    LogUtils.log("downloadtime===response:" + System.currentTimeMillis());
                    Response response = call.execute();
                    LogUtils.log("downloadtime===responsecall:" + System.currentTimeMillis());
                    if (response == null || !response.isSuccessful()) {
                        throw new Exception("download failed");
                    }
                    if (response != null && response.isSuccessful()) {
                        long total = response.body().contentLength();
                        File fileOut = null;
                        if (isSaveAsFile) {
                            int lastIndex = saveFileOrFolder.lastIndexOf("/");
                            if (lastIndex > 0) {
                                File saveFile = new File(saveFileOrFolder.substring(0, lastIndex));
                                if (!saveFile.exists()) {
                                    saveFile.mkdirs();
                                }
                                fileOut = new File(saveFileOrFolder);
                            }
                        }

                        if (fileOut == null) {
                            String name = Md5Util.getStringMD5(downPath);

                            File saveFolder = new File(saveFileOrFolder);
                            if (!saveFolder.exists()) {
                                saveFolder.mkdirs();
                            }

                            fileOut = new File(saveFileOrFolder, name);
                            if (fileOut.exists()) {
                                fileOut.delete();
                            }
                        }

                        // No setLength(0) here. In folder mode, any old file was deleted just
                        // above.
                        fileOutputStream = new RandomAccessFile(fileOut, "rwd");

                        long sum = 0;

                        is = response.body().byteStream();
                        LogUtils.log("downloadtime===responsebuffer:" + System.currentTimeMillis());
                        while ((len = is.read(buf)) != -1) {
                            // Cancelling through the handle given to okHttpCall ends the copy here
                            // and reaches onException, unless the URL ends with .png.
                            if (call.isCanceled()) {
                                throw new Exception("canceled");
                            }
                            fileOutputStream.write(buf, 0, len);
                            sum += len;
                            final int progress = (int) (sum * 1.0f / total * 100);

                            if (progressListener != null) {
                                Handlers.postMain(() -> progressListener.onProgress(progress));
                            }
                        }

                        final File fileout = fileOut;

                        if (callback != null) {
                            // The absolute path is delivered on the main thread only after the
                            // whole body has been written.
                            Handlers.postMain(() -> callback.onDataReceived(fileout.getAbsolutePath()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // png 下载失败时不回调失败
                    if (!downPath.endsWith(".png")) {
                        Handlers.postMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    try {
                                        callback.onException(1, "下载失败");
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        });
                    }

                } finally {
                    try {

                        if (is != null) {
                            is.close();
                        }

                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }


    /**
     * Forwards with runOnMainThread false, so a raw-body upload runs on a worker.
     */
    public void uploadUrlFile(Map<String, String> headMap, String bodyKeyName, final String uploadFileUrl, final String filePath, final ApiCallback<String> callback) {
        uploadUrlFile(headMap, bodyKeyName, uploadFileUrl, filePath, false, callback);
    }

    /**
     * The headers decide the upload form. A Content-Type header containing multipart/form-data
     * selects a form upload, which always runs on a worker whatever runOnMainThread says. Any
     * other case uses the raw-body path.
     */
    public void uploadUrlFile(Map<String, String> headMap, String bodyKeyName, final String uploadFileUrl, final String filePath, boolean runOnMainThread, final ApiCallback<String> callback) {

        //判断是否需要 流式传递
        if(com.belrebex.minisinglesdk.utils.CollectionsUtil.isNotEmpty(headMap) && headMap.containsKey("Content-Type")){
            String value = headMap.get("Content-Type");
            if(!TextUtils.isEmpty(value) && value.contains("multipart/form-data")){
                //进行 表单传递
                final String finalUrl = uploadFileUrl;
                // The part's file name is empty when the URL is empty or has no '/', and otherwise
                // is the last segment of filePath; for example, /sdcard/a/photo.jpg gives
                // photo.jpg.
                final String finalFileName = (TextUtils.isEmpty(finalUrl) || !finalUrl.contains("/")) ? "" : new File(filePath).getName();
                AsyncTask.start(new Runnable() {
                    @Override
                    public void run() {
                        // bodyKeyName and headMap are captured without final, which compiles only
                        // while neither is reassigned in this method.
                        final String finalResponseStr  =  realFormUpload(bodyKeyName, headMap, filePath, finalFileName, finalUrl);
                        Handlers.postMain(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(finalResponseStr)) {
                                    callback.onDataReceived(finalResponseStr);
                                } else {
                                    callback.onException(1, "上传失败");
                                }
                            }
                        });
                    }
                });
                // This return keeps a form upload from also falling through to the raw-body
                // upload.
                return;
            }
        }

        uploadStreamFile(headMap, uploadFileUrl, filePath, runOnMainThread, callback);

    }

    /**
     * Uses the same two threading modes as uploadFileFullRes: on the caller's thread when
     * runOnMainThread is true, on a worker otherwise.
     */
    private void uploadStreamFile(Map<String, String> headMap, String uploadFileUrl, String filePath, boolean runOnMainThread, ApiCallback<String> callback){
        if (runOnMainThread) {
            final String finalResponseStr = realUpload(headMap, filePath, uploadFileUrl);

            Handlers.postMain(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(finalResponseStr)) {
                        callback.onDataReceived(finalResponseStr);
                    } else {
                        callback.onException(1, "上传失败");
                    }
                }
            });
        } else {
            AsyncTask.start(new Runnable() {
                @Override
                public void run() {
                    final String finalResponseStr = realUpload(headMap, filePath, uploadFileUrl);

                    Handlers.postMain(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(finalResponseStr)) {
                                callback.onDataReceived(finalResponseStr);
                            } else {
                                callback.onException(1, "上传失败");
                            }
                        }
                    });

                }
            });
        }

    }


    /**
     * Builds a one-part form: field bodyKeyName, part file name fileName, and the content of
     * filePath typed as multipart/form-data. Every header in headMap is still added to the
     * request, including the Content-Type entry that chose this path. On failure it returns null
     * rather than an empty string; TextUtils.isEmpty in the caller treats both the same.
     */
    private String realFormUpload(String bodyKeyName, Map<String, String> headMap, String filePath, String fileName, String url) {

        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(bodyKeyName, fileName,
                        RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath))).build();

        Request.Builder requestBuilder = new Request.Builder().url(url).post(body);

        if (CollectionsUtil.isNotEmpty(headMap)) {
            for (String key : headMap.keySet()) {
                requestBuilder.addHeader(key, headMap.get(key));
            }
        }

        Request request = requestBuilder.build();

        OkHttpClient client = BelrebexApi.getInstance().getOkhttpClient();
        Call call = client.newCall(request);
        String resultStr = null;
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody resBody = response.body();

                resultStr = new String(resBody.bytes(), "utf-8");
                // The reply body is logged only in debug builds.
                if (BuildConfig.DEBUG) {
                    LogUtils.log(resultStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;

    }
}
