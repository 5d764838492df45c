// Stand-in for the WeBank face verification SDK (a vendor SDK that no registry serves). Face
// verification needs the vendor's service and camera flow, so this stand-in never verifies anyone:
// login always fails with a "not available" error.
package com.webank.facelight.contants;

public class WbFaceVerifyResult {
    private final WbFaceError mError;

    public WbFaceVerifyResult(WbFaceError error) {
        mError = error;
    }

    public boolean isSuccess() {
        return false;
    }

    public String getLiveRate() {
        return null;
    }

    public String getSimilarity() {
        return null;
    }

    public String getSign() {
        return null;
    }

    public WbFaceError getError() {
        return mError;
    }
}
