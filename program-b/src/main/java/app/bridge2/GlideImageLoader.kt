/*
 * Implements ImageEngineDelegator with Glide. loadDrawable and decodeBitmap block until the image
 * is loaded and then return it, while the three load*Image methods start an asynchronous load of a
 * Uri, a Bitmap or a path into an ImageView. None of the methods read the drawable or params
 * arguments.
 */
package app.bridge2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.google.gson.JsonObject
import com.bumptech.glide.Glide
import app.delegator.ImageEngineDelegator

class GlideImageLoader : ImageEngineDelegator {
    override fun loadDrawable(context: Context, path: String): Drawable {
        // submit().get() blocks the calling thread until loading finishes, so this method must run
        // off the main thread.
        return Glide.with(context)
            .load(path)
            .submit().get()
    }

    override fun loadUriImage(
        context: Context,
        uri: Uri,
        view: ImageView,
        drawable: Drawable?,
        params: JsonObject?
    ) {
        if (context != null && view != null) {
            Glide
                .with(context)
                .load(uri)
                .into(view)
        }
    }

    override fun loadBitmapImage(
        context: Context,
        bitmap: Bitmap,
        view: ImageView,
        drawable: Drawable?,
        params: JsonObject?
    ) {
        if (context != null && view != null) {
            Glide
                .with(context)
                .load(bitmap)
                .into(view)
        }
    }

    /**
     * asBitmap() makes Glide decode the path to a Bitmap rather than a Drawable, and get() blocks
     * until decoding finishes.
     */
    override fun decodeBitmap(context: Context, path: String): Bitmap {
        return Glide
            .with(context)
            .asBitmap()
            .load(path)
            .submit().get()
    }

    override fun loadUrlImage(
        context: Context,
        path: String,
        view: ImageView,
        drawable: Drawable?,
        params: JsonObject?
    ) {
        if (context != null && view != null) {
            // into(view) returns at once; Glide loads the path and sets the image on the view
            // later.
            Glide.with(context)
                .load(path)
                .into(view)
        }
    }
}
