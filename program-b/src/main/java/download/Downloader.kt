/*
 * Downloads a file from a URL into a given directory and reports progress as a Flowable. download
 * checks its arguments, fetches the response as a stream, and flatMaps it into a Flowable that
 * createDownload builds. When that Flowable is subscribed, streamToFile copies the body in 8 KiB
 * chunks to the target file and emits one shared, mutated DownloadProgress per chunk. The stream
 * completes only when the bytes written match the reported length or no length is known.
 */
package download

import android.net.Uri

import app.common.AppContext

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import java.io.File
import java.io.InputStream
import java.io.OutputStream

object Downloader {

    private fun streamToFile(response: Response<ResponseBody>, path: String, fileName: String, goalFile: File, emitter: FlowableEmitter<DownloadProgress>) {
        val progress = DownloadProgress()
        val body = response.body() ?: run {
            emitter.onError(Throwable("empty response body"))
            return
        }
        body.contentType()
        progress.path = "${path}${fileName}"

        // starting stream
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            val buffer = ByteArray(8 * 1024)
            inputStream = body.byteStream()
            outputStream = AppContext.getApplication().contentResolver.openOutputStream(Uri.fromFile(goalFile))

            // set total
            progress.total = body.contentLength()
            // write data to file
            var len = inputStream.read(buffer)
            var downloaded: Long = 0
            // Each pass emits the same progress object with new values, and with
            // BackpressureStrategy.LATEST a slow subscriber sees only the newest of them;
            // cancellation ends the loop early.
            while (len != -1 && !emitter.isCancelled) {
                outputStream.write(buffer, 0, len)
                downloaded += len.toLong()
                // set downloaded
                progress.downloaded = downloaded
                // emit progress
                emitter.onNext(progress)

                len = inputStream.read(buffer)
            }
            outputStream.flush()
        } catch (e: Exception) {
            // delete file
            goalFile.delete()
            emitter.tryOnError(e)
        } finally {
            // close stream
            inputStream?.close()
            outputStream?.close()

            // Completion requires the byte count to equal the reported total, e.g. 8192 of 8192,
            // unless no total is reported.
            if (progress.total < 0 || progress.downloaded == progress.total) {
                emitter.onComplete()
            } else {
                emitter.tryOnError(Throwable("download unfinished"))
            }
        }
    }

    private fun createDownloadFlow(path: String, fileName: String, response: Response<ResponseBody>): Flowable<DownloadProgress> {
       return createDownload(response, path, fileName)
    }

    private fun createDownload(response: Response<ResponseBody>, path: String, fileName: String): Flowable<DownloadProgress> {
        // prepare params for generate file
        val dir = File(path)
        // The directory is made before streaming starts, since streamToFile opens the target file
        // inside it.
        if (!dir.exists())
            dir.mkdirs()
        val goalFile = File(path, fileName)
        var flowable = Flowable.create<DownloadProgress>({
            emitter ->
            streamToFile(response, path, fileName, goalFile, emitter)
        }, BackpressureStrategy.LATEST)
        return flowable
    }

    fun download(url: String?,  path: String?, fileName: String?): Flowable<DownloadProgress> {
        // Each missing argument yields an error Flowable instead of throwing, so callers handle it
        // in onError.
        if (url.isNullOrEmpty()) return Flowable.error(Throwable("empty url"))
        if (path.isNullOrEmpty()) return Flowable.error(Throwable("empty dir"))
        if (fileName.isNullOrEmpty()) return Flowable.error(Throwable("empty fileName"))


        val retrofit = Retrofit.Builder()
        retrofit.baseUrl("https://f.s/")
        retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        val downloadService = retrofit.build().create(DownloadApi::class.java)
        // @Url replaces the base URL with the given one, so a full URL here does not use the base
        // set above.
        return downloadService.fetchFile(url)
                .flatMap { response -> createDownloadFlow(path, fileName, response) }
    }
}
