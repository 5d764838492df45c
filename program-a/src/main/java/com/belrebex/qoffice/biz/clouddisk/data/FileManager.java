/*
 * Declares the file-service operations. Uploads return either a file URL or the raw server reply,
 * or, for form-field uploads, the HTTP response itself. Downloads save either into a folder or to
 * an exact path, and there are calls to upload and remove the avatar. Results arrive through
 * ApiCallback, and one upload is also offered as an Observable.
 */
package com.belrebex.qoffice.biz.clouddisk.data;

import com.belrebex.base.core.utils.ApiCallback;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.Response;

/**
 * 文件服务（上传、下载、头像），由 ServiceManager.getFileManager() 提供
 */
public interface FileManager {

    //上传文件，返回文件地址
    Observable<String> upload(String path, boolean original);

    /**
     * The callback form of the upload above, delivering the same parsed URL.
     */
    void upload(String path, boolean original, ApiCallback<String> callback);

    //上传到指定地址，返回服务端结果
    void uploadFile(String url, String path, boolean runOnMainThread, ApiCallback<String> callback);

    void uploadFileFullRes(Map<String, String> headers, String url, String path, boolean runOnMainThread, ApiCallback<String> callback);

    //带表单参数上传，name为文件字段名
    void uploadUrlFile(Map<String, String> headers, Map<String, String> params, String name, String url, String path, ApiCallback<Response> callback);

    //下载到目录，文件名取url的md5，返回文件路径
    void download(String url, String folder, ApiCallback<String> callback);

    /**
     * Here savePath is the complete target file path, unlike the overload below, which joins a
     * folder and a file name.
     */
    void download(Map<String, String> headers, String url, String savePath, ApiCallback<String> callback);

    void download(Map<String, String> headers, String url, String folder, String fileName, ApiCallback<String> callback);

    void uploadAvatar(String path, ApiCallback<Void> callback);

    void deleteAvatar(ApiCallback<Void> callback);
}
