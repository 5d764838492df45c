// Test-scope stand-in for the Alipay SDK's OpenAuthTask (com.alipay.sdk:alipaysdk-android, which the main
// build uses): Robolectric cannot instrument the SDK's class (its bytecode fails ASM's frame computation), so
// tests load this one. It keeps the auth request as the user's Alipay app would receive it, and a test answers
// it through answer(...), as that app does after the user's decision.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public final class OpenAuthTask {
    public static String scheme;
    public static BizType bizType;
    public static Map<String, String> params;
    private static Callback pending;

    public enum BizType {
        Invoice, AccountAuth, Deduct
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bizResult);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        OpenAuthTask.scheme = scheme;
        OpenAuthTask.bizType = bizType;
        OpenAuthTask.params = params;
        pending = callback;
    }

    /** The Alipay app's answer to the last request: 9000 and the auth code of the user's consent, or another code. */
    public static void answer(int resultCode, String memo, String authCode) {
        Bundle result = new Bundle();
        if (authCode != null) {
            result.putString("auth_code", authCode);
        }
        Callback callback = pending;
        pending = null;
        callback.onResult(resultCode, memo, result);
    }
}
