package app.weex.page

import app.network.ApiClient
import com.quaralia.core.application.FrmApplication
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.common.AppContext
import app.launcher.AppletLauncher
import app.storage.StoragePaths
import com.galsania.stubs.rest.RestServer
import com.quaralia.ec.ui.widget.multistate.ECErrorLayout
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * A Weex page opened by applet id: the page fetches the applet's detail from the stand-in,
 * downloads, checks and unzips its package, and renders its index.js in the page's weex card; an
 * unknown applet shows the server's message in the page's error layout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FrmApplication::class)
class WeexPageFragmentTest {

    private fun open(appId: String): WeexPageFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WeexPageFragment.newInstance(Bundle().apply {
            putString("appId", appId)
            putString("pageUrl", "h5://$appId")
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("page answered in time", condition())
    }

    @Test
    fun weexAppletIsDownloadedAndRendered() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        MMKV.initialize(app)
        RestServer.start(0).use { server ->
            AppletLauncher.cachedPlatformUrl = server.platformRestUrl()
            // the applet client is built once per process, with the first server's address
            ApiClient::class.java.getDeclaredField("apiService").apply { isAccessible = true }.set(null, null)

            val page = open("weex-demo")
            waitFor { page.binding.wxCardView.pageUrl != null }
            assertEquals("file://" + StoragePaths.appsDir + "/weex-demo/1.0.0/index.js", page.binding.wxCardView.pageUrl)
            assertEquals("weex-demo", page.binding.wxCardView.appId)
            assertTrue(File(StoragePaths.appsDir + "weex-demo/1.0.0/index.js").readText().contains("Weex 示例"))

            val missing = open("weex-none")
            val error = missing.multiStateErrorLayout as ECErrorLayout
            waitFor { error.tvDesc.text.isNotEmpty() }
            assertEquals("小程序不存在", error.tvDesc.text.toString())
        }
    }

    /** The root view the page renders into is put into the page's weex card, so the card is not blank. */
    @Test
    fun renderedRootViewIsShownInTheCard() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        MMKV.initialize(app)
        RestServer.start(0).use { server ->
            AppletLauncher.cachedPlatformUrl = server.platformRestUrl()
            ApiClient::class.java.getDeclaredField("apiService").apply { isAccessible = true }.set(null, null)

            val card = open("weex-demo").binding.wxCardView
            waitFor { card.pageUrl != null }
            assertEquals(1, card.childCount)
        }
    }
}
