// Stand-in for the QQ open SDK (a vendor SDK that no registry serves). Sharing to QQ needs the QQ
// app and the vendor's service, so every share ends in onError with a "not available" UiError.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
