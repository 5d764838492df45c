// Stand-in for the WeBank face verification SDK (a vendor SDK that no registry serves). Face
// verification needs the vendor's service and camera flow, so this stand-in never verifies anyone:
// login always fails with a "not available" error.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

/**
 * A singleton whose face check never runs: login and every check report the WbFaceError from
 * notAvailable, and neither the Bundle nor any InputData is read.
 */
public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /**
     * Login always fails here whatever the Bundle holds, while the vendor SDK reads the Bundle's
     * input data to log in to its service.
     */
    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        listener.onLoginFailed(notAvailable());
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(notAvailable()));
    }

    private static WbFaceError notAvailable() {
        return new WbFaceError("WBFaceErrorDomainNotAvailable", "-1", "人脸核身服务不可用",
                "stand-in: no face verification SDK in this build");
    }

    public static class InputData implements Serializable {
        public final String userName;
        public final String order;
        public final String orderNo;
        public final String token;
        public final String idCard;
        public final String userPhone;
        public final String extraData;
        public final FaceVerifyStatus.Mode mode;
        public final String telecomCarrier;

        public InputData(String userName, String order, String orderNo, String token,
                         String idCard, String userPhone, String extraData, FaceVerifyStatus.Mode mode,
                         String telecomCarrier) {
            this.userName = userName;
            this.order = order;
            this.orderNo = orderNo;
            this.token = token;
            this.idCard = idCard;
            this.userPhone = userPhone;
            this.extraData = extraData;
            this.mode = mode;
            this.telecomCarrier = telecomCarrier;
        }
    }
}
