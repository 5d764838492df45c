/*
 * Contract for the file picker a host provides: it starts a pick for a WebView, receives the
 * picked result through activity results, and releases its state on destroy.
 */
package app.webview.client;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface FileChooserHandler {
    void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
