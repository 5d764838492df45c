/*
 * Second step. It shows an animated face prompt, and on submit asks the server for
 * face-verification parameters for the name and ID number from the intent. Those parameters start
 * the face verification SDK, which first logs in and then runs the face scan. Each scan or login
 * outcome is reported both to the AuthenticationManager listener, with codes 100 to 102, and as an
 * EventAuthentication on EventBus. A back press reports code 103 to the listener only. On success
 * the activity finishes; on a failure it stays open so the user can try again.
 */
package com.belrebex.qoffice.biz.setting.authentication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.net.NetHelper;
import com.belrebex.base.net.SimpleRXCallback;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventAuthentication;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.protocol.baaslogin.AuthOfPersonFaceReqDTO;
import com.belrebex.protocol.baaslogin.AuthOfPersonFaceRespDTO;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;
import com.webank.facelight.api.WbCloudFaceVerifySdk;
import com.webank.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.webank.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;
import com.webank.facelight.process.FaceVerifyStatus;

import de.greenrobot.event.EventBus;

public class AuthenticationFaceActivity extends AppBaseActivity {

    /**
     * Both come from the intent extras. getFaceVerifyInfo sends no request if either is empty.
     */
    private String name;
    private String idNum;

    private SimpleDraweeView sdvFace;

    final String license = "YOUR_FACE_SDK_LICENSE";

    /**
     * The extra keys "name" and "idNum" must match the keys read in onCreate.
     */
    public static void startActivity(Activity context, String name, String idNum) {
        Intent intent = new Intent(context, AuthenticationFaceActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idNum", idNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenricarion_person);

        name = getIntent().getStringExtra("name");
        idNum = getIntent().getStringExtra("idNum");

        sdvFace = (SimpleDraweeView) findViewById(R.id.sdv_face);

        // Builds a res: URI from the mipmap id, so Fresco can load the bundled image and autoplay
        // its animation.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.face_authentication)).build())
                .setAutoPlayAnimations(true)
                .build();
        sdvFace.setController(controller);

        // Each tap sends an analytics event and a fresh request for verification parameters.
        findViewById(R.id.authentication_submit).setOnClickListener(view -> {
            AnalyticsManager.getInstance().sendAnalyticsDot("MP#LAUNCH#REAL#NAME#VERIFIED");
            getFaceVerifyInfo();
        });

    }

    /**
     * Builds the request from the stored name, the ID number and the current user id. A successful
     * reply goes straight to openFaceVerify.
     */
    private void getFaceVerifyInfo() {
        showProgressDialog("", false);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNum)) {
            return;
        }
        AuthOfPersonFaceReqDTO personFaceReqDTO = new AuthOfPersonFaceReqDTO();
        personFaceReqDTO.setIdNo(idNum);
        personFaceReqDTO.setName(name);
        personFaceReqDTO.setUid(AccountManager.getInstance().getUserId());
        NetHelper.netRequest(mCompositeSubscription, ServiceManager.getInstance().getLoginManager().doAuthByFace(personFaceReqDTO), new SimpleRXCallback<AuthOfPersonFaceRespDTO>() {
            @Override
            public void success(AuthOfPersonFaceRespDTO faceRespDTO) {
                AnalyticsManager.getInstance().sendAnalyticsDot("MP#FINISH#REAL#NAME#VERIFIED");
                openFaceVerify(faceRespDTO);
            }

            @Override
            public void error(Throwable throwable) {
                ToastUtil.show(AuthenticationFaceActivity.this, "获取信息识别，请重试");
            }

            @Override
            public void complete() {
                hideLoading();
            }
        });

    }

    /**
     * Puts the server reply into the SDK input data in GRADE mode and starts the SDK login. A null
     * reply stops here, after the launch analytics event.
     */
    private void openFaceVerify(final AuthOfPersonFaceRespDTO faceRespDTO) {
        AnalyticsManager.getInstance().sendAnalyticsDot("MP#LAUNCH#REAL#PERSON#VERIFIED");
        if (faceRespDTO == null) {
            return;
        }
        Bundle bundle = new Bundle();

        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceRespDTO.getFaceId(),
                faceRespDTO.getOrderNo(),
                faceRespDTO.getAppid(),
                faceRespDTO.getApiVersion(),
                faceRespDTO.getNonce(),
                faceRespDTO.getUid(),
                faceRespDTO.getSign(),
                FaceVerifyStatus.Mode.GRADE,
                faceRespDTO.getWbAppIdTest());

        // initSdk receives the parameters in this bundle under the key "inputData".
        bundle.putSerializable("inputData", inputData);
        //设置用户录入的数据
        WbCloudFaceVerifySdk.getInstance().initSdk(this, bundle, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                //用户唤醒刷脸：登录成功后，处理自己的刷脸逻辑
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(AuthenticationFaceActivity.this, new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result is treated the same as a failed one.
                        if (wbFaceVerifyResult != null && wbFaceVerifyResult.isSuccess()) {
                            AnalyticsManager.getInstance().sendAnalyticsDot("MP#FINISH#REAL#PERSON#VERIFIED");
                            // Sends faceAuthOfPerson with the uid from the server reply, not the
                            // local user id. The callback passed is null, so the outcome of this
                            // request is not handled here.
                            NetHelper.netRequest(mCompositeSubscription, ServiceManager.getInstance().getLoginManager().faceAuthOfPerson(faceRespDTO.getUid()), null);
                            // The listener gets code 100 with no name or ID number, because the
                            // three-argument setCallBack is used.
                            AuthenticationManager.getInstance().setCallBack(true, "人脸核身识别成功", 100);
                            EventBus.getDefault().post(new EventAuthentication(true, ""));
                            finish();
                        } else {
                            // The activity is not finished here, so the user can tap submit again
                            // and get new parameters.
                            EventBus.getDefault().post(new EventAuthentication(false, "人脸核身识别失败"));
                            AuthenticationManager.getInstance().setCallBack(false, "人脸核身识别失败", 101);
                            ToastUtil.show(AuthenticationFaceActivity.this, "人脸核身识别失败");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                //登录失败返回的错误信息
                EventBus.getDefault().post(new EventAuthentication(false, "人脸核身登录失败"));
                AuthenticationManager.getInstance().setCallBack(false, "人脸核身登录失败", 102);
                ToastUtil.show(AuthenticationFaceActivity.this, "人脸核身登录失败");
            }

        });
    }


    /**
     * A cancel posts no EventBus event; only the listener hears about it.
     */
    @Override
    public void onBackPressed() {
        AuthenticationManager.getInstance().setCallBack(false, "取消人脸核身", 103);
        super.onBackPressed();
    }
}
