// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry):
// fetches the mini-app access token from the mini-app server; the path is the stand-in's own.
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrebex.minisinglesdk.api.BelrebexApi;
import com.belrebex.minisinglesdk.config.MiniSdk;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class GetTokenHelper {
    public static final String PATH_ACCESS_TOKEN = "smallapp/accessToken";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static String sToken;

    /**
     * 已取到的令牌直接回调，否则向服务器取；取不到时不回调
     */
    public static void getAccessToken(Context context, final OnTokenCallBack callBack) {
        if (sToken != null) {
            callBack.OnSuccess(sToken);
            return;
        }
        Request request = new Request.Builder().url(MiniSdk.getBaseUrl() + PATH_ACCESS_TOKEN).get().build();
        BelrebexApi.getInstance().getOkhttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                try {
                    String token = new JSONObject(response.body().string()).optString("data", null);
                    if (token != null) {
                        sToken = token;
                        sHandler.post(() -> callBack.OnSuccess(token));
                    }
                } catch (Exception e) {
                    // 返回的不是JSON时不回调
                }
            }
        });
    }
}
