/*
 * Sets up the Weex engine with a URI adapter and an image adapter, and registers the
 * ecwx-html-text component. The URI adapter returns every URI unchanged; its only effect is to
 * store, in bundlePath, a name derived from the instance's bundle URL. loadImage then uses that
 * name to rebase image paths under /src/pages/. PNG data URIs are decoded to a bitmap instead of
 * being loaded by URL.
 */
package app.weex.support

import android.app.Application
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.widget.ImageView
import app.delegator.DelegatorHub
import com.quaralia.ec.ui.weex.ECWeexHtmlTextComponent
import com.taobao.weex.InitConfig
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.adapter.URIAdapter
import com.taobao.weex.common.WXImageStrategy
import com.taobao.weex.dom.WXImageQuality

object WeexBootstrap {
    var bundlePath: String? = null

    internal  class WeexUriAdapter: URIAdapter {
        override fun rewrite(bundleURL: String?, type: String?, uri: Uri): Uri {
            return uri
        }
        override fun rewrite(instance: WXSDKInstance?, type: String?, uri: Uri): Uri {
            bundlePath = instance?.bundleUrl?.replace("//", "/")?.replace("file://data", "file:///data")
            bundlePath?.let { path ->
                if (path.contains(".js")) {
                    bundlePath = path.substringBeforeLast(".js").substringAfterLast("/")
                }
            }
            return uri
        }
    }

    fun initialize(application: Application) {
        val config = InitConfig.Builder()
            .setURIAdapter(WeexUriAdapter())
            .setImgAdapter { url, imageView, quality, strategy -> loadImage(application, url, imageView, quality, strategy) }
            .build()
        WXSDKEngine.initialize(application, config)
        WXSDKEngine.registerComponent("ecwx-html-text", ECWeexHtmlTextComponent::class.java)
    }
    private fun loadImage(app: Application,
                          url: String?,
                          view: ImageView,
                          quality: WXImageQuality,
                          strategy: WXImageStrategy) {
        if (url.isNullOrEmpty()) {
            return
        }
        // Only PNG data URIs are decoded here; any other URL, including other data URIs, takes the
        // URL branch.
        if (url.startsWith("data:image/png;base64")) {
            try {
                val encode: ByteArray = Base64.decode(url.replace("data:image/png;base64,", ""), Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(encode, 0, encode.size)
                DelegatorHub.getImageEngineDelegator()?.loadBitmapImage(app, bitmap, view, null, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Example: with bundlePath index and url /src/pages/detail/img/a.png, removing
            // /src/pages/ leaves detail/img/a.png. The part before its first slash is detail, so
            // the image is loaded from index/detail.
            val resUri = if (!bundlePath.isNullOrEmpty() && url.contains("/src/pages/")) {
                val resPath = url.replace("/src/pages/", "").substringBefore("/")
                "$bundlePath/$resPath".replace("index.js", "")
            } else url
            DelegatorHub.getImageEngineDelegator()?.loadUrlImage(app, resUri, view, null, null)
        }
    }
}
