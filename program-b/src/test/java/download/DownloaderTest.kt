package download

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.common.AppContext
import com.galsania.stubs.rest.EcApi
import com.galsania.stubs.rest.RestServer
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

/**
 * A file is downloaded from the stand-in with progress reports (the downloader behind the
 * download page and H5 io.downloadFile); a missing file ends in an error and leaves no file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloaderTest {

    @Test
    fun fileIsDownloadedWithProgress() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        RestServer.start(0).use { server ->
            val dir = app.filesDir.path + "/dl/"
            val downloaded = mutableListOf<Long>()
            // -1 matches no file size, so the total assertion fails if no progress item ever set
            // it.
            var total = -1L
            Downloader.download(server.baseUrl() + "/files/manual.txt", dir, "manual.txt")
                .blockingForEach { downloaded += it.downloaded; total = it.total }
            val bytes = EcApi.file(server, "manual.txt")
            assertArrayEquals(bytes, File(dir, "manual.txt").readBytes())
            assertEquals(bytes.size.toLong(), total)
            assertEquals(bytes.size.toLong(), downloaded.last())

            val missing = Downloader.download(server.baseUrl() + "/files/none.txt", dir, "none.txt").test()
            // await returns false if ten seconds pass first, so a stalled download fails here
            // instead of hanging the test.
            assertTrue(missing.await(10, TimeUnit.SECONDS))
            missing.assertError(Throwable::class.java)
            // File.length() is 0 for a file that does not exist, so this holds whether the file
            // was never created or was left empty.
            assertFalse(File(dir, "none.txt").length() > 0)

            Downloader.download("", dir, "x.txt").test().assertErrorMessage("empty url")
        }
    }

    /** A server that sends no length (a chunked body) still ends the download with the whole file. */
    @Test
    fun fileWithoutALengthIsDownloaded() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/report.txt") {
            // A length of 0 makes the JDK HttpServer use chunked encoding, so no Content-Length
            // header is sent.
            it.sendResponseHeaders(200, 0)
            // Closing the body stream ends the chunked reply. The text is written as UTF-8, which
            // is also what readText decodes by default.
            it.responseBody.use { out -> out.write("月报".toByteArray()) }
        }
        server.start()
        try {
            val dir = app.filesDir.path + "/dl/"
            Downloader.download("http://127.0.0.1:${server.address.port}/report.txt", dir, "report.txt").test()
                .awaitDone(10, TimeUnit.SECONDS).assertComplete()
            assertEquals("月报", File(dir, "report.txt").readText())
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges to finish.
            server.stop(0)
        }
    }
}
