// Stand-in for the WeBank face verification SDK (a vendor SDK that no registry serves). Face
// verification needs the vendor's service and camera flow, so this stand-in never verifies anyone:
// login always fails with a "not available" error.
package com.webank.facelight.contants;

public class WbFaceError {
    private final String mDomain;
    private final String mCode;
    private final String mDesc;
    private final String mReason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        mDomain = domain;
        mCode = code;
        mDesc = desc;
        mReason = reason;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getReason() {
        return mReason;
    }
}
