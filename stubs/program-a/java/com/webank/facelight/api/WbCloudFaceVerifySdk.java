// Stand-in for the WeBank face verification SDK (a vendor SDK that no registry serves). Face
// verification needs the vendor's service and camera flow, so this stand-in never verifies anyone:
// login always fails with a "not available" error.
package com.webank.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.webank.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;
import com.webank.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainNotAvailable", "-1",
                "stand-in: no face verification SDK in this build"));
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult());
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
