/*
 * Copies a folder from the app's assets into the preload directory supplied by StoragePaths, then
 * reads an assets.json index there to fill a shared map from file name to stored path.
 * preloadAssets starts the work. preloadCached reuses the directory at once if it already exists
 * and is non-empty. Otherwise it copies through FileHelper on a background thread and hands the
 * directory path on only when the copy reports success. AssetIndexParser then walks each folder
 * listed in the index and records every file it finds into innerPathMap.
 */
package app.assets.files

import android.annotation.SuppressLint
import app.logging.Logger
import app.storage.StoragePaths
import com.google.gson.JsonParser
import java.io.File
import java.util.HashMap

object AssetPreloader{
    /**
     * Keyed by bare file name, so two files with the same name in different folders share one key
     * and the one listed later replaces the earlier.
     */
    private val innerPathMap = HashMap<String, String>() // 文件名到内部存储路径的映射

    /**
     * 将assets中的文件复制到存储器中的文件目录中。
     * 如果copy结果满足条件，将把对应的存储器路径传派出去。
     * @param assetsPath asset中的文件路径，或目录路径
     */
    @SuppressLint("CheckResult")
    fun preloadCached(assetsPath: String, callback:(innerDirPath: String) -> Unit) {

        //存储器中的文件或目录路径
        val innerPath = StoragePaths.getPreloadDir()

        //假如能够直接使用已经copy过的文件时
        val innerFile = File(innerPath)
        // In this branch the callback runs synchronously on the caller's thread, and assetsPath is
        // not consulted at all. In the copy branch the callback runs later, on the main thread.
        if (innerFile.exists() && innerFile.isDirectory && innerFile.length() > 0) {
            Logger.w("straight inner folder")
            callback(innerPath)
            return
        }

        // MARK: - 没缓存，需要将Asset下的后台资源拷到存储卡

        //未考虑同一个预加载项会循环调用的问题。
        FileHelper.copyAssetsAsync(assetsPath, innerPath).subscribe(
            { copyResult -> onCopyResult(innerFile, callback, innerPath, copyResult) },
            { error -> onPreloadError(error) }
        )
    }

    /**
     * 获取文件名对应到内部存储目录中的路径
     */
    fun getPathMap() : HashMap<String, String> {
        // Hands out the live map itself, so entries the parser adds later are visible to callers,
        // and changes callers make affect later lookups.
        return innerPathMap
    }

    /**
     * 将assets中的文件复制到内部存储，
     * 并读取其中的 assets.json，将列出的资源文件加载到映射表中。
     * @param assetsPath assets文件夹下的路径，为预加载资源的顶层目录。
     * 比如若要继承的文件夹为"www", 传"www"即可。
     */
    @Throws(Exception::class)
    fun preloadAssets(assetsPath: String?) {
        //空路径直接退出
        if (assetsPath.isNullOrEmpty()) {
            Logger.w("empty asset path, preload stop")
            return
        }
        /**
         * 将assets中的文件复制到内部存储并进行Index解析。
         * 复制的目标文件夹，由StoragePaths提供
         */
        preloadCached(assetsPath){innerFolderPath ->
            AssetIndexParser.parseAssetIndex(innerFolderPath) //解析本地资源的映射关系
        }
    }
    /**
     * 判断复制是否成功。如是，放行该路径
     */
    private fun onCopyResult(folder: File, processor: (innerDirPath: String)->Unit, innerDirPath: String, copyResult: Boolean) {
        // A copy that returns false, or leaves no non-empty folder, ends silently here: the
        // processor is not called and nothing is logged.
        if (copyResult && folder.exists() && folder.isDirectory && folder.length() > 0) {
            processor(innerDirPath)
        }
        return
    }

    /**
     * 若复制时失败，进行错误日志的输出。目前不做其他处理。
     */
    private fun onPreloadError(it: Throwable) {
        Logger.e(it.toString())
        return
    }




    object AssetIndexParser{
        /**
         * 资源映射表解析器：
         * 解析一个Json文件，其中有所有的资源文件映射。
         * 将文件名对应到内部存储中的文件路径
         * @param folderPath 内部存储配置表所在的文件夹目录
         */
        fun parseAssetIndex(folderPath: String){
             // The index must sit directly inside folderPath under the name assets.json.
             val json =  FileHelper.readFileText("$folderPath/assets.json")
             val root = JsonParser.parseString(json) // root json

            // 如果root中，没有assets数组，就不解析
            val assetsRelated = root.asJsonObject["assets"]
            // A missing key or a non-array value ends parsing with the map left unchanged.
            if(assetsRelated == null || !assetsRelated.isJsonArray) return
            val assets = root.asJsonObject["assets"].asJsonArray
            assets?.forEach { entry ->
                FileHelper.listFiles("$folderPath${entry.asString}").forEach {
                    if(it.isNotEmpty()){
                        val lastSlashIndex = it.lastIndexOf("/")
                        // The key is the text after the last "/". For example, /data/p/img/a.png
                        // is stored under a.png.
                        val fileName = it.substring(lastSlashIndex + 1)
                        getPathMap()[fileName] = it
                    }
                }
            }

        }

    }
}
