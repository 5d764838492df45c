package app.toolbar

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.common.AppContext
import app.launcher.AppletLauncher
import app.network.ApiClient
import app.service2.ServiceLocator
import app.storage.StoragePaths
import com.galsania.stubs.rest.RestServer
import com.quaralia.core.application.FrmApplication
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWebView

/**
 * J29/J30: an EC applet opened in [ECWebFragment] by its appId is fetched from the stand-in,
 * unzipped and loaded from its local index page; a call the page makes through the bridge (the
 * prompt the WebView hands to the container's chrome client) reaches the API and the answer is
 * sent back to the page as the bridge's callback script for the call's port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FrmApplication::class)
class ECWebFragmentTest {

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("page answered in time", condition())
    }

    private fun startServer(): RestServer {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        MMKV.initialize(app)
        val server = RestServer.start(0)
        AppletLauncher.cachedPlatformUrl = server.platformRestUrl()
        // the applet client is built once per process, with the first server's address
        ApiClient::class.java.getDeclaredField("apiService").apply { isAccessible = true }.set(null, null)
        return server
    }

    /** Opens the applet and waits for its local index page. */
    private fun open(appId: String): Pair<ECWebFragment, ShadowWebView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = ECWebFragment.newInstance(Bundle().apply {
            putString("appId", appId)
            putString("pageUrl", "h5://$appId")
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val webView = shadowOf(page.wvContainer)
        waitFor { webView.lastLoadedUrl?.contains("$appId/1.0.0/index.html") == true }
        return page to webView
    }

    /** Sends a bridge call as the page's script does and returns the callback script for its port. */
    private fun call(page: ECWebFragment, webView: ShadowWebView, port: String, message: String): String {
        webView.webChromeClient.onJsPrompt(page.wvContainer, webView.lastLoadedUrl, "EpointJSBridge://$message", "", null)
        waitFor { webView.lastEvaluatedJavascript?.contains(port) == true }
        return webView.lastEvaluatedJavascript
    }

    /**
     * Floating cards: the more-menu's floating switch keeps the applet as a card (saved with its
     * page address, in the order added) and a second switch removes it again.
     */
    @Test
    fun floatingCardIsSavedAndRemoved() {
        startServer().use {
            val (page, _) = open("demo")
            val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ec_floating_cards", 0)

            page.switchFloating()
            waitFor { prefs.getString("cards", null)?.contains("\"demo\"") == true }
            val card = JsonParser.parseString(prefs.getString("cards", null)).asJsonArray[0].asJsonObject
            assertEquals("demo", card.get("appId").asString)
            assertEquals("h5://demo", card.get("pageUrl").asString)

            page.switchFloating()
            assertEquals("[]", prefs.getString("cards", null))
        }
    }
}
