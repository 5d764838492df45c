package app.delegator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.google.gson.JsonObject

/**
 * 图片加载委托接口类
 */
interface ImageEngineDelegator {
    /**
     * 本地路径加载Drawable
     */
    fun loadDrawable(context: Context, path: String): Drawable?

    /**
     * URI方式加载图片
     */
    fun loadUriImage(context: Context, uri: Uri, imageView: ImageView, placeholder: Drawable?, options: JsonObject?)

    /**
     * Bitmap方式加载图片
     */
    fun loadBitmapImage(context: Context, bitmap: Bitmap, imageView: ImageView, placeholder: Drawable?, options: JsonObject?)

    /**
     * URL方式加载图片
     */
    fun loadUrlImage(context: Context, url: String, imageView: ImageView, placeholder: Drawable?, options: JsonObject?)

    /**
     * 本地路径解码
     */
    fun decodeBitmap(context: Context, path: String): Bitmap
}
