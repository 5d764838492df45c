package com.belrebex.miniapp;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.belrebex.qoffice.YbApplication;
import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J55 a mini-app's digital-certificate calls (SJD_*): the page configures the certificate client,
 * asks for an SM2 certificate and a signature, and each call answers the page's callback. The
 * vendor key store is a stand-in without keys, so the answers are the SDK's errors (key generation
 * failed, operation failed).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateBridgeJobTest {
    private WebView webView;
    private ShadowWebView shadow;

    @Before
    public void openPage() {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MiniWebviewFragment fragment = MiniWebviewFragment.newInstance("file:///android_asset/index.html", 7, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        webView = fragment.getView().findViewById(R.id.mini_webview);
        shadow = shadowOf(webView);
    }

    private String call(String action, String callback, String data) {
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView,
                "native://" + action + "?callback=" + callback + "&data=" + Uri.encode(data));
        StringBuilder answers = new StringBuilder();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20 && !looper.isIdle(); i++) {
            looper.runOneTask();
            answers.append(shadow.getLastLoadedUrl()).append('\n');
        }
        return answers.toString();
    }

    @Test
    public void certificateCallsAnswerThePageWithTheKeyStoresErrors() {
        call("SJD_Init", "onInit", "{\"companyId\":\"c1\",\"companySecret\":\"s1\",\"appId\":\"a1\","
                + "\"appSecret\":\"as1\",\"certApplyUrl\":\"http://127.0.0.1:1/apply\"}");
        String applied = Uri.decode(call("SJD_ApplyCertSM2", "onApply", "{\"userFlag\":\"100001\",\"pin\":\"123456\","
                + "\"dnInfoJson\":\"{}\",\"applyCertModleJson\":\"{\\\"commonName\\\":\\\"张三\\\"}\"}"));
        assertTrue(applied, applied.contains("onApply") && applied.contains("10010"));

        String signed = Uri.decode(call("SJD_Sign", "onSign", "{\"userFlag\":\"100001\",\"keyTypeJson\":\"\\\"SM2_256\\\"\","
                + "\"pin\":\"123456\",\"data\":\"hello\"}"));
        assertTrue(signed, signed.contains("onSign") && signed.contains("code"));
    }
}
