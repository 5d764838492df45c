/*
 * Downloads a URL into a file under a given directory and returns the saved file's path. A new
 * OkHttp client and Retrofit instance are built on every call, with interceptors taken from
 * services found through ServiceLocator. The file name is the caller's custom name if one is
 * given; otherwise it comes from the Content-disposition header. The body is streamed in chunks,
 * and one shared DownloadProgress object is updated and handed to the optional listener after each
 * chunk. download wraps downloadToCustomPath and appends a separator to the directory.
 */
package app.assets.files

import android.net.Uri
import app.common.AppContext
import app.download.progress.DownloadProgress
import app.network.AppletApi
import app.service2.ServiceLocator
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import okhttp3.OkHttpClient
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import javax.net.ssl.SSLContext

object FileDownloader {
    /**
     * Returns dirPath + fileName. Throws on an empty url, a missing body, no usable file name, or
     * fewer bytes than the declared length.
     */
    suspend fun downloadToCustomPath(
        url: String?,
        dirPath: String?,
        customFileName: String?,
        progressListener: ((DownloadProgress) -> Unit)? = null,
    ): String {
        if (url.isNullOrEmpty()) throw Exception("empty url")

        val clientProvider =
            ServiceLocator.findService(IECInternalNetworkServiceProvider::class.java)
        val internalCommonInfoProvider =
            ServiceLocator.findService(IECInternalCommonInfoProvider::class.java)


        val retrofitBuilder = retrofit2.Retrofit.Builder()
        val haokuBuilder = OkHttpClient().newBuilder()

        // Passes the security parameter, or the pair (0, empty array) when no info provider is
        // found. Each returned interceptor is added in list order.
        val interceptors = clientProvider?.provideExtraInterceptors(
            internalCommonInfoProvider?.getSecurityParam()
                ?: (0 to emptyArray()), true
        )
        interceptors?.forEach {
            haokuBuilder.addInterceptor(it)
        }
        // A custom trust manager is installed only in debug builds; setup errors fall back to
        // default TLS.
        if (AppContext.isDebug() && clientProvider?.provideTrustManager() != null) {
            try {
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(
                    null, arrayOf(
                        clientProvider.provideTrustManager()
                    ), SecureRandom()
                )
                haokuBuilder.sslSocketFactory(sslContext.socketFactory)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        retrofitBuilder.client(haokuBuilder.build())
        // Placeholder base URL; the call passes a full url, which overrides it.
        retrofitBuilder.baseUrl("http://app.example")
        retrofitBuilder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
        val rawApi = retrofitBuilder.build().create(AppletApi::class.java)

        val response = rawApi.downloadRaw(url)

        // The body is required even for error statuses; only a null body fails here.
        val body = response.body() ?: throw Throwable("empty response body")

        // OkHttp matches header names case-insensitively, so "Content-Disposition" is found too.
        val header = response.headers().get("Content-disposition")

        // A non-empty customFileName skips header parsing entirely.
        var fileName: String? = customFileName
        if (fileName.isNullOrEmpty()) {
            // Pulls the name from a header like filename="a.pdf" giving a.pdf; quotes are stripped
            // on both sides.
            fileName =
                FILE_NAME_PATTERN.find(header ?: "")?.value?.substringAfter("=")?.let {
                    if (it.endsWith("\"")) {
                        it.substringBeforeLast("\"")
                    } else {
                        it
                    }
                }?.let {
                    if (it.contains("\"")) {
                        it.substringAfter("\"")
                    } else {
                        it
                    }
                }?.let {
                    // File.name drops any path parts, and "." or ".." are rejected, so the name
                    // cannot leave dirPath.
                    File(it).name
                }?.takeIf { it != "." && it != ".." }
        }

        // Reached with null when there is no header, no match, or the parsed name was "." or "..".
        if (fileName.isNullOrEmpty()) {
            throw Exception("empty file name")
        }

        val downloadProgress =
            DownloadProgress().apply {
                // Plain concatenation, so dirPath must end with a separator to give a valid path.
                this.fileName = dirPath + fileName
            }


        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        try {
            // The listener is called once per read, not per fixed size. For example, a 3000-byte
            // body read in full buffers reports 1024, 2048, then 3000.
            val bytes = ByteArray(1024)
            var downloaded = 0L

            inputStream = body.byteStream()
            //创建要保存的文件目录
            val fileDir = File(dirPath)
            // The result of mkdirs is not checked; a directory that cannot be created only fails
            // when the output stream is opened.
            if (!fileDir.exists()) {
                fileDir.mkdirs() // 创建目录不存在的话
            }

            var cacheFile = File(dirPath, fileName)

            // Any earlier file with this name is removed before the new content is written.
            if (cacheFile.exists()) {
                cacheFile.delete()
            }

            // Opens a file Uri for the same path as cacheFile through the content resolver.
            outputStream =
                AppContext.getContext().contentResolver.openOutputStream(Uri.fromFile(File(dirPath, fileName)))

            // The body length is -1 when unknown.
            downloadProgress.totalBytes = body.contentLength()

            while (true) {
                val read = inputStream.read(bytes)
                if (read == -1) {
                    break
                }

                outputStream.write(bytes, 0, read)
                downloaded += read

                // The same instance is mutated on every chunk, so a listener that keeps it sees
                // later values unless it copies them.
                downloadProgress.bytesDownloaded = downloaded

                progressListener?.invoke(downloadProgress)
            }

            outputStream.flush()

        } finally {
            // The streams are closed on both success and failure; a partly written file is left in
            // place.
            inputStream?.close()
            outputStream?.close()
        }
        // A short download ends in an error; an unknown length (-1) is not compared.
        if (downloadProgress.totalBytes >= 0 && downloadProgress.bytesDownloaded != downloadProgress.totalBytes) {
            // The message comes from a string resource, so it follows the app's locale.
            throw Exception(AppContext.getContext().getString(R.string.ec_error_download_unfinished))
        }

        return downloadProgress.fileName
    }

    /**
     * The match starts at the first "filename=" or "fileName=" and captures everything to the end
     * of the header.
     */
    private val FILE_NAME_PATTERN = Regex("file[Nn]ame=(.*)")

    /**
     * The launcher's package download: the file goes to tmpDir/fileName, whose path is returned.
     */
    suspend fun download(
        url: String?,
        tmpDir: String,
        fileName: String,
        progressListener: ((DownloadProgress) -> Unit)? = null,
    ): String = downloadToCustomPath(url, tmpDir + File.separator, fileName, progressListener)
}
