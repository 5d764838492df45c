// Stand-in for the WeBank face verification SDK (a vendor SDK that no registry serves): the result
// of a face check that WbCloudFaceVerifySdk's stand-in played.
package com.webank.facelight.api.result;

public class WbFaceVerifyResult {
    private final boolean mSuccess;

    public WbFaceVerifyResult(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
