package com.quaralia.dailyrecords.restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Api接口
 */
public interface IUploadApi
{
    /**
     * 上传日志
     *
     * @param params 请求参数
     * @param files  日志文件
     * @return 数据
     */
    @POST("point/uploadpoint")
    @Multipart
    Observable<BaseData<JsonObject>> uploadLog(@Part MultipartBody.Part params, @Part MultipartBody.Part files);
}
