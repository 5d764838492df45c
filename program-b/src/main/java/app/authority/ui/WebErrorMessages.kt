/*
 * Turns WebView load failures into localized messages for the user, read from the application's
 * string resources through AppContext. getErrorMessage handles WebViewClient error codes and
 * getHttpErrorMessage handles HTTP status codes. Both pick a resource id with a when expression
 * and resolve it at call time, so AppContext.application must already be set whenever either is
 * called.
 */
package app.authority.ui

import android.webkit.WebViewClient.ERROR_AUTHENTICATION
import android.webkit.WebViewClient.ERROR_BAD_URL
import android.webkit.WebViewClient.ERROR_CONNECT
import android.webkit.WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
import android.webkit.WebViewClient.ERROR_FILE
import android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import android.webkit.WebViewClient.ERROR_IO
import android.webkit.WebViewClient.ERROR_PROXY_AUTHENTICATION
import android.webkit.WebViewClient.ERROR_REDIRECT_LOOP
import android.webkit.WebViewClient.ERROR_TIMEOUT
import android.webkit.WebViewClient.ERROR_TOO_MANY_REQUESTS
import android.webkit.WebViewClient.ERROR_UNKNOWN
import android.webkit.WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME
import android.webkit.WebViewClient.ERROR_UNSUPPORTED_SCHEME
import app.common.AppContext
import com.quaralia.ec.R

/**
 * Web加载失败提示语
 */
object WebErrorMessages {

    /**
     * Returns the object itself, so WebErrorMessages.instance and WebErrorMessages name the same
     * singleton and hold no state of their own.
     */
    val instance: WebErrorMessages
        get() = this

    /**
     * 根据Web加载失败返回的错误码获取对应的错误提示信息
     */
    fun getErrorMessage(code: Int): String {
        // Several WebViewClient codes share one message, and unlisted codes fall back to the
        // unknown text, so this always returns a string.
        return AppContext.application.getString(
            when (code) {
                // The WebViewClient ERROR_* constants are negative ints, so an HTTP status passed
                // here by mistake, 404 for example, matches no branch and gets the unknown text;
                // HTTP statuses belong in getHttpErrorMessage.
                ERROR_HOST_LOOKUP                   -> R.string.ec_web_error_host_lookup
                ERROR_BAD_URL                       -> R.string.ec_web_error_bad_url
                ERROR_FAILED_SSL_HANDSHAKE          -> R.string.ec_web_error_failed_ssl_handshake
                ERROR_REDIRECT_LOOP                 -> R.string.ec_web_error_redirect_lookup
                // Both unsupported-scheme codes map to the same auth-scheme message.
                ERROR_UNSUPPORTED_SCHEME,
                ERROR_UNSUPPORTED_AUTH_SCHEME       -> R.string.ec_web_error_unsupported_auth_scheme
                ERROR_AUTHENTICATION                -> R.string.ec_web_error_authentication
                ERROR_TIMEOUT                       -> R.string.ec_web_error_timeout
                ERROR_PROXY_AUTHENTICATION          -> R.string.ec_web_error_proxy_authentication
                ERROR_IO                            -> R.string.ec_web_error_io
                ERROR_CONNECT                       -> R.string.ec_web_error_connect
                ERROR_FILE                          -> R.string.ec_web_error_file
                ERROR_FILE_NOT_FOUND                -> R.string.ec_web_error_file_not_found
                ERROR_TOO_MANY_REQUESTS             -> R.string.ec_web_error_too_many_requests
                ERROR_UNKNOWN                       -> R.string.ec_web_error_unknown
                else                                -> R.string.ec_web_error_unknown
            }
        )
    }

    /**
     * Takes an HTTP status rather than a WebViewClient code; only 404 has its own text, and every
     * other status, 500 for example, gets the unknown message.
     */
    fun getHttpErrorMessage(code: Int): String {
        // getString looks the resource up on every call rather than caching it, so each call reads
        // whatever the application's resources currently hold.
        return AppContext.application.getString(
            when (code) {
                404                                 -> R.string.ec_web_error_404
                else                                -> R.string.ec_web_error_unknown
            }
        )
    }
}
