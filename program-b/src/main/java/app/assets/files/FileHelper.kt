/*
 * File utilities: reading text, building per-user storage paths, listing files recursively,
 * copying from assets or between directories, and deleting trees. The path helpers chain together.
 * getStoragePath picks the external or internal files directory, getUserRootPath appends the login
 * id, and the Temp, Download and Attach helpers append fixed subfolders. copyAssetsAsync wraps the
 * recursive copyAssets in an RxJava Observable that copies on the IO scheduler and delivers the
 * Boolean on the Android main thread. Most methods catch exceptions and report an empty result or
 * false; copyDirectory instead declares IOException.
 */
package app.assets.files

import android.os.Environment
import app.common.AppContext
import app.logging.Logger
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import app.service2.ServiceLocator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * 维护文件相关的工具方法
 */
object FileHelper {
    /**
     * 读取文本文件内容
     */
    fun readFileText(path: String): String {
        // A missing file gives an empty string. Read errors are logged, and whatever was read
        // before the error is still returned.
        val file = File(path)
        var text = ""
        if (!file.exists()) {
            return text
        }

        val builder = StringBuilder()
        try {
            val iStream = FileInputStream(file)
            BufferedReader(InputStreamReader(iStream)).use { reader ->
                var line = ""
                while (true) {
                    line = reader.readLine() ?: break
                    // readLine strips line terminators and none are added back, so lines are
                    // joined with nothing between them. For example, "a\nb" becomes "ab".
                    builder.append(line)
                }
            }
        } catch (e: Exception) {
            Logger.e(e.toString())
        }
        text = builder.toString()
        return text
    }

    /**
     * 返回当前登录用户的根目录路径，未登录时使用 "Vistor"
     */
    fun getUserRootPath(): String {
        val userService = ServiceLocator.findService(IECInternalCommonInfoProvider::class.java)
        // When the service or its user info is null, the folder name falls back to "Vistor", so
        // every user without login data shares one folder.
        val loginId = userService?.getUserInfo()?.optString("loginid") ?: "Vistor"
        return getStoragePath() + loginId + File.separator
    }


    /**
     * 返回存储存储器的路径
     */
    fun getStoragePath(): String {
        val app = AppContext.getApplication()

        // Uses the app's external files directory when storage is mounted or not removable. If
        // getExternalFilesDir returns null, it falls back to the internal filesDir.
        val cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            app.getExternalFilesDir(null)?.absolutePath ?: app.filesDir.absolutePath
        } else {
            app.filesDir.absolutePath
        }
        // The returned path always ends with a separator, so callers append names directly, as
        // getUserRootPath does.
        return cachePath + File.separator + "epoint" + File.separator
    }

    /**
     * 获取缓存目录地址
     * 临时文件存储路径
     * @return
     */
    fun getTempPath(): String {
        return "${getUserRootPath()}Temp${File.separator}" //临时文件存放路径
    }

    /**
     * 下载文件存储路径
     */
    fun getDownloadDir(): String {
        return "${getUserRootPath()}Download${File.separator}"
    }

    /**
     * 获取缓存目录地址
     * 附件存储路径
     * @param path 附件目录下的子目录，可为空
     * @return
     */
    fun getAttachPath(path: String? = null): String {
        // For example, path "img" gives <user root>Attach/img/, while a null or empty path gives
        // <user root>Attach/.
        return "${getUserRootPath()}Attach${File.separator}${when {
            path.isNullOrEmpty() -> ""
            else -> "$path${File.separator}"
        }}"
    }

    /**
     * 获取列表下所有的文件路径（包含文件夹下的文件）
     */
    fun listFiles(path: String): List<String> {
        val files = ArrayList<String>()
        try {
            val file = File(path)
            if (file.exists()) {
                if (file.isDirectory) {
                    // Recurses once per directory level, joining names with "/". A path that is a
                    // plain file yields a one-element list, and a missing path yields an empty
                    // list.
                    val tempList = file.list()
                    for (temp in tempList) {
                        val list = listFiles(
                            path + "/" + temp
                        )
                        files.addAll(list)
                    }
                } else {
                    files.add(path)
                }

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return files
    }


    /**
     * The third argument is not used; it only receives the value emitted by copyAssetsAsync.
     */
    fun copyAssetsOnce(path: String?, targetPath: String?, it: Int): Boolean {
        return copyAssets(path, targetPath)
    }

    /**
     * 将assets中的文件复制到指定的路径中。
     * 单次将一个文件复制到指定目录，不能有目录结构。
     * 文件将复制到指定路径。
     * @param assetsFileName 要复制的asserts中的文件名。不要使用正反斜杠。
     * @param targetFilePath 要复制的文件到的路径
     * @return 成功或失败。如果发生异常也会失败
     */
    fun copyAssetFile(assetsFileName: String, targetFilePath: String) : Boolean {
        val assets = AppContext.getApplication().assets
        try {
            val inputStream = assets.open(assetsFileName)
            val fos = FileOutputStream(File(targetFilePath))

            // Copies in chunks of MAX_BUFFER_SIZE bytes until read returns -1. Writing through
            // FileOutputStream replaces any existing target file.
            val buffer = ByteArray(MAX_BUFFER_SIZE)
            var byteCount = 0
            while (byteCount != -1) {
                byteCount = inputStream.read(buffer)

                if (-1 != byteCount) {
                    fos.write(buffer, 0, byteCount)
                }
            }
            fos.flush()
            fos.close()
            inputStream.close()
            return  true
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(e.toString())
            return false
        }
    }

    /**
     * 异步复制assets文件
     * @param path 对应assets的路径
     * @param targetPath 内部存储的路径
     * @return 成功与否
     */
    fun copyAssetsAsync(path: String?, targetPath: String?): Observable<Boolean> {
        // just(0) emits exactly one item, so each subscription performs one copy. Nothing is
        // copied until subscribe is called.
        return Observable.just(0)
            .subscribeOn(Schedulers.io()) // Run the file copy operation on an IO thread.
            .map {
                copyAssetsOnce(path, targetPath, it)
            }
            .observeOn(AndroidSchedulers.mainThread()) // Observe the result on the main thread.
    }

    /**
     * 将assets中的文件复制到指定的路径中。
     * 文件将复制到对应assets文件的路径一样的路径中。
     * @param assetsPath 要复制的文件或目录路径。文件路径不要带上文件名
     * @param targetPath 要复制的文件或目录到的路径
     * @return 成功或失败。如果发生异常也会失败
     */
    fun copyAssets(assetsPath: String?, targetPath: String?): Boolean {
        var result = false

        // A null or empty path on either side returns false before storage is touched.
        if (assetsPath.isNullOrEmpty() || targetPath.isNullOrEmpty()) return result

        val assets = AppContext.getApplication().assets

        try {
            // An empty listing is taken to mean assetsPath is a single file rather than a
            // directory.
            val files = assets.list(assetsPath)

            if (files.isNotEmpty()) {
                //判断需要复制的对象，是否是文件还是文件夹。
                //复制Assets对应子文件之外，需要创建对应的目录
                File(targetPath).mkdirs()
                //所有子项都复制成功时才算成功
                var subCopied = true
                for (file in files)
                    // Kotlin's `and` does not short-circuit, so every child is still copied after
                    // a failure, and the result is false if any child failed.
                    subCopied = subCopied and copyAssets("$assetsPath/$file", "$targetPath/$file")
                result = subCopied
            } else {
                // 单个文件的复制结果不参与判断
                copyAssetFile(assetsPath, targetPath)
                result = true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }


    /**
     * 复制目录下的文件和子目录。文件如果存在会进行覆盖。
     * @param sourcePath 源目录路径。如果文件不存在返回失败
     * @param targetPath 目标目录路径。如果文件夹不存在，会自动创建
     * @return 是否成功。
     */
    @Throws(IOException::class)
    fun copyDirectory(sourcePath: String?, targetPath: String?): Boolean {
        if (sourcePath.isNullOrEmpty() || targetPath.isNullOrEmpty()) return false

        //检查文件是否存在
        if (!File(sourcePath).exists()) return false

        //创建目标目录。如果已存在有同名文件，里面的文件会被覆盖
        File(targetPath).mkdirs()

        //便历复制
        val files = File(sourcePath).list()
        for (file in files) {
            // Builds the child path correctly whether or not sourcePath ends with a separator.
            val sourceFile: File = if (sourcePath.endsWith(File.separator)) File(sourcePath + file) else File(sourcePath + File.separator + file)

            //如果是一个文件时
            if (sourceFile.isFile()) {
                val fis = FileInputStream(sourceFile)
                // Opening the target with FileOutputStream overwrites any existing file of that
                // name.
                val fos = FileOutputStream(targetPath + "/" + sourceFile.name)

                val buffer = ByteArray(MAX_BUFFER_SIZE)
                var byteCount = 0
                while (byteCount != -1) {
                    byteCount = fis.read(buffer)
                    if (-1 != byteCount) {
                        fos.write(buffer, 0, byteCount)
                    }
                }
                fos.flush()
                fos.close()
                fis.close()
            }
            //如果是一个目录时
            if (sourceFile.isDirectory()) {
                //递归处理目录
                val result = copyDirectory("$sourcePath/$file", "$targetPath/$file")
                // Stops at the first failing subdirectory; files copied before that point stay in
                // place.
                if(!result) return false // 如果故障就退出。
            }
        }
        return true
    }

    /**
     * 删除指定的文件或者是目录。
     * 一个文件清除成功，返回成功。如果一个目录及其下子文件都清除成功，返回成功。
     * @param path 文件或目录路径
     * @return 清除成功或者是失败
     */
    fun deleteFile(path: String?): Boolean {
        // Starts at true so results can be ANDed together. A null, empty or missing path counts as
        // already deleted.
        var result = true

        //没文件名
        if (path.isNullOrEmpty()) return true

        val file = File(path)
        //文件不存在，当作成功删除了。
        if (!file.exists()) return true

        //如果是文件时
        if (file.isFile) {
            result = file.delete()
        } else if (file.isDirectory) {
            //是目录时，删除所有子目录与文件
            val files = file.list()
            for (subFile in files)
                // Children are removed first because File.delete fails on a directory that is not
                // empty. Non-short-circuit `and` keeps deleting after a failure.
                result = result and deleteFile("$path${File.separator}$subFile")

            //最后删除本目录
            result = result and file.delete()
        }
        return result
    }

    /**
     * 缓冲区大小 可调整
     */
    private val MAX_BUFFER_SIZE = 64 * 1024
}
