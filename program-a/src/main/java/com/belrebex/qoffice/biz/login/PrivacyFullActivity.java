/*
 * Shows the full privacy policy by loading a fixed URL into a WebView, with a back button that
 * simply finishes the screen.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

/**
 * The full privacy policy, the page at {@link Constants#PRIVACY_URL}.
 */
public class PrivacyFullActivity extends AppCompatActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PrivacyFullActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_full);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        WebView webView = (WebView) findViewById(R.id.web_privacy);
        // The page is loaded again on every onCreate; nothing is cached or restored from
        // savedInstanceState.
        webView.loadUrl(Constants.PRIVACY_URL);
    }
}
