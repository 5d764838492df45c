/*
 * A serializable entry in FloatingPanelManager.appCards for one mini program. It holds the appId,
 * an optional icon, the page arguments, a page snapshot and the page's WebView. The fragment
 * constructor requires a non-null appId and leaves icon null, so the panel shows the grey logo for
 * such cards.
 */
package app.floating

import android.graphics.Bitmap
import android.os.Bundle
import app.authority.ui.ViewSnapshotter
import app.toolbar.ECWebFragment
import com.quaralia.ec.core.bridge.ECWebView
import java.io.Serializable

class AppCard(
    val appId: String,
    val icon: Bitmap? = null,
    var extras: Bundle? = null,
    val snapshot: Bitmap? = null,
    var webView: ECWebView? = null
) : Serializable {

    /**
     * 由当前小程序页面生成卡片：保留页面参数、页面截图与 WebView
     */
    constructor(fragment: ECWebFragment) : this(
        fragment.appId!!,
        null,
        fragment.arguments,
        ViewSnapshotter.captureView(fragment.binding.root),
        fragment.wvContainer
    )
}
