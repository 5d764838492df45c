package app.launcher

import app.network.ApiClient
import com.quaralia.core.application.FrmApplication
import org.robolectric.RuntimeEnvironment
import app.common.AppContext
import app.storage.StoragePaths
import com.galsania.stubs.rest.RestServer
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * An h5://appid mini-program opened through the launcher: detail from mp/getmpdetail, package
 * download from the stand-in, MD5 check, unzip, plugin.json read, page URL resolved; a package
 * whose MD5 differs and an unknown applet are refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FrmApplication::class)
class AppletLauncherTest {

    /**
     * Either callback counts the latch down, so the first answer ends the wait. The latch also
     * makes the lambdas' writes visible here, and the 20 s limit fails the test instead of hanging
     * it.
     */
    private fun launch(appId: String): Pair<String?, Throwable?> {
        var url: String? = null
        var error: Throwable? = null
        val done = CountDownLatch(1)
        // Dispatchers.Unconfined runs the launch on this thread up to its first suspension.
        AppletLauncher(CoroutineScope(Dispatchers.Unconfined), appId, "h5://$appId")
            .setOnError { error = it; done.countDown() }
            .launch(false, false) { url = it; done.countDown() }
        assertTrue("launcher answered", done.await(20, TimeUnit.SECONDS))
        return url to error
    }

    @Test
    fun packageIsDownloadedCheckedAndUnzipped() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        MMKV.initialize(app)
        RestServer.start(0).use { server ->
            AppletLauncher.cachedPlatformUrl = server.platformRestUrl()
            // the applet client is built once per process, with the first server's address
            ApiClient::class.java.getDeclaredField("apiService").apply { isAccessible = true }.set(null, null)

            val (url, error) = launch("demo")
            assertNull(error)
            // The folder is named after the package's version, the same 1.0.0 that the per-applet
            // preferences record below.
            val index = File(StoragePaths.appsDir + "demo/1.0.0/index.html")
            assertEquals("file://" + index.path, url)
            assertTrue(index.readText().contains("示例小程序"))
            assertTrue(File(StoragePaths.appsDir + "demo/1.0.0/pages/about.html").isFile)
            assertEquals("blue", app.getSharedPreferences("mmkv_EC_demo_detail", 0).getString("theme", null))
            assertEquals("1.0.0", app.getSharedPreferences("mmkv_EC_demo", 0).getString("version", null))

            // A refused package is not left unpacked: its folder under appsDir does not exist
            // afterwards.
            val (badUrl, badError) = launch("badhash")
            assertNull(badUrl)
            assertEquals(app.getString(com.quaralia.ec.R.string.ec_error_applet_resource_not_correct), badError?.message)
            assertFalse(File(StoragePaths.appsDir + "badhash").exists())

            val (noUrl, noError) = launch("nosuchapp")
            assertNull(noUrl)
            assertEquals("小程序不存在", noError?.message)
        }
    }
}
