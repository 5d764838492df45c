/*
 * Opens a file preview in a WebView. go packs five extras into an Intent, and onCreate reads them
 * back to choose the orientation, the title and whether to show a download button. It then loads
 * the address that buildPreviewUrl makes, or shows an error page when that address is empty.
 * Tapping the right button sends downloadUrl and the file name to the "/activity/download" route,
 * and onDestroy releases the WebView.
 */
package com.quaralia.app.widget.previewfile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * Shows a file through the attachment preview server ("/activity/previewfile"): the page
 * previewurl?url=&lt;encoded download url&gt;. With no preview server the file URL itself is loaded.
 * "orientation" "1" keeps portrait, "2" lets the sensor turn the page.
 */
@Route(path = "/activity/previewfile")
public class PreviewFileActivity extends FrmBaseActivity {

    /**
     * These keys are shared by go and onCreate; renaming a key on only one side makes onCreate
     * read null for it.
     */
    public static final String EXTRA_PREVIEW_URL = "previewurl";
    public static final String EXTRA_FILE_NAME = "filename";
    public static final String EXTRA_DOWNLOAD_URL = "downloadurl";
    public static final String EXTRA_ORIENTATION = "orientation";
    public static final String EXTRA_CAN_DOWNLOAD = "candownload";

    public WebView webView;

    public String downloadUrl;

    public static void go(Context context, String previewUrl, String fileName, String downloadUrl, String orientation, boolean canDownload) {
        Intent intent = new Intent(context, PreviewFileActivity.class);
        intent.putExtra(EXTRA_PREVIEW_URL, previewUrl);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        intent.putExtra(EXTRA_CAN_DOWNLOAD, canDownload);
        // A context that is not an Activity, such as the Application, has no task to start into,
        // so Android requires FLAG_ACTIVITY_NEW_TASK; an Activity context starts the page in its
        // own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The page to load: the preview server with the file's URL as its "url" parameter, or the
     * file's URL when there is no preview server.
     */
    public static String buildPreviewUrl(String previewUrl, String downloadUrl) {
        // If both values are empty, the empty download URL is returned, and onCreate turns that
        // into the error page.
        if (TextUtils.isEmpty(previewUrl)) {
            return downloadUrl;
        }
        return previewUrl + (previewUrl.contains("?") ? "&" : "?") + "url=" + Uri.encode(downloadUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only "2" allows rotation; any other value, including a missing extra, locks the page to
        // portrait.
        if (TextUtils.equals("2", intent.getStringExtra(EXTRA_ORIENTATION))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
        setTitle(TextUtils.isEmpty(fileName) ? getString(R.string.file_preview) : fileName);
        downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        // The button appears only when the flag is set and there is a URL to hand to the download
        // page.
        if (intent.getBooleanExtra(EXTRA_CAN_DOWNLOAD, false) && !TextUtils.isEmpty(downloadUrl)) {
            getNbViewHolder().textButtons[0].setText(getString(R.string.file_download));
            getNbViewHolder().textButtons[0].setVisibility(View.VISIBLE);
        }
        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setLayout(webView);
        String url = buildPreviewUrl(intent.getStringExtra(EXTRA_PREVIEW_URL), downloadUrl);
        // This is empty only when the preview URL and the download URL are both null or empty.
        if (TextUtils.isEmpty(url)) {
            pageControl.showError(getString(R.string.download_preview_unable));
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        // The file name is read again from the Intent because only downloadUrl is kept in a field.
        com.quaralia.pagerouter.core.PageRouter.getsInstance().build("/activity/download")
                .withString("url", downloadUrl)
                .withString("filename", getIntent().getStringExtra(EXTRA_FILE_NAME))
                .navigation(this);
    }

    @Override
    protected void onDestroy() {
        // destroy frees the WebView's native resources before the Activity itself is torn down.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
