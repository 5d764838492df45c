/*
 * Reuses the whole flow of BCVerifyStarterActivity and swaps only its hooks: the layout, the
 * stored name and ID number, the start request and its store, the SDK launch and the fail page.
 * The inherited handler still routes the start answer into startFace, which calls the initVerify
 * here. The face SDK's result then reaches the callback below, which opens the waiting page on
 * success or jumpToFail on either kind of failure.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.starterPage.secondaryVerify;

import android.content.Intent;

import com.ixvifen.oneaccess2c_realauth.R;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCSecondaryRealAuthManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCSecondaryStartVeriHttpManager;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCTencetVerifyCallBack;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCVerifyInitInfo;
import com.ixvifen.oneaccess2c_realauth.authManager.starterPage.BCVerifyStarterActivity;
import com.ixvifen.oneaccess2c_realauth.authManager.succesFailPage.secondaryVerify.BCSecondaryVeriFailActivity;
import com.ixvifen.oneaccess2c_realauth.authManager.succesFailPage.secondaryVerify.BCSecondaryWaitingForVeriActivity;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCSecondaryVeriSaveManager;

/**
 * First step of the secondary verification: the starter of the real-name check with the secondary
 * store and server calls; the face SDK's answer opens the waiting page or the secondary fail page.
 */
public class BCSecondaryVerifyStarterActivity extends BCVerifyStarterActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_b_c_secondary_verify_starter;
    }

    @Override
    protected String savedPersonName() {
        return BCSecondaryVeriSaveManager.getPersonName(this);
    }

    @Override
    protected String savedIdCardNo() {
        return BCSecondaryVeriSaveManager.getIdCardNo(this);
    }

    @Override
    protected void startVerify(String idCard, String name) {
        // Writes only to the secondary store, so the main real-name entries stay as they were.
        BCSecondaryVeriSaveManager.saveIdCardAndPersonName(this, idCard, name);
        new BCSecondaryStartVeriHttpManager().verifyInitHttp(this, handler, idCard, name, BCSecondaryVeriSaveManager.getUSERIDNOS(this),
                BCSecondaryVeriSaveManager.getDomain(this), "APP_SDK", BCSecondaryVeriSaveManager.getSSLCertific(this));
    }

    @Override
    protected void initVerify(final BCVerifyInitInfo info) {
        // Unlike the base class, this passes a callback. info is final so the anonymous callback
        // can still read the agreement number after this method returns.
        BCSecondaryRealAuthManager.getInstance().initVerify(handler, this, info.getOpen_api_app_id(), info.getAgreement_no(),
                info.getOpen_api_sign(), info.getFace_id(), info.getOpen_api_nonce(), info.getOpen_api_user_id(),
                info.getSdk_license(), info.getOpen_api_app_version(), new BCTencetVerifyCallBack() {
                    @Override
                    public void onSuccess(String responseMessage, String faceId, Object data) {
                        Intent intent = new Intent(BCSecondaryVerifyStarterActivity.this, BCSecondaryWaitingForVeriActivity.class);
                        // The waiting page receives the agreementNo of this attempt as an extra.
                        intent.putExtra("agreementNo", info.getAgreement_no());
                        startActivity(intent);
                    }

                    @Override
                    public void onErrorFail(String resultCode, String errorMsg, Object data) {
                        // A failure after the check has started keeps the agreement number. For
                        // example, errorMsg "timeout" with resultCode "66" gives the message
                        // "timeout(错误码：66)".
                        jumpToFail(errorMsg + "(错误码：" + resultCode + ")", info.getAgreement_no());
                    }

                    @Override
                    public void onLoginFail(String code, String msg, Object data) {
                        // A login failure passes an empty agreement number. So does every failure
                        // routed through the inherited handler and startFace.
                        jumpToFail(msg + "(错误码：" + code + ")", "");
                    }
                });
    }

    @Override
    protected void jumpToFail(String msg, String agreementNo) {
        // Replaces the base class's manager call: the fail page gets msg and agreementNo as
        // extras. finish is not called, so this page stays on the back stack.
        Intent intent = new Intent(this, BCSecondaryVeriFailActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("agreementNo", agreementNo);
        startActivity(intent);
    }
}
