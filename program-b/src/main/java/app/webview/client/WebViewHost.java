/*
 * Callbacks and services a page host gives to the bridge WebView and Chrome clients. Those clients
 * forward page lifecycle, progress, title, history and error events to it, and ask it for resource
 * interception and URL rewriting. It also supplies the bridge fragment host and the file chooser
 * that the clients use.
 */
package app.webview.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.ejs.page.EjsFragmentHost;

import java.util.List;

public interface WebViewHost {
    List<String> getHistory();
    
    FileChooserHandler getFileChooser();

    EjsFragmentHost getBridge();

    void onPageStarted(WebView view, String url, Bitmap stub);
    void onPageFinished(WebView view, String url);
    void onProgressChanged(WebView webView, int newProgress);
    void onVisitedHistory(WebView view, String url, boolean isReload);
    void onReceivedTitle(String url, String title);
    void onReceivedError(WebView view, String url, int errorCode, String message);
    void onSslError(WebView view, SslErrorHandler handler, SslError error);

    WebResourceResponse interceptRequest(WebView webView, String url);
    /**
     * BridgeWebViewClient treats an empty result as leaving the URL to WebView.
     */
    String overrideUrl(WebView webView, String url);
    
}
