/*
 * Sends the first-time real-name verification start request and reports to the caller's Handler,
 * with what=100 and the raw body or what=200 and an error text. verifyInitHttp installs the global
 * exception handler and builds an OkHttpClient. It then POSTs user id, ID number, name,
 * second=false and client_type APP_SDK as JSON to the domain plus the start path. Unlike the
 * secondary variant, the second flag here does not depend on any stored start type.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.httpManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvifen.oneaccess2c_realauth.authManager.util.SSLSocketClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @desc : 这里主要是采用Okhttp 将sdk初始化参数通过异步post请求 发往服务端http接口
 */
public class BCStartVeriHttpManager {

    private final static String verifyInitUrl = "/api/oap/v2/real-name-auth/sdk/start/v2";
    private OkHttpClient httpClient;
    private Handler mhandler;
    private static final MediaType BCStartVeriHttpManager_JSON
            = MediaType.parse("application/json; charset=utf-8");

    public void verifyInitHttp(Context context,
                               final Handler handler,
                               String id,
                               String name,
                               String userID,
                               String domainName,
                               String clientType,
                               boolean sslCerVerification){

        // Kept in a field; the callbacks below send through the final handler parameter.
        mhandler = handler;

        //这里进来以后 首先设置全局异常捕获 以防apk闪退 便于在logcat中找最后闪退时的日志记录
        BCUncaughtException.getInstance().setDefaultUnCachExceptionHandler();

        //这里需要对于是否保持完整性校验网络连接做出处理
        if(sslCerVerification){
            // 使用默认的证书校验
            httpClient =new OkHttpClient();
        }else{
            // 注意在真正的安全架构中 应该只记住服务端签发证书的父级证书的指纹码(所谓的证书固钉) 这里同样使用默认的证书与主机名校验
            httpClient =new OkHttpClient();
        }

        // http post参数设定
        String source = domainName+verifyInitUrl;
        String content = "";
        //接口可以通过http post传入一个json体 或者 Multipart Form
        //这里我们采取json body 进行post请求 需要使用gson将对象序列化成json
        try {
            HashMap<String, Object> requestmap = new HashMap<String,Object>();
            requestmap.put("user_id", userID);
            requestmap.put("id_number", id);
            requestmap.put("name", name);
            //这里通过传递一个second参数来选择是一次验证还是二次验证 false:一次验证 true:二次验证
            requestmap.put("second", false);
            requestmap.put("client_type", "APP_SDK");

            Gson gson = new Gson();
            content = gson.toJson(requestmap);
        } catch (Exception e) {
            //跳转初始化失败的页面
            Message msg= new Message();
            // A serialization failure sends 200 and returns before any request is built.
            msg.what = 200;
            msg.obj = "获取初始化参数接口解析错误";
            handler.sendMessage(msg);
            return;
        }

        RequestBody body = RequestBody.create(BCStartVeriHttpManager_JSON, content);
        // url throws IllegalArgumentException unless source is a valid http or https URL; this
        // happens outside the try block, so it reaches the caller rather than the handler.
        Request request = new Request.Builder()
                .url(source)
                .post(body)
                .build();

        //发送异步post请求
        httpClient.newCall(request).enqueue(new Callback() {
            // Runs on an OkHttp worker thread for transport failures; the handler receives the
            // exception's message under 200.
            @Override
            public void onFailure(Call call, IOException e) {
                //跳转初始化失败的页面
                Message msg= new Message();
                msg.what = 200;
                msg.obj = e.getLocalizedMessage(); //获取上层异常的消息
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //将结果回传到消息队列中
                String result = response.body().string();
                // Every HTTP status that yields a response, including 4xx and 5xx, is passed on as
                // what=100 with its body unparsed.
                Message msg= new Message();
                msg.what = 100;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }
}
