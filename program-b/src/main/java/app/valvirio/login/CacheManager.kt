package app.valvirio.login

import app.common.AppContext
import app.common.file.FileUtils
import app.common.util.WebViewCleaner
import app.common2.StorageDirs
import app.image.ImageLoader
import app.image.cache.ImageCacheManager
import app.log.LogManager
import java.io.File

internal object CacheManager {

    fun clearCache() {
        ImageCacheManager.getInstance().clearMemoryCache()
        ImageCacheManager.getInstance().clearDiskCache()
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
        cacheSize += FileUtils.getFolderSize(ImageCacheManager.getInstance().getDiskCache().getDirectory())
        cacheSize += FileUtils.getFolderSize(File(AppContext.application.cacheDir.absolutePath))
        cacheSize += StorageDirs.getTotalSize()
        val file = ImageLoader.getPhotoCacheDir(AppContext.application)
        if (file != null) {
            cacheSize += FileUtils.getFolderSize(file.parentFile)
        }
        return FileUtils.formatFileSize(cacheSize)
    }
}
