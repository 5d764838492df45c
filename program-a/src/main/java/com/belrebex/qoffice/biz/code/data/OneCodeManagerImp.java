/*
 * Implements the code data operations in two ways. getMyCode, getHealthCode, updateStatus and
 * registerHealthCode call CodeAceServiceClient, which returns an int code and, in all but
 * updateStatus, fills a response object; 0 means success, and that object is mapped through
 * OneCodeMapper. codeCheck, getCodeRecord and scanCodeAuth send HTTP requests with OkHttp to paths
 * under Constants.URL_FILE, each with the Cookie header built by addHeader. Every method wraps its
 * work in create, so nothing runs until subscription, and the work then runs on the subscribing
 * thread.
 */
package com.belrebex.qoffice.biz.code.data;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.OkHttpUtil;
import com.belrebex.component.util.Jsons;
import com.belrebex.protocol.yima.CodeAceServiceClient;
import com.belrebex.protocol.yima.CodeResponse;
import com.belrebex.protocol.yima.HealthCodeRes;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.Constants;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OneCodeManagerImp extends BaseManager implements OneCodeManager {

    /**
     * Content type for the POST body in scanCodeAuth.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json");

    @Override
    public Observable<CodeRespData> getMyCode() {
        return Observable.create(emitter -> {
            // Work happens only when isThereInternetConnection, given the emitter, returns true.
            // Otherwise this method emits nothing itself.
            if (isThereInternetConnection(emitter)) {
                CodeResponse codeResponse = new CodeResponse();
                int code = CodeAceServiceClient.get().getMyCode(codeResponse);
                // Any nonzero code becomes an AceException carrying that code, and no value is
                // emitted.
                if (code == 0) {
                    emitter.onNext(OneCodeMapper.INSTANCE.ace2CodeResponse(codeResponse));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    @Override
    public Observable<HealthCodeRespData> getHealthCode() {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                HealthCodeRes healthCodeRes = new HealthCodeRes();
                int code = CodeAceServiceClient.get().getHealthCode(healthCodeRes);
                if (code == 0) {
                    emitter.onNext(OneCodeMapper.INSTANCE.ace2HealthCodeRespData(healthCodeRes));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    @Override
    public Completable updateStatus() {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                // Only the returned code matters here; there is no response object to map.
                int code = CodeAceServiceClient.get().updateStatus();
                if (code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    @Override
    public Observable<HealthCodeRespData> registerHealthCode(String name, String idNo, String cellphone, String idType) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                HealthCodeRes healthCodeRes = new HealthCodeRes();
                // Same flow as getHealthCode, except that the four arguments go to the client
                // along with the object it fills.
                int code = CodeAceServiceClient.get().registerHealthCode(name,idNo,cellphone,idType,healthCodeRes);
                if (code == 0) {
                    emitter.onNext(OneCodeMapper.INSTANCE.ace2HealthCodeRespData(healthCodeRes));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    @Override
    public Observable<Boolean> codeCheck(String codeStr) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                Request.Builder builder = addHeader();
                StringBuilder sb = new StringBuilder();
                // Query values are appended as given. For codeStr "abc" the URL ends in
                // "code-checking?codeStr=abc&codeChecker=...&checkUser=...", with both checker
                // fields set to the same fixed text.
                sb.append(Constants.URL_FILE).
                        append("baas-yiyangcode/web/idcode/code-checking")
                        .append("?codeStr=").append(codeStr)
                        .append("&codeChecker=").append("益办事").append("&checkUser=").append("益办事");
                try {
                    // call.execute inside requestGet blocks, so subscribers must run this off the
                    // main thread.
                    Response response = requestGet(sb.toString(), builder);
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        JSONObject object = new JSONObject(result);
                        // Emits the server's success flag as the result. A body without that field
                        // makes getBoolean throw, and the catch turns that into onError.
                        emitter.onNext(object.getBoolean("success"));
                        emitter.onComplete();
                    } else {
                        // A non-2xx HTTP status ends the stream with a plain Throwable that
                        // carries no message.
                        emitter.onError(new Throwable());
                    }
                } catch (Throwable throwable) {
                    emitter.onError(throwable);
                }
            }
        });
    }

    @Override
    public Observable<CheckCodeRecordData> getCodeRecord(int pageIndex, int pageSize, int recordType) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                Request.Builder builder = addHeader();
                StringBuilder sb = new StringBuilder();
                // For pageIndex 1, pageSize 20 and recordType 0, the query is
                // "?pageIndex=1&pageSize=20&recordType=0".
                sb.append(Constants.URL_FILE).
                        append("baas-yiyangcode/web/code-record/find-page")
                        .append("?pageIndex=").append(pageIndex)
                        .append("&pageSize=").append(pageSize).append("&recordType=").append(recordType);
                try {
                    Response response = requestGet(sb.toString(), builder);
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        boolean isSucc = jsonObject.getBoolean("success");
                        // When the server reports failure, the result is logged and onError is
                        // emitted.
                        if (isSucc) {
                            // The page is parsed from the reply's "data" field into
                            // CheckCodeRecordData.
                            emitter.onNext(CommonUtils.parseJson(jsonObject.getString("data"), CheckCodeRecordData.class));
                            emitter.onComplete();
                        } else {
                            com.belrebex.qoffice.biz.report.idealrecorder.utils.Log.d("OneCodeManagerImp", "getCodeRecord 接口 error");
                            emitter.onError(new Throwable());
                        }
                    } else {
                        emitter.onError(new Throwable());
                    }
                } catch (Throwable throwable) {
                    // Network failures, JSON errors and parse exceptions all arrive here and end
                    // the stream.
                    emitter.onError(throwable);
                }
            }
        });
    }

    @Override
    public Completable scanCodeAuth(String messageId, int status) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                StringBuilder sb = new StringBuilder();
                sb.append(Constants.URL_FILE).
                        append("baas-yiyangcode/web/idcode/empower");
                // Both values are sent as strings: status 1 becomes "1", and a null messageId
                // becomes the text "null".
                Map<String,String> map = new HashMap<>();
                map.put("message",String.valueOf(messageId));
                map.put("status",String.valueOf(status));
                String json = Jsons.toJson(map);
                try {
                    // POSTs the two-field JSON object to the fixed empower path.
                    Response response = requestPost(sb.toString(), addHeader(),json);
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        boolean isSucc = jsonObject.getBoolean("success");
                        // As in getCodeRecord, a reply with success=false is logged and ends
                        // the Completable with onError.
                        if(isSucc){
                           emitter.onComplete();
                        }else {
                            com.belrebex.qoffice.biz.report.idealrecorder.utils.Log.d("OneCodeManagerImp", "scanCodeAuth 接口 error");
                            emitter.onError(new Throwable());
                        }
                    } else {
                        emitter.onError(new Throwable());
                    }
                } catch (Throwable throwable) {
                    emitter.onError(throwable);
                }
            }
        });
    }


    /**
     * get请求
     *
     * @param urlMethod
     */
    private Response requestGet(String urlMethod, Request.Builder builder) throws Exception {
        // Sends a GET with the caller's headers through the shared simple client and returns the
        // raw response. The caller checks its status and reads its body.
        Request request = builder
                .url(urlMethod)
                .get()
                .build();
        OkHttpClient client = OkHttpUtil.getSimpleClient();
        Call call = client.newCall(request);
        Response response = call.execute();
        return response;
    }


    private Response requestPost(String urlMethod, Request.Builder builder,String json) throws Exception {
        // RequestBody.create with a content type that has no charset encodes the string as UTF-8.
        RequestBody body = RequestBody.create(JSON, json);
        // Uses the header builder from addHeader and, like requestGet, returns the response
        // without checking it.
        Request request = builder.url(urlMethod).post(body).build();
        OkHttpClient client = OkHttpUtil.getSimpleClient();
        Call call = client.newCall(request);
        Response response = call.execute();
        return response;
    }


    /**
     * Builds a new Request.Builder for each request, with a JSON Content-Type and a Cookie of the
     * form "userId=<id>;token=<token>;timeStamp=<t>;orgId=<org>".
     */
    private Request.Builder addHeader() {
        Request.Builder builder = new Request.Builder();
        // The timestamp is read once and used both to compute the token and as the timeStamp
        // value, so the two always match within a request.
        long timeStamp = AccountManager.getInstance().getNowTime();
        StringBuilder sb = new StringBuilder();
        sb.append("userId=").append(AccountManager.getInstance().getUserId()).append(";")
                .append("token=").append(AccountManager.getInstance().getHttpToken(timeStamp)).append(";")
                .append("timeStamp=").append(timeStamp).append(";")
                .append("orgId=").append(AccountManager.getInstance().getCurrentOrgId());
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Cookie", sb.toString());
        return builder;
    }
}
