package app.floating

import android.graphics.Bitmap
import android.os.Bundle
import com.quaralia.ec.core.bridge.ECWebView
import java.io.Serializable

/**
 * Keyed by appId in FloatingPanelManager.appCards; bitmaps and the web view are held for the whole
 * session.
 */
class AppCard(
    val appId: String,
    val icon: Bitmap? = null,
    var extras: Bundle? = null,
    val snapshot: Bitmap? = null,
    var webView: ECWebView? = null
) : Serializable
