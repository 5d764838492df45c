/*
 * Captures a WebView's current content into a bitmap and can write it to a path, reporting each
 * outcome through a listener. The Builder collects the WebView, save flag, path and listener, and
 * build() copies them into the task. start() then runs synchronously: it calls onStart, followed
 * by either onError with a code or onResult. After finish() drops the listener and the WebView
 * reference, start() returns without calling anything.
 */
package app.bridge.visit.activity

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import app.bridge.visit.activity.listener.CaptureListener
import java.lang.ref.WeakReference

/**
 * 网页截图任务：截取 WebView 当前显示的内容，按需保存到文件，结果通过 [CaptureListener] 返回
 */
class CaptureTask private constructor(builder: Builder) {

    /**
     * Held weakly so the task does not keep the WebView alive; if the WebView has been collected,
     * start() reports code -1.
     */
    private val webViewRef = WeakReference(builder.webView)
    private val saveToFile = builder.saveToFile
    private val savePath = builder.savePath
    private var listener: CaptureListener? = builder.listener

    fun start() {
        val webView = webViewRef.get()
        val listener = listener ?: return
        listener.onStart()
        if (webView == null) {
            listener.onError(-1, "webView released")
            return
        }
        val bitmap: Bitmap? = try {
            BitmapUtils.captureView(webView)
        } catch (e: Exception) {
            null
        }
        if (bitmap == null) {
            listener.onError(-2, "capture failed")
            return
        }
        // Saving needs both the flag and a non-empty path. A save failure reports -3 with the
        // exception text and skips onResult, so a true second argument to onResult means the file
        // was written.
        if (saveToFile && !savePath.isNullOrEmpty()) {
            try {
                BitmapUtils.saveBitmap(bitmap, savePath)
            } catch (e: Exception) {
                listener.onError(-3, e.toString())
                return
            }
        }
        listener.onResult(bitmap, saveToFile && !savePath.isNullOrEmpty())
    }

    fun finish() {
        listener = null
        webViewRef.clear()
    }

    class Builder(val context: Context) {
        internal var webView: WebView? = null
        internal var saveToFile = false
        internal var savePath: String? = null
        internal var listener: CaptureListener? = null

        fun setWebView(webView: WebView?) = apply { this.webView = webView }

        fun setSaveToFile(saveToFile: Boolean) = apply { this.saveToFile = saveToFile }

        fun setSavePath(savePath: String?) = apply { this.savePath = savePath }

        fun setListener(listener: CaptureListener?) = apply { this.listener = listener }

        fun build() = CaptureTask(this)
    }
}
