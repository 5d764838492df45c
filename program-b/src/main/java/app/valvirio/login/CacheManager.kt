/*
 * Clears and measures the app's caches. clearCache wipes image-loader memory and disk caches, temp
 * directories, the whole cache directory, two WebView databases, web storage, cookies and logs,
 * while getCacheSize adds up several directory sizes into one formatted string.
 */
package app.valvirio.login

import app.common.AppContext
import app.common.file.FileUtils
import app.image.WebViewCleaner
import app.common2.StorageDirs
import com.bumptech.glide.Glide
import com.nostra13.universalimageloader.core.ImageLoader
import app.log.LogManager
import java.io.File

internal object CacheManager {

    fun clearCache() {
        ImageLoader.getInstance().clearMemoryCache()
        ImageLoader.getInstance().clearDiskCache()
        StorageDirs.clearTempDirs()
        FileUtils.deleteFile(File(AppContext.application.cacheDir.absolutePath))
        AppContext.application.deleteDatabase("webview.db")
        AppContext.application.deleteDatabase("webviewCache.db")
        WebViewCleaner.getInstance().clearWebStorage()
        WebViewCleaner.getInstance().clearCookies()
        LogManager.getInstance().clearLogs()
    }

    fun getCacheSize(): String {
        var cacheSize = 0L
        cacheSize += FileUtils.getFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory())
        cacheSize += FileUtils.getFolderSize(File(AppContext.application.cacheDir.absolutePath))
        cacheSize += StorageDirs.getTotalSize()
        // The parent of the Glide photo cache is measured, so everything else under that parent is
        // counted too.
        val file = Glide.getPhotoCacheDir(AppContext.application)
        if (file != null) {
            cacheSize += FileUtils.getFolderSize(file.parentFile)
        }
        return FileUtils.formatFileSize(cacheSize)
    }
}
