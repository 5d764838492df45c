// Stand-in for the WeBank face verification SDK (a vendor SDK that no registry serves); see
// WbCloudFaceVerifySdk's stand-in for the face check it plays.
package com.webank.facelight.api.listeners;

import com.webank.facelight.api.result.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
