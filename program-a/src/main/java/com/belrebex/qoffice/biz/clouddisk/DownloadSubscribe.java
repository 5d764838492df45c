/*
 * Downloads one URL to a local path as an RxJava source and can resume a partial download. Bytes
 * go to a temporary file named downloadPath plus ".yb". Its length becomes the Range start, and it
 * is renamed to downloadPath once the body has been fully read. The OkHttp call is registered with
 * DownloadManager under the URL, so it can be cancelled there. Progress is emitted only while that
 * registration exists.
 */
package com.belrebex.qoffice.biz.clouddisk;

import com.belrebex.qoffice.biz.clouddisk.model.DownLoadFileInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

/**
 * 描述：下载被观察者，异步下载文件
 */

public class DownloadSubscribe implements ObservableOnSubscribe<DownLoadFileInfo> {

    /**
     * Resume offset at the start, then the running byte count, which drives both the seek and the
     * progress.
     */
    private long downloadLength = 0;
    private String downloadUrl;
    private String downloadPath;
    /**
     * Last whole percent emitted, so repeated percentages are not re-emitted.
     */
    private int lastProgress = 0;
    /**
     * One instance is updated and emitted for each progress step, so subscribers receive the same
     * object each time.
     */
    private DownLoadFileInfo downLoadFileInfo = new DownLoadFileInfo();

    public DownloadSubscribe(String downloadUrl, String downloadPath) {
        this.downloadUrl = downloadUrl;
        this.downloadPath = downloadPath;
        downLoadFileInfo.url = downloadUrl;
    }

    /**
     * 文件加密cookie
     */
    private ArrayList<Cookie> getCookieList(HttpUrl url) {
        // Builds the userId, token and timeStamp cookies for the request host. One nowTime is used
        // for both the token and the timestamp, so the two values correspond.
        AccountManager instance = AccountManager.getInstance();
        ArrayList<Cookie> cookies1 = new ArrayList<>();
        cookies1.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("userId").value(instance.getUserId()).build());
        long nowTime = instance.getNowTime();
        cookies1.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("token").value(instance.getHttpToken(nowTime)).build());
        cookies1.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("timeStamp").value(String.valueOf(nowTime)).build());
        return cookies1;
    }

    /**
     * An existing final file completes at once without any onNext. Otherwise the request asks for
     * bytes from the temp file's length onward; for example, a 5000-byte temp file sends
     * "bytes=5000-".
     */
    @Override
    public void subscribe(ObservableEmitter<DownLoadFileInfo> emitter) throws Exception {

        //先创建要保存的文件路径对象
        File localFile = new File(downloadPath);
        if (localFile.exists()) {
            emitter.onComplete();
            return;
        }
        //临时文件
        File file = new File(downloadPath + ".yb");
        //如果本地文件存在 读取文件长度  设置从什么位置开始写文件
        if (file.exists()) {
            downloadLength = file.length();
        } else {
            downloadLength = 0L;
        }
        Request.Builder builder = new Request.Builder();
        builder.addHeader("RANGE", "bytes=" + downloadLength + "-");
        Request build = builder.url(downloadUrl).build();

        Call newCall = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                HttpUrl origin = HttpUrl.parse(downloadUrl);
                if (origin == null || !origin.host().equals(url.host())) {
                    return new ArrayList<Cookie>();
                }
                return getCookieList(url);
            }
        }).connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
                .newCall(build);

        //保存下载地址和请求
        DownloadManager.getInstance().putDownCalls(downloadUrl, newCall);
        // Default error message, replaced when execute fails with SSLException. Other exceptions
        // from execute propagate out of subscribe.
        String error = "下载失败";
        Response response = null;
        try {
            response = newCall.execute();
        } catch (SSLException e) {
            e.printStackTrace();
            error = "请检查代理设置";
        }
        if (response != null && response.isSuccessful()) {
            String accept_ranges = null;
            // For 206, the total size is the part after "/" in Content-Range; for example, "bytes
            // 5000-9999/10000" gives 10000. If parsing fails, the offset resets to 0.
            if (response.code() == HttpURLConnection.HTTP_PARTIAL) {
                try {
                    accept_ranges = response.header("Content-Range");
                    String[] strings1 = accept_ranges.split("\\/");
                    downLoadFileInfo.fileSize = Long.valueOf(strings1[1]);

                } catch (Exception e) {
                    downloadLength = 0L;
                }
            } else if (response.code() == HttpURLConnection.HTTP_OK) {
                // For 200, the server sent the whole file, so writing restarts at offset 0 over
                // any partial data.
                downLoadFileInfo.fileSize = response.body().contentLength();
                downloadLength = 0;
            }
            InputStream is = null;
            try {
                // The "rwd" mode writes each chunk's content synchronously to the device. Seeking
                // to downloadLength appends after the bytes already on disk.
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
                randomAccessFile.seek(downloadLength);
                is = response.body().byteStream();
                byte[] fileReader = new byte[2048];
                int len;
                while ((len = is.read(fileReader)) != -1) {
                    // Cancelling the registered call stops the loop with a CANCEL stream reset,
                    // which leaves the temp file in place for a later resume.
                    if (newCall.isCanceled()) {
                        throw new StreamResetException(ErrorCode.CANCEL);
                    }
                    randomAccessFile.write(fileReader, 0, len);
                    downloadLength += len;
                    // 请求未登记时继续下载，但不回调进度
                    if (DownloadManager.getInstance().getDownCalls(downloadUrl) == null) {
                        continue;
                    }
                    // Percent of the total size. For example, 5000 of 10000 bytes gives 50.
                    // Integer truncation means at most about 100 emissions.
                    int progress = (int) (downloadLength * 100.0 / downLoadFileInfo.fileSize);
                    if (lastProgress != progress) {
                        lastProgress = progress;
                        downLoadFileInfo.currentSize = downloadLength;
                        downLoadFileInfo.currentProgress = progress;
                        emitter.onNext(downLoadFileInfo);
                    }
                }
                randomAccessFile.close();
            } finally {
                if (is != null) {
                    is.close();
                }

            }
            // The temp file becomes the final file before the call is deregistered and the stream
            // completes.
            file.renameTo(new File(downloadPath));
            DownloadManager.getInstance().rmDownCalls(downloadUrl);
            emitter.onComplete();

        } else {
            // A non-success HTTP status or a failed SSL call ends the stream with the error
            // message, and nothing is written.
            emitter.onError(new Throwable(error));
        }

    }


}
