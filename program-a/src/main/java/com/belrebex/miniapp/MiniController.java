package com.belrebex.miniapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.SimpleListener;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.jsbridge.model.MiniResponse;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.minisinglesdk.coreinterface.ActionAnnotation;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.myminipopfunction.GetTokenHelper;
import com.belrebex.minisinglesdk.myminipopfunction.OnTokenCallBack;
import com.belrebex.minisinglesdk.utils.ClickUtils;
import com.belrebex.minisinglesdk.utils.MiniSharePrefsManager;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.minisinglesdk.utils.TrustAllCerts;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.code.CheckCodeActivity;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.fragment.PortalMiniFragment;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.share.ShareQrCodeActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;

import io.reactivex.observers.DisposableObserver;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniController extends BaseController {

    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public final static String CONTENT_TYPE = "content-type";
    public final static String CONTENT_TYPE_FORM_DATA = "application/x-www-form-urlencoded";
    public final static String CONTENT_TYPE_JSON = "application/json";

    MiniWebviewFragment mFragment;
    Activity mContext;
    WebView mWebview;
    private OkHttpClient mClient;
    StringBuilder sb = new StringBuilder();

    private boolean transferToText;
    private SpeechRecognizer mIat;
    private String audioPlayPath;
    private String audioRecordPath;
    private long audioRecordTime;
    private long audioStartTime;

    private String token;

    public MiniController(MiniWebviewFragment webviewFragment, WebView mWebview) {
        super(webviewFragment.getActivity(), mWebview);
        mClient = new OkHttpClient.Builder()
                .build();

        this.mFragment = webviewFragment;
        this.mContext = webviewFragment.getActivity();
        this.mWebview = mWebview;
        mIat = SpeechRecognizer.createRecognizer(mContext, i -> {
            Log.d("tag", "SpeechRecognizer init() code = " + i);
            if (i != 0) {
                Log.d("tag", "初始化失败，错误码：" + i + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        });
    }

    public void setAppId(int appId) {
        this.appId = appId;
        try {
            if (this.appId <= 0) {
                this.appId = ((MiniAppActivity) mContext).getAppId();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 语音识别参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        String lag = "mandarin";
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
            mIat.setParameter(SpeechConstant.ACCENT, null);
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "10000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");

        // 设置音频保存格式和路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }
    @Override
    public void recycle() {
        clearContext();
        mWebview = null;
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    @Override
    public void clearContext() {
        mClient.dispatcher().cancelAll();
        mContext = null;
    }

    @ActionAnnotation(isAsyn = false)
    public String getversion(String callbackId, String paramString) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("version", "1.2.1");
        return CommonUtils.toJson(hashMap);
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public String checkmethod(String callbackId, String paramString) {

        if (!TextUtils.isEmpty(paramString)) {
            try {
                JSONObject paramJson = new JSONObject(paramString);
                JSONArray methodArray = paramJson.optJSONArray("method");
                if (methodArray != null && methodArray.length() > 0) {
                    String method;
                    MethodDescription methodDes;
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < methodArray.length(); i++) {
                        if (methodArray.get(i) == null || methodArray.get(i).toString().equals("null")) {
                            jsonArray.put(false);
                        } else {
                            method = (String) methodArray.get(i);
                            methodDes = actions.get(method);
                            jsonArray.put(methodDes != null);
                        }
                    }
                    return jsonArray.toString();
                }
            } catch (JSONException e) {

            }
        }

        return "";
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public String getSystemInfo(String callbackId, String paramString) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            jsonObject.put("pixelRatio", dm.density);

            Point size = new Point();
            mContext.getWindowManager().getDefaultDisplay().getSize(size);
            jsonObject.put("screenWidth", size.x);
            jsonObject.put("screenHeight", size.y);

            jsonObject.put("windowWidth", mWebview.getWidth());
            jsonObject.put("windowHeight", mWebview.getHeight());

            jsonObject.put("system", Build.VERSION.RELEASE);

            jsonObject.put("platform", "android");
            jsonObject.put("id", CommonUtils.getImei(mContext));

        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }

    @ActionAnnotation(isAsyn = false)
    public void openthirdapp(String callbackId, String paramString) {

        try {
            String apkName = "", apkNameTemp;
            JSONObject jsonObject = new JSONObject(paramString);
            apkNameTemp = jsonObject.optString("apkDownloadUrl");
            String packageName = jsonObject.optString("packageName");
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            if (!CommonUtils.isInstall(packageName)) {
                if (!TextUtils.isEmpty(apkNameTemp)) {
                    try {
                        String apkNameArr[] = apkNameTemp.split("/");
                        if (apkNameArr.length > 0) {
                            apkName = URLDecoder.decode(apkNameArr[apkNameArr.length - 1], "UTF-8");
                        }
                    } catch (Exception e) {
                    }
                    int q = apkName.indexOf("?");
                    if (q > 0) {
                        apkName = apkName.substring(0, q);
                    }
                    if (apkName.contains(".") && apkName.length() > 0) {
                        int i = apkName.lastIndexOf(".");
                        if (i > 0) {
                            String endName = apkName.substring(i + 1, apkName.length());
                            if ("apk".equals(endName)) {
                                DownloadFileActivity.startForUrl(mContext, apkNameTemp, apkName, 0L);
                            }
                        }
                    }

                }
                return;
            }

            String reqUrl = jsonObject.optString("scheme");
            int tokenType = jsonObject.optInt("tokenType");

            if (TextUtils.isEmpty(reqUrl)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if(tokenType == 5){
                final String finalSchema = reqUrl;
                getTicket(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String ticket) {
                        String tmpUrl = CommonUtils.addHttpParameter(finalSchema, "ticket", ticket);
                        intent.setData(Uri.parse(tmpUrl));
                        mContext.startActivity(intent);
                    }
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onComplete() {}
                }, callbackId);
            } else {
                if (tokenType == 4) {
                    String token = AccountManager.getInstance().getJsonToken("", 0L, 0L, AccountManager.getInstance().getCurrentOrgId(), null);
                    reqUrl = CommonUtils.addHttpParameter(reqUrl, "token", token);
                }
                intent.setData(Uri.parse(reqUrl));
                mContext.startActivity(intent);
            }

        } catch (Throwable e) {

        }

    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void openurl(String callbackId, String paramString) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        try {

            JSONObject jsonObject = new JSONObject(paramString);
            String url = jsonObject.optString("url");

            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (url.startsWith("http") || url.startsWith("file")) {
                ResponeUtil.callAppJs(mWebview, 403, callbackId, "");
                return;
            }

            if (mContext instanceof MiniAppActivity) {
                MiniAppActivity activity = (MiniAppActivity) mContext;
                String navibar = jsonObject.optString("navibar");
                String navibarColor = jsonObject.optString("navibarColor");
                if (!TextUtils.isEmpty(navibarColor)) {
                    navibar = "h5";
                }

                activity.add(MiniWebviewFragment.newInstance(CommonUtils.getAbsoluteURL(mWebview.getUrl(), url), navibar, navibarColor, activity), true);


            } else {
                int appId = jsonObject.optInt("appid");
                if(appId != 0) {
                    FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(appId, AccountManager.getInstance().getCurrentOrgId());
                    if (functionEntity != null) {
                        FunctionDetail functionDetail = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                        MiniAppActivity.startActivity(mContext,
                                appId,
                                functionEntity.getAppName(),
                                functionEntity.getIconUrl(),
                                functionDetail.getSmallApp(),
                                url,
                                false);
                    }
                } else {
                    FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(20000L, AccountManager.getInstance().getCurrentOrgId());
                    if (functionEntity != null) {
                        FunctionDetail functionDetail = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                        String md5 = SharePrefsManager.getCommonInstance()
                                .getString("main_mini_app_md5","450c72bbf81e40cd89f8bb67c0e24865");
                        functionDetail.getSmallApp().setFileMd5(md5);
                        MiniAppActivity.startActivity(mContext,
                                20000,
                                functionEntity.getAppName(),
                                functionEntity.getIconUrl(),
                                functionDetail.getSmallApp(),
                                url,
                                false);
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    @ActionAnnotation(isAsyn = true)
    public void gethwssostring(String callbackId, String paramString) {

        getLocalTicket(callbackId, new SimpleListener() {
            @Override
            public void success() {
                Map<String, String> component = new HashMap<>();
                String token = AccountManager.getInstance().getJsonToken("", 0L, 0L, AccountManager.getInstance().getCurrentOrgId(), null);
                component.put("encryptedString", token);
                String json = Jsons.toJson(component);
                ResponeUtil.callJsNew(mWebview, callbackId, json);
            }

            @Override
            public void fail() {

            }
        });


    }

    private void getTicket(DisposableObserver<String> disposableObserver, String callbackId){
        checkLogin(() -> checkAuth(callbackId, () -> {
            ServiceManager.getInstance().getLoginManager().getHwTicket().compose(TransformUtils.schedule()).subscribeWith(disposableObserver);
        }, null), callbackId);
    }

    private void getLocalTicket(String callbackId, SimpleListener simpleListener){
        checkLogin(() -> checkAuth(callbackId, null, simpleListener), callbackId);
    }

    private void checkAuth(String callbackId, Callback callback, SimpleListener simpleListener){
        if(mFragment instanceof MainMiniFragment || mFragment instanceof PortalMiniFragment) {
            if (callback != null) {
                callback.call();
            }
            return;
        }
        FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(appId, AccountManager.getInstance().getCurrentOrgId());
        if (functionEntity != null) {
            if (functionEntity.getAuthFlag() == 0) {
                if (callback != null) {
                    callback.call();
                }
                if (simpleListener != null) {
                    simpleListener.success();
                }
            } else {
                AppCenterApiWrapper.getInstance().checkGrantAuth(appId).compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String retValue) {
                        if("1".equals(retValue)){
                            if (callback != null) {
                                callback.call();
                            }
                            if (simpleListener != null) {
                                simpleListener.success();
                            }
                            return;
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ErrorCode", "401");
                        } catch (JSONException e) {
                        }
                        final String params = jsonObject.toString();
                        ResponeUtil.callJsNew(mWebview, "errorCallback", params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ErrorCode", "401");
                        } catch (JSONException ex) {

                        }
                        final String params = jsonObject.toString();
                        ResponeUtil.callJsNew(mWebview, "errorCallback", params);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        } else {
            if (callback != null) {
                callback.call();
            }
            if (simpleListener != null) {
                simpleListener.fail();
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openshareqrcode(String callbackId, String paramString) {
        ShareQrCodeActivity.startShareQrCodeActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void checkcode(String callbackId, String paramString) {
        CheckCodeActivity.statCheckCodeActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void openExternal(String callbackId, String paramString) {

        try {

            JSONObject jsonObject = new JSONObject(paramString);
            String url = jsonObject.optString("url");

            boolean hideNavibar = jsonObject.optBoolean("hideNavibar");
            String navibarColor = jsonObject.optString("navibarColor");
            boolean watermark = jsonObject.optBoolean("watermark");

            if (TextUtils.isEmpty(url)) {
                ResponeUtil.callAppJs(mWebview, 403, callbackId, "");
                return;
            }

            if (url.startsWith("http")) {
                if (watermark) {
                    url = CommonUtils.addHttpParameter(url, "watermark", "1");
                }

                if (!TextUtils.isEmpty(navibarColor)) {
                    url = CommonUtils.addHttpParameter(url, "navicolor", navibarColor);
                }

                if (hideNavibar) {
                    url = CommonUtils.addHttpParameter(url, "navibar", "hide");
                }

                CommonWebViewActivity.startActivity(mContext, url);

            } else {
                ResponeUtil.callAppJs(mWebview, 403, callbackId, "");
            }
        } catch (Exception e) {

        }
    }

    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllCerts()}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    @Override
    @ActionAnnotation(isAsyn = true)
    public void request(final String callbackId, final String paramString) {
        try {
            JSONObject jsonObject = new JSONObject(paramString);
            boolean withCredentials = jsonObject.optBoolean("withCredentials");

            if (withCredentials) {
                GetTokenHelper.getAccessToken(mContext, new OnTokenCallBack() {
                    @Override
                    public void OnSuccess(String printInfo) {
                        requestTokenResut(printInfo, callbackId, paramString);
                    }
                });
            } else {
                requestTokenResut("", callbackId, paramString);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    private void requestTokenResut(String token, final String callbackId, String paramString) {
        String url = "";
        LogUtil.d("tag", "@@@@ request args:" + paramString);
        try {
            JSONObject jsonObject = new JSONObject(paramString);
            Request.Builder builder = new Request.Builder();
            url = jsonObject.optString("url");
            boolean isRelative = jsonObject.optBoolean("isRelative");

            if (isRelative) {
                String host = Constants.URL_FILE;
                if (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }

                url = host + url;
            }

            builder.url(url);

            String headers = jsonObject.optString("headers");
            String contentType = CONTENT_TYPE_JSON;
            if (!TextUtils.isEmpty(headers)) {
                HashMap<String, String> headMap = Jsons.fromJson(headers, new TypeToken<HashMap<String, String>>() {
                }.getType());
                for (Map.Entry<String, String> entry : headMap.entrySet()) {
                    if (entry.getKey().toLowerCase().equals(CONTENT_TYPE)) {
                        contentType = entry.getValue();
                    } else {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }

                }
            }
            String getAccessTokenCode = "";
            if (jsonObject.optBoolean("withCredentials")) {
                builder.addHeader("cookie", MiniAppUtils.getMiniCookie(url,mContext));
                getAccessTokenCode = MiniSharePrefsManager.getInstance().getFloatString("access_token");
                builder.addHeader("accessToken", getAccessTokenCode);
            }

            String data = jsonObject.optString("data");
            boolean alreadyEncode = jsonObject.optBoolean("alreadyEncode", false);
            RequestBody requestBody;
            if (!TextUtils.isEmpty(data)) {
                if (contentType.toLowerCase().contains(CONTENT_TYPE_FORM_DATA)) {
                    FormBody.Builder builderForm = new FormBody.Builder();
                    String[] dataArr = data.split("&");
                    for (String item : dataArr) {
                        String[] itemArr = item.split("=");
                        if (itemArr.length == 2) {
                            if (alreadyEncode) {
                                builderForm.addEncoded(itemArr[0], itemArr[1]);
                            } else {
                                builderForm.add(itemArr[0], itemArr[1]);
                            }
                        }
                    }
                    requestBody = builderForm.build();
                } else {
                    requestBody = RequestBody.create(JSON, data);
                }
            } else {
                requestBody = RequestBody.create(null, new byte[]{});
            }
            String method = jsonObject.optString("method").toUpperCase();
            if (TextUtils.isEmpty(method)) {
                method = "GET";
            }
            if (method.equals("GET")) {
                builder.method(method, null);
            } else {
                builder.method(method, requestBody);
            }

            Request request = builder.build();

            String finalUrl = url;
            mClient.newCall(request).enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    ResponeUtil.callJsNew(mWebview, callbackId, MiniAppUtils.addResponseColon(TextUtils.isEmpty(e.getMessage()) ? "请求失败" : e.getMessage()));

                    LogUtil.d("tag", "@@@@ request failure url:" + finalUrl + " " + "onFailure:" + CommonUtils.getStackTrace(e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponeUtil.shouldEscapes = false;
                    String responseStr = response.body().string();
                    MiniResponse miniResponse = new MiniResponse();
                    miniResponse.setHeaders(response.headers().toString());
                    miniResponse.setHeadersMap(StringUtils.toMap(response.headers()));
                    miniResponse.setOk(true);
                    miniResponse.setBody(responseStr);
                    miniResponse.setStatus(response.code());
                    miniResponse.setStatusText(response.message());
                    LogUtil.d("tag", "@@@@ request success url:" + finalUrl + " response:" + miniResponse);
                    ResponeUtil.callJsNewEvaluate(mWebview, callbackId, Jsons.toJson(miniResponse));

                }
            });


        } catch (Exception e) {

            e.printStackTrace();
            ResponeUtil.callJsNew(mWebview, callbackId, MiniAppUtils.addResponseColon("request exception"));
            LogUtil.d("tag", "@@@@ request url:" + url + " " + "onFailure:" + CommonUtils.getStackTrace(e));
        }


    }


    @Override
    @ActionAnnotation(isAsyn = false)
    public String iswifi(String callbackId, String paramString) {

        if (NetworkUtils.searchCommuType(ApplicationContext.getInstance()) == 1) {
            return "1";
        }

        return "0";
    }

    @ActionAnnotation(isAsyn = false)
    public String isnetworkenabled(String callbackId, String paramString) {
        Map map = new HashMap();

        if (NetworkUtils.isNetworkAvailable(mContext)) {
            return "1";
        }

        return "0";
    }

}
