/*
 * Image downloader for Universal Image Loader whose one-argument constructor passes 5000 and 20000
 * milliseconds, which BaseImageDownloader takes as connect and read timeouts in that order.
 */
package app.net;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 默认超时时间分别为5s和20s
 */
public class TimeoutHttpClient extends BaseImageDownloader {

    public TimeoutHttpClient(Context context) {
        this(context, 5 * 1000, 20 * 1000);
    }

    public TimeoutHttpClient(Context context, int readTimeOut, int connTimeOut) {
        super(context, readTimeOut, connTimeOut);
    }
}
