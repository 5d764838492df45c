// Stand-in for the QQ open SDK (a vendor SDK that no registry serves). Sharing to QQ needs the QQ
// app and the vendor's service, so every share ends in onError with a "not available" UiError.
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
