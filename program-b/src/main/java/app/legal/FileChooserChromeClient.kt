/*
 * Serves WebView file-input requests for a page fragment by routing them to one FileChooser. The
 * chooser is built lazily from the fragment's activity, which is held only through a weak
 * reference.
 */
package app.legal

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.webview.chrome.FragmentChromeClient
import app.toolbar.ECWebFragment as WebPageFragment
import app.filechoose2.FileChooser
import java.lang.ref.WeakReference

class FileChooserChromeClient(private val fragmentRef: WeakReference<WebPageFragment>) :
    FragmentChromeClient(fragmentRef) {
    private var fileChooser: FileChooser? = null

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        val fragment = fragmentRef.get()
        val activity = fragment?.activity
        // Created once and reused, so later requests share its sheet. If the fragment or its
        // activity is already gone, nothing is created and nothing is opened.
        if (fileChooser == null) {
            fileChooser = activity?.let { FileChooser(it) }
        }
        fileChooser?.openChooser(filePathCallback, fileChooserParams)
        // Returning true tells the WebView the request is handled here in every case.
        return true
    }
}
