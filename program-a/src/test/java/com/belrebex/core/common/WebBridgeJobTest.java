package com.belrebex.core.common;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.ApplicationContext;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 page in the built-in browser calls native://action?callback=&data=; the page's WebViewClient hands it
 * to RootWebViewFragment, SchemaController answers, and the answer comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBridgeJobTest {

    @Test
    public void aNativeCallFromThePageReachesSchemaControllerAndAnswersTheCallback() {
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
        SharePrefsManager.getCommonInstance().putBoolean("set_browser", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("url", "https://www.example.org/page.html");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        BaseWebviewFragment fragment = (BaseWebviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        WebView webView = fragment.mWebView;
        ShadowWebView shadow = shadowOf(webView);

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "native://getversion?callback=onVersion&data="));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onVersion(\"{\\\"version\\\":\\\"1.2.1\\\"}\")", shadow.getLastLoadedUrl());

        // an action the bridge does not have answers nothing; an http link is left to the WebView
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "native://nosuchaction?callback=cb"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onVersion(\"{\\\"version\\\":\\\"1.2.1\\\"}\")", shadow.getLastLoadedUrl());
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.example.org/next.html"));

        // the meeting-room settings of an organisation the user is not in: the user is told to switch to it first
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "native://meetingadminpage?callback=cb&data="
                + Uri.encode("{\"orgid\":9,\"orgname\":\"某单位\"}")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先切换到某单位", ShadowToast.getTextOfLatestToast());
    }
}
