package app.callback;

import app.core.network.callback.ResponseCallback;

/**
 * 分享功能接口
 * 提供分享链接和分享文件的功能
 */
public interface ShareContract {

    /**
     * 分享链接
     * @param callback 结果回调
     */
    void shareLink(ResponseCallback callback);

    /**
     * 分享文件
     * @param callback 结果回调
     */
    void shareFile(ResponseCallback callback);
}
