/*
 * Runs one face-verification session through WbCloudFaceVerifySdk and reports the outcome to a
 * BCTencetVerifyCallBack instead of opening screens. initVerify stores the context on the shared
 * singleton, installs the global uncaught-exception handler, packs identity data and display
 * options into a Bundle, and calls initSdk. Only onLoginSuccess starts face capture. A passed
 * check calls onSuccess, face-capture failures call onErrorFail, and login failures call
 * onLoginFail. Error code 41000 outside the compare-server and parameter domains produces no
 * callback at all, so a caller receives nothing for that case.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.httpManager;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ixvifen.oneaccess2c_realauth.authManager.model.BCTencetVerifyCallBack;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

public class BCSecondaryRealAuthManager {
    /**
     * Created eagerly; all callers share it and the mcontext it holds.
     */
    private static final BCSecondaryRealAuthManager instance = new BCSecondaryRealAuthManager();
    /**
     * Written by each initVerify and used by the callbacks for the SDK start and toasts, so
     * overlapping sessions share the latest context.
     */
    public Context mcontext;

    private BCSecondaryRealAuthManager() {

    }

    public static BCSecondaryRealAuthManager getInstance() {
        return instance;
    }



    public void initVerify(Handler handler, Context context, String orderNo, String order, String extraData, String userName, String idCard,
                           String userPhone, String telecomCarrier, String token, BCTencetVerifyCallBack bCTencetVerifyCallBack) {
        this.mcontext = context;
        // The global uncaught-exception handler is installed on every session start, before any
        // SDK call.
        BCUncaughtException.getInstance().setDefaultUnCachExceptionHandler();

        Bundle bundle = new Bundle();
        // InputData takes its arguments in its own order, not initVerify's: order comes before
        // orderNo, then token, and the mode is fixed to ACT.
        WbCloudFaceVerifySdk.InputData inputData = new
                WbCloudFaceVerifySdk.InputData(userName, order, orderNo, token,
                idCard, userPhone, extraData, FaceVerifyStatus.Mode.ACT, telecomCarrier);

        bundle.putSerializable("inputData", inputData);
        // SDK result pages are off, so the callback is the only report of the outcome.
        bundle.putBoolean("showSuccessPage", false);//是否在刷脸完成后展示结果页面
        bundle.putBoolean("showFailPage", false);//是否在界面上展示失败原因
        bundle.putString("colorMode", "black");//设置主题颜色
        bundle.putBoolean("videoUpload", true);//是否需要视频上传
        bundle.putBoolean("enableCloseEyes", true);//开启闭眼运动活体检测
        bundle.putBoolean("playVoice", false);//语音播报
        bundle.putString("compareType", "idCard");//设置验证比对类型
        bundle.putBoolean("isEnableLog", true);//设置是否开启log

        //登录并初始化参数，同时进行人脸识别验证
        WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // Capture uses mcontext, which is this call's context unless another initVerify
                // has since replaced it.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(mcontext, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        if (wbFaceVerifyResult != null) {
                            if (wbFaceVerifyResult.isSuccess()) {
                                //有用的参数：Sign -- 验签获，liveRate -- 活体得分，similarity -- 相似度
                                Log.d(TAG, "OneAccess==刷脸成功! liveRate=" + wbFaceVerifyResult.getLiveRate()
                                        + "; similarity=" + wbFaceVerifyResult.getSimilarity());

                                // Success passes code "0" and the sign from the result, together
                                // with the full result.
                                bCTencetVerifyCallBack.onSuccess("0", wbFaceVerifyResult.getSign(), wbFaceVerifyResult);
                            } else{
                                // 商户处理刷脸返回error逻辑
                                WbFaceError wbFaceError = wbFaceVerifyResult.getError();
                                if (wbFaceError != null) {
                                    Log.d(TAG, "OneAccess==刷脸失败！domain=" + wbFaceError.getDomain()
                                            + " ;code= " + wbFaceError.getCode()
                                            + " ;desc=" + wbFaceError.getDesc()
                                            + ";reason=" + wbFaceError.getReason());
                                    if (wbFaceError.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                        // 后台比对返回错误
                                        Log.d(TAG, "OneAccess==对比失败，liveRate=" + wbFaceVerifyResult.getLiveRate()
                                                + "; similarity=" + wbFaceVerifyResult.getSimilarity());

                                        // Compare-server errors always reach onErrorFail with the
                                        // SDK's own code and description.
                                        bCTencetVerifyCallBack.onErrorFail(wbFaceError.getCode(),
                                                wbFaceError.getDesc(), wbFaceError);

                                    } else {
                                        // Other domains also reach onErrorFail, except code 41000,
                                        // after which nothing is called.
                                        if (wbFaceError.getCode().equals("41000")) {
                                            // 错误码41000时不回调

                                        } else {
                                            //比对服务返回错误信息
                                            bCTencetVerifyCallBack.onErrorFail(wbFaceError.getCode(),
                                                    wbFaceError.getDesc(), wbFaceError);

                                        }
                                    }
                                } else {
                                    // A result without an error is reported as code "200" with the
                                    // result object as the third argument, whereas SDK errors pass
                                    // the WbFaceError itself.
                                    Log.e(TAG, "OneAccess====刷脸返回error为空！");

                                    //比对服务返回error为空
                                    bCTencetVerifyCallBack.onErrorFail("200",
                                            "刷脸返回error为空", wbFaceVerifyResult);
                                }
                            }
                        } else {
                            // A null result is reported as code "200" with null as the third
                            // argument.
                            Log.e(TAG, "OneAccess====刷脸返回结果为空！");

                            //比对服务返回结果为空
                            bCTencetVerifyCallBack.onErrorFail("200",
                                    "刷脸返回结果为空！", wbFaceVerifyResult);
                        }

                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {

                // Login failures go to onLoginFail rather than onErrorFail, so callers can tell a
                // failed login from a failed face check.
                Log.i(TAG, "OneAccess===onLoginFailed!");
                if (wbFaceError != null) {
                    Log.d(TAG, "OneAccess======登录失败！domain="+wbFaceError.getDomain()
                            +" ;code= "+wbFaceError.getCode()
                            +" ;desc="+wbFaceError.getDesc()
                            +";reason="+wbFaceError.getReason());
                    // Parameter-domain errors always toast and call onLoginFail; the 41000 check
                    // applies only to other domains.
                    if(wbFaceError.getDomain().equals("WBFaceErrorDomainParams")){

                        Toast.makeText(mcontext,"传入参数有误！" + wbFaceError.getDesc(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "OneAccess====刷脸==传入参数有误！" + wbFaceError.getDomain()
                                + " ;code= " + wbFaceError.getCode()
                                + " ;desc=" + wbFaceError.getDesc()
                                + ";reason=" + wbFaceError.getReason());

                        bCTencetVerifyCallBack.onLoginFail(wbFaceError.getCode(),
                                wbFaceError.getDesc(), wbFaceError);
                    }else{
                        // Code 41000 here shows no toast and calls nothing.
                        if(wbFaceError.getCode().equals("41000")){
                            // 不回调

                        }else{
                            Toast.makeText(mcontext,"登录刷脸失败！"
                                    + wbFaceError.getDesc(), Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "OneAccess====刷脸！" + wbFaceError.getDomain() + " ;code= " + wbFaceError.getCode() + " ;desc=" + wbFaceError.getDesc()
                                    + ";reason=" + wbFaceError.getReason());

                            bCTencetVerifyCallBack.onLoginFail(wbFaceError.getCode(),
                                    wbFaceError.getDesc(), wbFaceError);

                        }
                    }
                } else {
                    Log.e(TAG, "OneAccess======sdk返回error为空！");

                    // A null login error is reported as code "200" with null as the error
                    // argument.
                    bCTencetVerifyCallBack.onLoginFail("200",
                            "登录失败返回error为空", null);

                }
            }
        });

    }
}
