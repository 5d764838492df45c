/*
 * Unpacks a .zip file into a named subfolder of StoragePaths' card list directory and returns that
 * folder's path. unzip first streams the entries with ZipInputStream. If that fails with
 * IllegalArgumentException on Android N or later, it extracts again with ZipFile, decoding entry
 * names as GBK. Any other failure is rethrown as an IllegalArgumentException carrying a localized
 * message. Every entry path goes through resolveEntry, which refuses names that resolve outside
 * the target folder.
 */
package app.assets.files

import android.os.Build
import app.common.AppContext
import app.download.progress.DownloadProgress
import app.storage.StoragePaths
import com.quaralia.ec.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

object ZipExtractor {

    /**
     * 解压
     */
    @Throws(Exception::class)
    fun unzip(zipFullName: String?, dirName: String?, callback: ((progress: DownloadProgress) -> Unit)?): String {
        // These checks run before any file access. A name not ending in ".zip" (checked
        // case-sensitively) is refused.
        if (zipFullName.isNullOrEmpty()) {
            throw IllegalArgumentException("empty file to unzip: ${zipFullName}")
        }
        if (dirName.isNullOrEmpty()) {
            throw IllegalArgumentException("empty path to unzip: ${dirName}")
        }
        if (!zipFullName.endsWith(".zip")) {
            throw IllegalArgumentException("illegal file: ${zipFullName}")
        }

        // dirName is appended as a folder name and the result ends with a separator. For example,
        // "abc" gives <card list dir>abc/.
        val dir = StoragePaths.getCardListDir() + dirName + File.separator

        // TODO: 下载进度待实现
        val progress = DownloadProgress(100, 100)

        // runCatching captures every throwable here, including the SecurityException from
        // resolveEntry, and leaves the decision to the when block below.
        val result = runCatching {
            val zis = ZipInputStream(
                FileInputStream(zipFullName)
            )
            var ze: ZipEntry? = null
            while (zis.nextEntry.also { ze = it } != null) {
                val fileName = ze!!.name
                if (ze!!.isDirectory) {
                    // Directory entry names end with "/", which is dropped here. For example,
                    // "res/" becomes "res".
                    val subFileName = fileName.substring(0, fileName.length - 1)
                    val f = resolveEntry(dir, subFileName)
                    f.mkdirs()
                } else {
                    val file = resolveEntry(dir, fileName)
                    if (!file.exists()) { //文件不存在
                        file.parentFile.mkdirs()
                        file.createNewFile()
                    }
                    // FileOutputStream truncates an existing file, so extracting the same package
                    // again overwrites its files.
                    val fileOutputStream = FileOutputStream(file)
                    val bytes = ByteArray(1024)
                    var count = 0
                    while (zis.read(bytes).also { count = it } != -1) {
                        fileOutputStream.write(bytes, 0, count)
                        fileOutputStream.flush()
                    }
                    fileOutputStream.close()
                }
            }
            zis.close()
        }

        val err = result.exceptionOrNull()
        when {
            // ZipInputStream throws IllegalArgumentException when an entry name cannot be decoded
            // as UTF-8, and the ZipFile constructor taking a Charset needs API 24. Files written
            // by the first pass before the failure remain and are overwritten here. Errors in this
            // pass are not caught.
            err is IllegalArgumentException && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val zipFile = ZipFile(zipFullName, Charset.forName("GBK"))
                val outDir = File(dir)
                if (!outDir.exists()) {
                    outDir.mkdirs()
                }
                val enumeration = zipFile.entries()
                while (enumeration.hasMoreElements()) {
                    val zipEntry = enumeration.nextElement()
                    val entryName = zipEntry.name

                    if (zipEntry.isDirectory) {
                        // folder
                        val name = entryName.substring(0, entryName.length-1)
                        resolveEntry(dir, name).mkdirs()
                    } else {
                        // file
                        val outFile = resolveEntry(dir, entryName)
                        if (!outFile.exists()) {
                            outFile.parentFile.mkdirs()
                            outFile.createNewFile()
                        }
                        val ouputStream = FileOutputStream(outFile)

                        val bytes = ByteArray(1024)
                        val inputStream = zipFile.getInputStream(zipEntry)
                        var count = 0
                        while (inputStream.read(bytes).also { count = it } != -1) {
                            ouputStream.write(bytes, 0, count)
                            ouputStream.flush()
                        }

                        inputStream.close()
                        ouputStream.close()
                    }
                }
            }
            // Only the localized message is kept; the original exception is not attached as the
            // cause.
            err != null -> throw IllegalArgumentException(AppContext.getApplication().getString(R.string.ec_error_unzip_failed))
        }

        // Reached only when no exception escaped, so the callback signals a finished extraction.
        callback?.invoke(progress)

        return dir
    }

    /**
     * 返回压缩包条目在解压目录中的文件，条目必须位于解压目录之内
     */
    private fun resolveEntry(dir: String, entryName: String): File {
        // Canonical paths resolve ".." segments and links. For example, dir /x/a/ with entry
        // "../b" resolves to /x/b and is refused. Adding the separator before the prefix check
        // keeps a sibling such as /x/ab from passing as inside /x/a.
        val basePath = File(dir).canonicalPath
        val file = File(dir + entryName)
        val filePath = file.canonicalPath
        if (filePath != basePath && !filePath.startsWith(basePath + File.separator)) {
            throw SecurityException("zip entry outside target dir: $entryName")
        }
        return file
    }

    /**
     * The launcher's name for [unzip]: extracts the package under the app's own directory and
     * returns that directory.
     */
    @Throws(Exception::class)
    fun extract(zipFullName: String?, appId: String?, callback: ((progress: DownloadProgress) -> Unit)?): String =
        unzip(zipFullName, appId, callback)
}
