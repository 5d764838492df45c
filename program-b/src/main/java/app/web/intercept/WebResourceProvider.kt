/*
 * Base type for the delegate that WebResourceHelper forwards to; one method answers a full request
 * and the other a bare URL.
 */
package app.web.intercept

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

abstract class WebResourceProvider {
    abstract fun interceptRequest(request: WebResourceRequest?): WebResourceResponse?

    abstract fun interceptPath(url: String?): WebResourceResponse?
}
