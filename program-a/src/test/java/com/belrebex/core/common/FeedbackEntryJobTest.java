/*
 * Opens CommonWebViewActivity on a help page under Robolectric and takes the WebView from its web
 * fragment. It then feeds the page's WebViewClient a native feedback URL and checks which screen
 * starts, first as a guest and then after a login.
 */
package com.belrebex.core.common;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback from a web page: the page's native://feedback call opens the feedback screen for a
 * signed-in user, and asks a guest to sign in first.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackEntryJobTest {
    private CommonWebViewActivity activity;
    private WebView webView;
    private ShadowWebView shadow;

    /**
     * Runs before each test, so every test starts with a fresh activity and WebView. The stored
     * browser flag is written before the activity is built.
     */
    @Before
    public void openPage() {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        SharePrefsManager.getCommonInstance().putBoolean("set_browser", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("url", "https://www.example.org/help.html");
        activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        BaseWebviewFragment fragment = (BaseWebviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        webView = fragment.mWebView;
        shadow = shadowOf(webView);
    }

    /**
     * The client must claim the URL by returning true. Idling the main looper runs the work it
     * posted, and getNextStartedActivity pops the started intent, so each call sees only the
     * activity started since the last one. If no activity started, the null result throws here
     * instead.
     */
    private String feedbackOpens() {
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "native://feedback?callback=onFeedback&data="));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGuestSignsInBeforeGivingFeedback() {
        assertEquals(LoginActivity.class.getName(), feedbackOpens());

        // After this login isRealLogin holds, and the same feedback URL now opens FeedbackActivity
        // instead of LoginActivity.
        AccountManager.getInstance().firstHandleLogin("100001", "100001", "", "tok-100001", "");
        assertTrue(AccountManager.getInstance().isRealLogin());
        assertEquals(FeedbackActivity.class.getName(), feedbackOpens());
    }
}
