/*
 * Forwards resource interception, either a full WebResourceRequest or a bare URL, to the provider
 * stored in delegate; both methods return null while no provider is set.
 */
package app.web.intercept

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

object WebResourceHelper {
    @SuppressLint("StaticFieldLeak")
    var delegate: WebResourceProvider? = null

    fun shouldIntercept(request: WebResourceRequest?): WebResourceResponse? {
        if (null == delegate) return null
        return delegate!!.interceptRequest(request)
    }

    fun interceptUrl(url: String?): WebResourceResponse? {
        if (null == delegate) return null
        return delegate!!.interceptPath(url)
    }
}
