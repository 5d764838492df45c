/*
 * Decides from the caller's SSO ticket whether a signed-in user goes into first-time or secondary
 * real-name verification, then opens the matching page. startSecondVerifyProcess checks the
 * domain, wipes stored info, and sends an asynchronous GET with the ticket as a query parameter.
 * The response is parsed on the main thread through a two-level code check down to
 * data.data.userInfo. For a verified personal or enterprise user with certificate data, or for an
 * unverified user, it stores the user details and records a start type before starting an
 * activity. The singleton's context, callback and client fields are replaced on each call.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.httpManager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixvifen.oneaccess2c_realauth.authManager.model.BCBaseResponse;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCSecondaryVerifyCallBack;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCSecondaryVerifyResults;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCVeriUserInfo;
import com.ixvifen.oneaccess2c_realauth.authManager.starterPage.secondaryVerify.BCSecondaryVerifyStarterActivity;
import com.ixvifen.oneaccess2c_realauth.authManager.starterPage.secondaryVerify.BCSecondaryWelcomeStartActivity;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCGsonUtils;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCSecondaryVeriSaveManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.SSLSocketClient;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BCSecondaryStartVerifyManager {
    //单例模式
    private static BCSecondaryStartVerifyManager verifyManager;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static BCSecondaryStartVerifyManager getInstance() {
        if (verifyManager == null) {
            verifyManager = new BCSecondaryStartVerifyManager();
        }
        return verifyManager;
    }
    private BCSecondaryStartVerifyManager() {
    }

    /**
     * Context from the latest startSecondVerifyProcess call; it is used for storage, toasts, the
     * main looper and starting activities.
     */
    private Context mcontext;

    /**
     * Callback from the latest call; it may be null, and then askForCallBack does nothing.
     */
    private BCSecondaryVerifyCallBack cb;

    private OkHttpClient httpClient;

    private Handler mhandler;

    private BCSecondaryVerifyResults results;

    private final static String getIFVerifiedUrl = "/api/oap/v2/real-name-auth/session-ticket-validate";
    //先调用这个接口 判断当前用户是首次验证 还是二次验证 还是 失败 然后跳转到相应的页面

    /**
     * @desc 调用此sdk用户登录以后获取到的sso_ticket，域名domain和是否需要进行sslhttp握手
     * @param mcontext
     * @param domain
     * @param sslCerVerification
     * @param sso_ticket
     * @param cb
     */
    public void startSecondVerifyProcess(Context mcontext ,String domain, boolean sslCerVerification, String sso_ticket, BCSecondaryVerifyCallBack cb) {
        this.cb = cb;
        this.mcontext = mcontext;
        this.results = new BCSecondaryVerifyResults();
        // An empty or null domain stops here before any stored data is cleared. Within this class
        // it is the only outcome reported through the callback, with resultCode 1.
        if (TextUtils.isEmpty(domain)) {
            BCSecondaryVerifyResults errorResults = new BCSecondaryVerifyResults();
            errorResults.resultCode = "1";
            errorResults.message = "domain不能为空";
            askForCallBack(errorResults);
            return;
        }
        //拼接请求参数
        final String source = domain + getIFVerifiedUrl + "?sso_ticket=" + sso_ticket;
        //删除此前用户的所有用户信息
        BCSecondaryVeriSaveManager.clearAllInfo(this.mcontext);
        //这里需要对于是否保持完整性校验网络连接做出处理
        if (sslCerVerification) {
            // 使用默认的证书校验
            httpClient = new OkHttpClient();
        } else {
            // 注意在真正的安全架构中 应该只记住服务端签发证书的父级证书的指纹码(所谓的证书固钉) 这里同样使用默认的证书与主机名校验
            httpClient = new OkHttpClient();
        }
        Request request = new Request.Builder()
                .get()
                .url(source)
                .build();

        //发送异步get请求
        httpClient.newCall(request).enqueue(new Callback() {

            // Built once per call on the context's main looper, so toasts and activity starts run
            // on the UI thread while OkHttp invokes the callback methods on a worker thread.
            Handler mainHandler = new Handler(BCSecondaryStartVerifyManager.this.mcontext.getMainLooper()); //为了做主线程ui更新

            // Transport failures only show a toast: no callback fires and no data is stored.
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BCSecondaryStartVerifyManager.this.mcontext, "单点登录失败："+ e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the worker thread before posting, because string() does
                // blocking I/O and the body can be consumed only once.
                final String res = response.body().string();
                //回到主线程刷新UI
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from parsing or casting, such as a null outer code or a
                        // missing data level, falls to the catch and becomes a toast with its
                        // message.
                        try {
                            BCGsonUtils utils = new BCGsonUtils();
                            BCBaseResponse responses = utils.parseResponse(res);
                            String code = responses.getCode();
                            String message = responses.getMessage();
                            // An outer code of 0 only means the request was handled; the inner
                            // data.code decides the user outcome.
                            if (code.equals("0")) {
                                //外层code成功 还需要判断data中的code
                                Map<String,Object> data = (Map<String, Object>) responses.getData();
                                //data里面又进行解析
                                String codeIn = (String) data.get("code");
                                String messageIn = (String) data.get("message");
                                // Passes only when codeIn is "0"; a null inner code shows a toast
                                // such as "code=null,null".
                                if (null != codeIn && !codeIn.equalsIgnoreCase("") && codeIn.equalsIgnoreCase("0")) {
                                    //成功的情况下 判定是否是首次验证 还是二次验证 穿越前的老用户
                                    Map<String,Object> data2 = (Map<String,Object>)data.get("data");
                                    //在data2中拿出userInfo
                                    Map<String,Object> data3 = (Map<String,Object>)data2.get("userInfo");
                                    // mapToObject turns the userInfo map into BCVeriUserInfo;
                                    // realStatus and id must both be non-empty to continue.
                                    BCVeriUserInfo userInfo = utils.mapToObject(data3,BCVeriUserInfo.class);
                                    if (userInfo != null && userInfo.getRealStatus() != null && !userInfo.getRealStatus().equals("") && userInfo.getId() != null && !userInfo.getId().equals("")) {

                                        // PERSONAL and ENTERPRISE lead to secondary verification,
                                        // but they also need a certificate name and number, which
                                        // are stored as the person's name and ID number.
                                        if (userInfo.getRealStatus().equals("PERSONAL") || userInfo.getRealStatus().equals("ENTERPRISE")) {
                                            //个人或者企业已认证 然后需要判定老用户身份证信息是否为空
                                            if (userInfo.getCERTIFICATE_NAME() != null && userInfo.getCERTIFICATE_NUMBER() != null && !"".equalsIgnoreCase(userInfo.getCERTIFICATE_NAME()) && !"".equalsIgnoreCase(userInfo.getCERTIFICATE_NUMBER())) {
                                                //保存老用户的身份证信息 名字
                                                saveAllInfo(userInfo.getId(),userInfo.getCERTIFICATE_NAME(),userInfo.getCERTIFICATE_NUMBER(),domain,sso_ticket,sslCerVerification);
                                                //保存一个二次验证的标志位
                                                BCSecondaryVeriSaveManager.saveVerifyStartType(BCSecondaryStartVerifyManager.this.mcontext, "BC_Verify_Secondary_Verify_oldCustomer");
                                                // Storage and the oldCustomer start type are written
                                                // before the welcome page is started.
                                                jumpToSecondaryVerifyProcess();
                                            } else {
                                                Toast.makeText(BCSecondaryStartVerifyManager.this.mcontext, "单点登录失败："+ "获取不到用户的身份证信息，请查看后台数据", Toast.LENGTH_LONG).show();
                                            }

                                        } else if (userInfo.getRealStatus().equals("UNVERIFIED")) {
                                            //未认证 然后走首次认证流程
                                            saveAllInfo(userInfo.getId(),null,null,domain,sso_ticket,sslCerVerification);
                                            //保存一个首次验证的标志位
                                            BCSecondaryVeriSaveManager.saveVerifyStartType(BCSecondaryStartVerifyManager.this.mcontext, "BC_Verify_Secondary_Verify_newCustomer");
                                            // Unverified users are stored with null name and ID
                                            // number and get the newCustomer start type, which the
                                            // start request still maps to second=true.
                                            jumpToFirstVerifyProcess();
                                        } else {
                                            // Any other realStatus ends here without storing data
                                            // or opening a page.
                                            Toast.makeText(BCSecondaryStartVerifyManager.this.mcontext, "单点登录失败："+ "系统内部错误，请联系管理员", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(BCSecondaryStartVerifyManager.this.mcontext, "单点登录失败："+ "系统内部错误，请联系管理员", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(BCSecondaryStartVerifyManager.this.mcontext, "单点登录失败： code=" + codeIn +","+ messageIn, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(BCSecondaryStartVerifyManager.this.mcontext, "单点登录失败： code=" + code +","+ message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("ContentValues", "BCStartVerify==onResponse方法！"+e.getMessage());
                            Toast.makeText(BCSecondaryStartVerifyManager.this.mcontext, "单点登录失败："+ e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    //跳转到二次认证流程
    private void jumpToSecondaryVerifyProcess() {
        // FLAG_ACTIVITY_NEW_TASK lets the activity start when mcontext is not an Activity;
        // starting one from a non-Activity context without this flag throws.
        Intent intent = new Intent();
        intent.setClass(mcontext, BCSecondaryWelcomeStartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mcontext.startActivity(intent);
    }

    //跳转到一次认证流程
    private void jumpToFirstVerifyProcess() {
        // Uses the same launch rule as above, opening the first-verification starter page.
        Intent intent = new Intent();
        intent.setClass(mcontext, BCSecondaryVerifyStarterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mcontext.startActivity(intent);
    }

    //保存用户ID 身份证号 用户名字 域名 ticket 以及证书校验设置
    private void saveAllInfo(String veriaccount,String zname, String idCardNum,String domainName,String ticket,boolean cerVerfy){
        // Storage takes the ID number first and then the name, the reverse of this method's
        // parameter order.
        BCSecondaryVeriSaveManager.saveIdCardAndPersonName(mcontext, idCardNum, zname);
        BCSecondaryVeriSaveManager.saveSSLCertific(mcontext, cerVerfy);
        BCSecondaryVeriSaveManager.saveSessionTicket(mcontext, ticket);
        BCSecondaryVeriSaveManager.saveUserID(mcontext, veriaccount);
        BCSecondaryVeriSaveManager.saveDomainName(mcontext, domainName);
    }

        /**
     * @desc 询问回调 进行信息返回
     * @param veriResult
     */
    public void askForCallBack(BCSecondaryVerifyResults veriResult) {
        if(null != cb){
            cb.onProcessResult(veriResult);
        }
    }
}
