/*
 * Sits between the WebView and a replaceable WebChromeClient. onJsPrompt checks first: when
 * jsInterface is set and the prompt has a message, the message goes to its call method, and the
 * return value confirms the prompt, so the page's prompt() returns it. Every other callback goes
 * to the delegate. With no delegate, the callbacks that return a boolean fall back to
 * WebChromeClient's defaults, while progress, title and icon events are dropped.
 */
package app.web.client

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.quaralia.ec.core.bridge.ECWebView

/**
 * The chrome client an [ECWebView] always keeps: page calls to the JS bridge arrive as prompts and
 * go to [jsInterface]; everything else goes to the delegate the page set.
 */
class ChromeClientWrapper : WebChromeClient() {

    /**
     * While this is null, no prompt is treated as a bridge call.
     */
    var jsInterface: ECWebView.InnerJavascriptInterface? = null

    private var delegate: WebChromeClient? = null

    fun setDelegate(client: WebChromeClient?) {
        delegate = client
    }

    override fun onJsPrompt(
        view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?
    ): Boolean {
        val bridge = jsInterface
        if (bridge != null && message != null) {
            // Returning true tells the WebView the prompt is handled, so no dialog appears. A null
            // result loses the value but the prompt is still claimed.
            result?.confirm(bridge.call(message))
            return true
        }
        // Only prompts that are not bridge calls reach the delegate.
        return delegate?.onJsPrompt(view, url, message, defaultValue, result)
            ?: super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        delegate?.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        delegate?.onReceivedTitle(view, title)
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        delegate?.onReceivedIcon(view, icon)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean =
        delegate?.onJsAlert(view, url, message, result) ?: super.onJsAlert(view, url, message, result)

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean =
        delegate?.onJsConfirm(view, url, message, result) ?: super.onJsConfirm(view, url, message, result)

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean =
        delegate?.onConsoleMessage(consoleMessage) ?: super.onConsoleMessage(consoleMessage)

    override fun onShowFileChooser(
        webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?
    ): Boolean = delegate?.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
}
