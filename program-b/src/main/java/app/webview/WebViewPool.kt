/*
 * Pools web views and sets up each process's web view data directory before building one.
 * preloadWhenIdle fills the pool with one view when the looper goes idle. obtain pops that view or
 * builds a new one, then points its wrapper context at the caller. recycle points the context back
 * at the application context and detaches the view, but does not return it to the pool.
 */
package app.webview

import android.annotation.TargetApi
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import app.common.AppContext
import app.ec.ui.AppBootstrap
import app.logging.LogConfig
import app.logging.LogFormatter
import com.quaralia.ec.core.bridge.ECWebView
import timber.log.Timber
import java.io.File
import java.io.RandomAccessFile
import java.util.Stack

object WebViewPool {
    /**
     * preloadOne only pushes when the stack is empty, so the stack holds at most one view.
     */
    private val pool = Stack<ECWebView>()

    // 返回false，IdleHandler执行一次后即被移除
    fun preloadOne(): Boolean {
        if (pool.size < 1) {
            pool.push(createWebView())
        }
        return false
    }


    @Synchronized
    fun createWebView(): ECWebView {
        // The directory suffix has to be set before the view is constructed, because WebView
        // rejects the suffix once it is initialised in the process.
        applyDataDirectorySuffix()
        // The mutable wrapper lets obtain and recycle swap the base context later without
        // rebuilding the view.
        return ECWebView(MutableContextWrapper(AppContext.getContext()))
    }

    /**
     * 获取一个WebView实例
     */
    fun obtain(context: Context): ECWebView {
        val ecWebView = if (pool.isEmpty()) {
            createWebView()
        } else {
            pool.pop()
        }
        //清除历史，避免一个Webview多个页面使用遗留了之前网页的历史记录
        ecWebView?.clearHistory()
        (ecWebView.context as MutableContextWrapper).baseContext = context
        return ecWebView
    }

    fun applyDataDirectorySuffix() {
        // WebView.setDataDirectorySuffix exists only from API 28.
        if (Build.VERSION.SDK_INT < 28) {
            return
        }
        try {
            // For example, a non-main process named p gets the suffix "_p", which gives the
            // directory app_webview_p.
            val suffix = if (AppBootstrap.isMainProcess()) {
                ""
            } else {
                "_" + AppBootstrap.getCurrentProcessName()
            }
            WebView.setDataDirectorySuffix(suffix)
            checkWebViewLock(suffix)
        } catch (e: Throwable) {
            //ignore
        }
    }

    fun preloadWhenIdle() {
        Looper.myQueue().addIdleHandler {
            preloadOne()
        }
    }

    /**
     * 回收WebView实例
     */
    fun recycle(ecWebView: ECWebView?) {
        (ecWebView?.context as MutableContextWrapper?)?.baseContext =
            AppContext.getContext()
        ecWebView?.stopLoading()
        (ecWebView?.parent as ViewGroup?)?.removeView(ecWebView)
        ecWebView?.clearHistory()
        ecWebView?.webChromeClient = null
        ecWebView?.webViewClient = null
    }

    @TargetApi(Build.VERSION_CODES.P)
    fun checkWebViewLock(suffix: String) {
        val pathname =
            AppContext.getContext().dataDir.absolutePath + "/app_webview" + suffix + "/webview_data.lock"
        val file = File(pathname)
        if (file.exists()) {
            "file exists".log()
            try {
                val channel = RandomAccessFile(file, "rw").channel
                // tryLock returns null when another process holds the lock; a non-null lock means
                // the file is free, so it is released at once.
                val fileLock = channel.tryLock()
                if (fileLock != null) {
                    "lock not null".log()
                    fileLock.close()
                    return
                } else {
                    "lock null".log()
                    // The file is recreated empty only if the delete succeeded.
                    ensureFile(file, file.delete())
                }
            } catch (_: Throwable) {
                //抹脖子吧，出现异常说明应该存在锁，执行删除
                val delete = if (file.exists()) file.delete() else false
                ensureFile(file, delete)
            }
        }
    }

    private fun Any.log() {
        Timber.tag(LogConfig.tag).e(LogFormatter.format(this.toString()))
    }

    fun ensureFile(file: File, create: Boolean) {
        try {
            "create file: ${file.absolutePath}".log()
            // Nothing is created when create is false or the file already exists, and errors are
            // only printed.
            if (create && !file.exists()) {
                file.createNewFile()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
