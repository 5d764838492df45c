/*
 * Adapts the picker's four image-engine callbacks to the delegator from DelegatorHub. Each method
 * packs its size argument or arguments into a new JsonObject and hands that, with the uri, view
 * and placeholder, to loadUriImage. When no delegator is registered, the safe call skips the call
 * and nothing loads. When one is present, a null context, uri or view throws at the non-null
 * assertion.
 */
package app.authority.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.google.gson.JsonObject
import com.zhihu.matisse.engine.ImageEngine
import app.delegator.DelegatorHub

/**
 * Passes every image request to the shared image engine, with sizing given as JSON options.
 */
internal class ImageLoaderBridge : ImageEngine {

  // 正常加载
  override fun loadImage(
      context: Context?,
      resizeX: Int,
      resizeY: Int,
      imageView: ImageView?,
      uri: Uri?,
  ) {
    val options = JsonObject()
    options.addProperty("resizeX", resizeX)
    options.addProperty("resizeY", resizeY)
    DelegatorHub.getImageEngineDelegator()?.loadUriImage(context!!, uri!!, imageView!!, null, options)
  }

  /**
   * GIFs get the same resizeX and resizeY options as still images, and nothing in the options
   * marks the image as animated.
   */
  override fun loadGifImage(
      context: Context?,
      resizeX: Int,
      resizeY: Int,
      imageView: ImageView?,
      uri: Uri?,
  ) {
    val options = JsonObject()
    options.addProperty("resizeX", resizeX)
    options.addProperty("resizeY", resizeY)
    DelegatorHub.getImageEngineDelegator()?.loadUriImage(context!!, uri!!, imageView!!, null, options)
  }

  /**
   * Thumbnails send one size under "resize" and forward the placeholder drawable, which the two
   * full-size loads pass as null.
   */
  override fun loadThumbnail(
      context: Context?,
      resize: Int,
      placeHoldDrawable: Drawable?,
      imageView: ImageView?,
      uri: Uri?,
  ) {
    val options = JsonObject()
    options.addProperty("resize", resize)
    DelegatorHub.getImageEngineDelegator()?.loadUriImage(context!!, uri!!, imageView!!, placeHoldDrawable, options)
  }

  override fun loadGifThumbnail(
      context: Context?,
      cornerRadius: Int,
      placeHoldDrawable: Drawable?,
      imageView: ImageView?,
      uri: Uri?,
  ) {
    val options = JsonObject()
    // The radius is sent under the "resize" key, the same key used by c.
    options.addProperty("resize", cornerRadius)
    DelegatorHub.getImageEngineDelegator()?.loadUriImage(context!!, uri!!, imageView!!, placeHoldDrawable, options)
  }
}
