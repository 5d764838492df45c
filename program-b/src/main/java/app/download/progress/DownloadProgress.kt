/*
 * Holds a download's byte counts and derives a percentage that is 0 when the total is 0.
 */
package app.download.progress

class DownloadProgress(
    var bytesDownloaded: Long = 0L,

    var totalBytes: Long = 0L,
) {
    //下载文件的路径
    var fileName:String = ""

    val progress: Float
        get() {
        return if (totalBytes == 0L) 0f else (bytesDownloaded * 100f / totalBytes)
    }
}
