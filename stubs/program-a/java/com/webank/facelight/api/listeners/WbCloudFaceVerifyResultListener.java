// Stand-in for the WeBank face verification SDK (a vendor SDK that no registry serves). Face
// verification needs the vendor's service and camera flow, so this stand-in never verifies anyone:
// login always fails with a "not available" error.
package com.webank.facelight.api.listeners;

import com.webank.facelight.api.result.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
