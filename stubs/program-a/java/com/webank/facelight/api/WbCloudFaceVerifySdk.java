// Stand-in for the WeBank face verification SDK (a vendor SDK that no registry serves; the face check
// is a part of the phone's camera and the vendor's service). It plays a user whose face check passes:
// login takes the face check the app's server opened (face id, order, app id, nonce and sign given),
// then the check's result is a pass, unless a test set faceMatches to false.
package com.webank.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.webank.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.webank.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;
import com.webank.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    /** Whether the face before the camera is the ID card's person; a test sets false for a failed check. */
    public static boolean faceMatches = true;

    /** The face check the last successful login took. */
    private InputData mInput;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        InputData input = data == null ? null : (InputData) data.getSerializable("inputData");
        if (input == null || TextUtils.isEmpty(input.faceId) || TextUtils.isEmpty(input.orderNo)
                || TextUtils.isEmpty(input.appId) || TextUtils.isEmpty(input.nonce) || TextUtils.isEmpty(input.sign)) {
            mInput = null;
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "-1", "no face check opened"));
            return;
        }
        mInput = input;
        listener.onLoginSuccess();
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(mInput != null && faceMatches));
        mInput = null;
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String apiVersion;
        public final String nonce;
        public final String uid;
        public final String sign;
        public final FaceVerifyStatus.Mode mode;
        public final String appIdTest;

        public InputData(String faceId, String orderNo, String appId, String apiVersion,
                         String nonce, String uid, String sign,
                         FaceVerifyStatus.Mode mode, String appIdTest) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.apiVersion = apiVersion;
            this.nonce = nonce;
            this.uid = uid;
            this.sign = sign;
            this.mode = mode;
            this.appIdTest = appIdTest;
        }
    }
}
