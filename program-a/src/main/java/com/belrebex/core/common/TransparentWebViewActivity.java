package com.belrebex.core.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;

public class TransparentWebViewActivity extends AppBaseActivity {

    /**
     * Shortcut that starts the activity with the URL in the "url" extra.
     */
    public static void startActivity(Context context, String url) {
        context.startActivity(createIntentByUrl(context, url));
    }

    private static Intent createIntentByUrl(Context context, String url) {
        Intent intent = new Intent(context, TransparentWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    private RootWebViewFragment mWebviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content view so the window supports a see-through background.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                url = data.toString();
            }
            // The extra is only read when the intent carries no data Uri.
            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("url");
            }
        }
        if (TextUtils.isEmpty(url)) {
            // Without a URL nothing is shown; the activity closes at once and no fragment is
            // created.
            finish();
            return;
        } else if (!url.startsWith("http") && !url.startsWith("file")) {
            url = "http://" + url;
        }
        setContentView(R.layout.common_webview_activity);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        mWebviewFragment = TransparentWebviewFragment.newInstance(url);
        // Replace puts a fresh fragment into the container each time onCreate runs.
        transaction.replace(R.id.common_webview_fragment, mWebviewFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so pages inside the fragment get the answer from activities they
        // started.
        invokeOnActivityResult(mWebviewFragment, requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back key first; the activity finishes only when it reports it
        // could not go back.
        if (!mWebviewFragment.back()) {
            finish();
        }
    }
}
