// Stand-in for the WeBank face verification SDK (a vendor SDK that no registry serves); see
// WbCloudFaceVerifySdk's stand-in for the face check it plays.
package com.webank.facelight.api.result;

public class WbFaceError {
    private final String mDomain;
    private final String mCode;
    private final String mDesc;

    public WbFaceError(String domain, String code, String desc) {
        mDomain = domain;
        mCode = code;
        mDesc = desc;
    }

    @Override
    public String toString() {
        return mDomain + " " + mCode + " " + mDesc;
    }
}
