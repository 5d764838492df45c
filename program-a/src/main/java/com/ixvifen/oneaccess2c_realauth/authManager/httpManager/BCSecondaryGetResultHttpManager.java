/*
 * Posts a JSON query for one order's verification result to cloudIdaasBack plus a fixed path, and
 * delivers the raw response text to a BCIDaaSHttpCallBack on the main thread. The second flag
 * comes from the verification start type stored by BCSecondaryVeriSaveManager, and client_type is
 * always APP_SDK. Transport failures reach onFailure; every HTTP response, whatever its status,
 * reaches onSuccess with the body and null.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.httpManager;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.ixvifen.oneaccess2c_realauth.authManager.model.BCIDaaSHttpCallBack;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCSecondaryVeriSaveManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.SSLSocketClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BCSecondaryGetResultHttpManager {

    /**
     * Rebuilt on each call; both branches of the certificate check below create a default
     * OkHttpClient.
     */
    private OkHttpClient httpClient;

    private Context mcontext;

    //获取结果接口地址
    private static final String getResultVerifyUrl = "/api/oap/v2/real-name-auth/sdk/result/v2";

    private Handler mhandler;

    private static final MediaType BCSecondaryGetResultHttpManager_JSON = MediaType.parse("application/json; " +
            "charset=utf-8");

    //设置请求后台获取结果的Url和signture

    public void getResultFromBack(Context context, String userId, String
            agreementNo, String cloudIdaasBack, String extra, BCIDaaSHttpCallBack cb)
            throws IOException {

        this.mcontext = context;

        //捕获未捕获全局异常
        BCUncaughtException.getInstance().setDefaultUnCachExceptionHandler();

        //设置证书
        if(BCSecondaryVeriSaveManager.getSSLCertific(mcontext)){
            httpClient = new OkHttpClient();
        }else{
            httpClient = new OkHttpClient();
        }

        //拼接用户后台地址
        String getResultVerifyUrlPrefix = cloudIdaasBack + getResultVerifyUrl;

        String json = null;

        try {

            Map<String, Object> getResultInput = new HashMap<>();

            // Gson leaves out null map values by default, so a null agreementNo or userId drops
            // that key from the JSON.
            getResultInput.put("order_no", agreementNo);
            getResultInput.put("user_id", userId);

            /* OneAccess / 根据验证启动类型判断是否二次认证 */
            switch (BCSecondaryVeriSaveManager.getVerifyStartType(mcontext)) {
                case "BC_VERIFY_First_Verify": {
                    getResultInput.put("second", false);
                    break;
                }
                case "BC_Verify_Secondary_Verify_newCustomer": {
                    getResultInput.put("second", true);
                    break;
                }
                case "BC_Verify_Secondary_Verify_oldCustomer": {
                    getResultInput.put("second", true);
                    break;
                }
            }
            /* OneAccess / APP or H5 */
            getResultInput.put("client_type", "APP_SDK");

            //把Map用gson转化并保存成json字符串
            json = new Gson().toJson(getResultInput);

        } catch (Exception e) {
            // Returning here means cb is never called for this request.
            Toast.makeText(context, "获取结果接口入参异常：" + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        RequestBody body = RequestBody.create(BCSecondaryGetResultHttpManager_JSON, json);
        Request request = new Request.Builder()
                .url(getResultVerifyUrlPrefix)
                .post(body).build();
        //异步请求
        httpClient.newCall(request).enqueue(new Callback() {
            // Built from the context's main looper when the callback object is created, so both cb
            // methods run on the main thread.
            Handler mainHandler = new Handler(mcontext.getMainLooper());

            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(call,e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body on OkHttp's worker thread; only the text is
                // passed on.
                String res = response.body().string();
                //切换到主线程回调结果
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        cb.onSuccess(res,null);
                    }
                });
            }
        });
    }
}
