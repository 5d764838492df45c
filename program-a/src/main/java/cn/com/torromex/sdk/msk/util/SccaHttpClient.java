/*
 * Runs one JSON POST on its own thread with Android's bundled Apache client and reports the
 * outcome to a Handler. The caller sets the handler and then calls start(); run() serializes the
 * data map, sends it with default and caller headers, and on status 200 parses the body into
 * returnType. Each outcome becomes a Message whose what is the success or failure code and whose
 * obj is the parsed object or an applyCert error.
 */
package cn.com.torromex.sdk.msk.util;

import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;

import cn.com.torromex.sdk.msk.CallBack;
import cn.com.torromex.sdk.msk.enums.Errors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class SccaHttpClient<T> extends Thread {

    /**
     * Copied into each message's arg1 and arg2; nothing here changes them from 0 and -1.
     */
    int mValue1 = 0;
    int mValue2 = -1;
    /**
     * Message.what codes for the handler; a failure is 300 whatever the real HTTP status was.
     */
    public static final int NET_RESULT_CODE_SUCCESS = 200;
    public static final int NET_RESULT_CODE_FAILURE = 300;

    String urlStr;

    Map<String, String> header;

    Map<String, String> data;

    CallBack<T> callBack;
    Class<T> returnType;
    Handler handler;

    public SccaHttpClient(String urlStr, Map<String, String> header, Map<String, String> data, Class<T> returnType) {
        this.urlStr = urlStr;
        this.header = header;
        this.data = data;
        this.returnType = returnType;
    }

    /**
     * Must be called before start(): with no handler set, sendMessage drops every result.
     */
    public SccaHttpClient<T> setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    private void sendMessage(int what, int value1, int value2, Object obj) {
        if (handler != null) {
            Message m = new Message();
            m.what = what;
            m.arg1 = value1;
            m.arg2 = value2;
            m.obj = obj;
            handler.sendMessage(m);
        }
    }

    @Override
    public void run() {
        executeHttpPost();
    }


    private void executeHttpPost() {
        List<NameValuePair> nvList = new ArrayList<>();
        AndroidHttpClient httpClient = null;
        // UnsupportedEncodingException and ClientProtocolException are IOException subclasses, so
        // their catches must stay ahead of the IOException one; Throwable catches everything else,
        // including Gson parse errors.
        try {
            HttpPost request = new HttpPost(urlStr);
            request.addHeader("Content-Type", "application/json");
            request.addHeader("Charset", "utf-8");

            // header must be non-null, or the loop throws and the Throwable catch reports a
            // failure; addHeader appends, so a caller's Content-Type is sent alongside the default
            // one.
            for (Map.Entry<String, String> entry : header.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();//Gson一定要禁止转义
            String json = gson.toJson(data);
            StringEntity stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentEncoding("UTF-8");
            stringEntity.setContentType("application/json");
            request.setEntity(stringEntity);

            httpClient = AndroidHttpClient.newInstance("");

            HttpResponse httpResponse = httpClient.execute(request);
            //请求和响应都成功了
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Only exactly 200 reaches here; any other status, including other 2xx codes,
                // becomes a server-error failure without the body being read.
                String strResult = changeInputStream(httpResponse.getEntity().getContent(), "UTF-8");
                LogUtils.debug("请求返回数据:" + strResult);

                sendMessage(NET_RESULT_CODE_SUCCESS, mValue1, mValue2, gson.fromJson(strResult, returnType));
            } else {
                LogUtils.warn("服务器错误:" + httpResponse.getStatusLine().getStatusCode());
                sendMessage(NET_RESULT_CODE_FAILURE, mValue1, mValue2, Errors.ApplyCertErrors.applyCert.error("服务器错误"));
            }

        } catch (UnsupportedEncodingException e) {
            LogUtils.warn("字符串转码UTF-8失败");
            sendMessage(NET_RESULT_CODE_FAILURE, mValue1, mValue2, Errors.ApplyCertErrors.applyCert.error(e.getMessage()));

        } catch (ClientProtocolException e) {
            LogUtils.warn("请求协议异常:" + e.getMessage(), e);
            sendMessage(NET_RESULT_CODE_FAILURE, mValue1, mValue2, Errors.ApplyCertErrors.applyCert.error(e.getMessage()));
        } catch (IOException e) {
            LogUtils.warn("请求IO异常:" + e.getMessage(), e);
            sendMessage(NET_RESULT_CODE_FAILURE, mValue1, mValue2, Errors.ApplyCertErrors.applyCert.error(e.getMessage()));
        } catch (Throwable e) {
            LogUtils.warn("请求异常:" + e.getMessage(), e);
            sendMessage(NET_RESULT_CODE_FAILURE, mValue1, mValue2, Errors.ApplyCertErrors.applyCert.error(e.getMessage()));
        } finally {
            // Closes the client on every path once it has been created.
            if (httpClient != null) {
                httpClient.close();
            }
        }
    }


    //解析流文件
    private String changeInputStream(InputStream inputStream, String encode) {
        // Reads in 1024-byte chunks and decodes once at the end, so multi-byte characters split
        // across chunks stay intact; a null stream or a read error returns an empty string.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int length = 0;
        String result = "";
        if (inputStream != null) {
            try {
                while ((length = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, length);
                }
                byte[] dataResult = outputStream.toByteArray();
                result = new String(dataResult, encode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
