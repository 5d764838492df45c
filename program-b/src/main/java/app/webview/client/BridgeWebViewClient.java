/*
 * Routes WebView navigation and loading callbacks to a WebViewHost. An optional plugin service
 * found through ServiceLoader gets the first say over SSL errors and external URLs. Resource
 * requests go to the host first and then to a shared interceptor. Page lifecycle, history and
 * error callbacks are forwarded directly, and HTTP errors reach the same host method as network
 * errors, carrying the status code. Links whose scheme is not http, https or file go to the system
 * as view intents and are not loaded.
 */
package app.webview.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.ejs.IWebClientService;

import app.common.AppContext;
import app.web.intercept.WebResourceHelper;

import java.util.ServiceLoader;

/**
 * 桥接WebView客户端
 */
public class BridgeWebViewClient extends WebViewClient {

    public WebViewHost __host;
    /**
     * First plugin implementation found, or null when none is registered.
     */
    public IWebClientService webClientService = null;

    public BridgeWebViewClient(WebViewHost host) {
        super();
        this.__host = host;
        ServiceLoader<com.quaralia.ejs.IWebClientService> load =
                ServiceLoader.load(com.quaralia.ejs.IWebClientService.class);
        // Only the first implementation from the loader is used; any others are ignored.
        if (load != null && load.iterator().hasNext()) {
            //存在插件服务实现
            webClientService = load.iterator().next();
        }
    }


    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        __host.onVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        __host.onPageFinished(view, url);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        __host.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request,
                                final WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The request-based error callback feeds the same host method as the older variant further
        // down.
        __host.onReceivedError(view, request.getUrl().toString(), error.getErrorCode(), error.getDescription()
                .toString());
    }

    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request,
                                    final WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // The HTTP status code takes the place of a network error code, and the reason phrase
        // takes the place of the description.
        __host.onReceivedError(view, request.getUrl().toString(), errorResponse.getStatusCode(),
                errorResponse.getReasonPhrase());
    }


    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                   final SslError error) {
        // The plugin handles the error only when it claims it through interceptSslError; otherwise
        // the host decides whether to proceed or cancel.
        if (webClientService != null && webClientService.interceptSslError(view, handler, error)) {
            webClientService.onReceivedSslError(view, handler, error);
        } else {
            __host.onSslError(view, handler, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // A non-null response from the host wins and the shared helper is asked only when the host
        // returns null; null from both lets WebView load normally.
        WebResourceResponse response = __host.interceptRequest(view, url);
        if (response == null) {
            response = WebResourceHelper.INSTANCE.interceptUrl(url);
        }
        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webClientService != null && webClientService.isExternalUrl(url)) {
            // For external URLs the plugin's answer decides whether WebView loads the page.
            return webClientService.shouldHandlePageUrl(view, url);
        } else {
            url = __host.overrideUrl(view, url);
            // When the host's rewrite gives an empty string, false lets WebView load the original
            // URL itself.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        __host.onReceivedError(view, failingUrl, errorCode, description);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                      final WebResourceRequest request) {
        // Same order as the string variant, but the helper receives the full request.
        WebResourceResponse response = __host.interceptRequest(view, request.getUrl().toString());
        if (response == null) {
            response = WebResourceHelper.INSTANCE.shouldIntercept(request);
        }
        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request == null) return super.shouldOverrideUrlLoading(view, request);
        Uri url = null;
        if (request.getUrl() != null)
            url = request.getUrl();
        if (url == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        String urlStr = url.toString();
        if (webClientService != null && webClientService.isExternalUrl(urlStr)) {
            return webClientService.shouldOverrideUrlLoading(view, request);
        }
        final String scheme = url.getScheme();

        // A missing scheme, or one not starting with http or file, goes to the system; a tel:
        // link, for example, becomes an ACTION_VIEW intent.
        if (scheme == null || (!scheme.startsWith("http") && !scheme.startsWith("https") && !scheme.startsWith("file"))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                // NEW_TASK is needed because the intent starts from the application context, not
                // from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getApplication().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True stops WebView from loading the URL, even when no app could open it.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
