// Stand-in for the Tencent push (XG/TPNS) SDK's operation callback (the SDK is not served by any
// registry). Only the members the app calls.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
