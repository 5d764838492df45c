package app.toolbar

import android.Manifest
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.webkit.JsPromptResult
import androidx.fragment.app.FragmentActivity
import app.applet.about.AboutAppletFragment
import app.common.ConfigStore
import app.display.locale.PageNavigator
import app.launcher.AppletLauncher
import app.network.ApiClient
import app.service2.ServiceLocator
import app.storage.StoragePaths
import app.webview.permission.PermissionDialog
import com.galsania.stubs.rest.RestServer
import com.quaralia.ec.R
import com.quaralia.ec.process.ECAliveA
import com.quaralia.ec.process.ECMessengerService
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An EC applet opened as the program's pages open it (PageNavigator.openPage("h5://appId")
 * -> ECWebActivity -> [ECWebFragment]) is fetched from the stand-in,
 * unzipped and loaded from its local index page; a call the page makes through the bridge (the
 * prompt the WebView hands to the container's chrome client) reaches the API and the answer is
 * sent back to the page as the bridge's callback script for the call's port.
 */
@RunWith(RobolectricTestRunner::class)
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
        val server = RestServer.start(0)
        AppletLauncher.cachedPlatformUrl = server.platformRestUrl()
        // the applet client is built once per process, with the first server's address
        ApiClient::class.java.getDeclaredField("apiService").apply { isAccessible = true }.set(null, null)
        return server
    }

    /**
     * Opens the applet as the program's pages do (PageNavigator -> ECWebActivity) and waits for
     * its local index page.
     */
    private fun open(appId: String): Pair<ECWebFragment, ShadowWebView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        PageNavigator.openPage(activity, "h5://$appId")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ECWebActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(ECWebActivity::class.java, intent).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<ECWebFragment>().single()
        val webView = shadowOf(page.wvContainer)
        waitFor { webView.lastLoadedUrl?.contains("$appId/1.0.0/index.html") == true }
        return page to webView
    }

    /**
     * Sends a bridge call as the page's script does and returns the callback script for its port
     * (the WebView always hands the chrome client a prompt result; the bridge's answer confirms it).
     */
    private fun call(page: ECWebFragment, webView: ShadowWebView, port: String, message: String): String {
        webView.webChromeClient.onJsPrompt(page.wvContainer, webView.lastLoadedUrl, "EpointJSBridge://$message", "", JsPromptResult { })
        waitFor { webView.lastEvaluatedJavascript?.contains(port) == true }
        return webView.lastEvaluatedJavascript
    }

    @Test
    fun appletPageOpensAndItsBridgeCallIsAnswered() {
        startServer().use {
            val (page, webView) = open("demo")
            assertTrue(webView.lastLoadedUrl, webView.lastLoadedUrl.startsWith("file://" + StoragePaths.appsDir))

            val answer = call(page, webView, "1001", "runtime:1001/clipboard?{\"text\":\"来自小程序\"}")
            val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals("来自小程序", clipboard.primaryClip?.getItemAt(0)?.text.toString())
            assertTrue(answer, answer.startsWith("javascript:JSBridge._handleMessageFromNative("))
            assertTrue(answer, answer.contains("\"code\":1"))
        }
    }

    /**
     * API permission rule: auth.getToken is white-listed for the platform's own applets and
     * black-listed for third-party (ISV) ones, so the same call gets the token in one and a refusal
     * in the other.
     */
    @Test
    fun tokenIsGivenToOwnAppletsAndRefusedToThirdPartyOnes() {
        val info = ServiceLocator.getService(ICommonInfoProvider::class.java)
        val token = info.token
        val stored = ConfigStore.getString("key_userToken")
        startServer().use {
            info.setLogin(true)
            info.setToken(JSONObject().put("access_token", "tk-applet"))
            // kept as the program keeps a token: an sso client built meanwhile (an earlier job test
            // released its one) restores the stored token, which else is that test's login
            ConfigStore.putString("key_userToken", info.token.toString())
            try {
                val (page, webView) = open("demo")
                val answer = call(page, webView, "2001", "auth:2001/getToken?{}")
                assertTrue(answer, answer.contains("\"code\":1") && answer.contains("tk-applet"))

                val (isvPage, isvWebView) = open("isvdemo")
                val refused = call(isvPage, isvWebView, "2002", "auth:2002/getToken?{}")
                assertTrue(refused, refused.contains("\"code\":0") && refused.contains("black list"))
                assertTrue(refused, !refused.contains("tk-applet"))
            } finally {
                // the token as it was: with this one left, a later login from the page opened nothing
                info.setLogin(false)
                info.setToken(token)
                ConfigStore.putString("key_userToken", stored)
            }
        }
    }

    /** A confirm without button labels is answered with an error, so the page does not wait forever. */
    @Test
    fun confirmWithoutButtonLabelsIsAnswered() {
        startServer().use {
            val (page, webView) = open("demo")
            val answer = call(page, webView, "3001", "ui:3001/confirm?{\"title\":\"提示\",\"message\":\"确定删除？\"}")
            assertTrue(answer, answer.contains("\"code\":0"))
        }
    }

    /**
     * API permission rule: a third-party (ISV) applet is on neither the white nor the check list of
     * audio.stopPlay, so its call is refused, and the page gets that answer.
     */
    @Test
    fun callOnNoListOfTheMethodIsAnsweredWithARefusal() {
        startServer().use {
            val (page, webView) = open("isvdemo")
            val refused = call(page, webView, "2101", "audio:2101/stopPlay?{}")
            assertTrue(refused, refused.contains("\"code\":0") && refused.contains("current visit type is: isv"))
        }
    }

    /** page.openLocal hands the page's data to the screen it opens; an array's decimals and large numbers arrive whole. */
    @Test
    fun openLocalHandsArrayNumbersWhole() {
        startServer().use {
            val (page, webView) = open("demo")
            val app = shadowOf(RuntimeEnvironment.getApplication())
            webView.webChromeClient.onJsPrompt(page.wvContainer, webView.lastLoadedUrl, "EpointJSBridge://page:5001/openLocal?" +
                "{\"className\":\"android.app.Activity\",\"data\":{\"rates\":[1.5,3000000000,2]}}", "", JsPromptResult { })
            waitFor { app.peekNextStartedActivity()?.component?.className == "android.app.Activity" }
            assertEquals(listOf(1.5, 3000000000L, 2), app.nextStartedActivity.getBundleExtra("rates")?.get("rates"))
        }
    }

    /**
     * Back: a page that registered OnClickBack gets the key itself; otherwise the web history goes
     * back first, and at its first entry the applet's page leaves the stack and the screen closes.
     */
    @Test
    fun backGoesToThePageThatRegisteredItThenThroughTheHistoryThenCloses() {
        startServer().use {
            val (page, webView) = open("demo")
            val screen = page.requireActivity()
            webView.webChromeClient.onJsPrompt(page.wvContainer, webView.lastLoadedUrl,
                "EpointJSBridge://event:4001/registerEvent?{\"key\":\"OnClickBack\",\"port\":\"77\"}", "", JsPromptResult { })
            screen.onBackPressed()
            waitFor { webView.lastEvaluatedJavascript?.contains("\"responseId\":\"77\"") == true }
            assertFalse(screen.isFinishing)

            call(page, webView, "4002", "event:4002/unRegisterEvent?{\"key\":\"OnClickBack\"}")
            webView.pushEntryToHistory("file:///index.html")
            webView.pushEntryToHistory("file:///detail.html")
            screen.onBackPressed()
            assertEquals(1, webView.goBackInvocations)
            assertFalse(screen.isFinishing)

            screen.onBackPressed()
            assertEquals(1, webView.goBackInvocations)
            assertTrue(screen.isFinishing)
        }
    }

    /**
     * API permission rule: an applet's location calls are on the check list, so the user is asked
     * once per method; the answer is kept, a refused call is answered with an error and asked no
     * more, an allowed one starts the device's location updates, and stopping them stops the device's.
     */
    @Test
    fun locationCallsAskTheUserOnceAndKeepTheAnswer() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val device = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        startServer().use {
            val (page, webView) = open("demo")
            fun consent(): PermissionDialog {
                waitFor { (ShadowDialog.getLatestDialog() as? PermissionDialog)?.isShowing == true }
                com.quaralia.valvirio.Pages.idle()
                return ShadowDialog.getLatestDialog() as PermissionDialog
            }

            webView.webChromeClient.onJsPrompt(page.wvContainer, webView.lastLoadedUrl,
                "EpointJSBridge://runtime:3001/getGeolocation?{}", "", JsPromptResult { })
            com.quaralia.valvirio.Pages.tapAt(consent().findViewById(R.id.tv_cancel))
            waitFor { webView.lastEvaluatedJavascript?.contains("3001") == true }
            assertTrue(webView.lastEvaluatedJavascript, webView.lastEvaluatedJavascript.contains("\"code\":0"))

            ShadowDialog.reset()
            val again = call(page, webView, "3002", "runtime:3002/getGeolocation?{}")
            assertTrue(again, again.contains("\"code\":0") && again.contains("visit not available"))
            assertEquals(null, ShadowDialog.getLatestDialog())

            webView.webChromeClient.onJsPrompt(page.wvContainer, webView.lastLoadedUrl,
                "EpointJSBridge://runtime:3003/startLocationUpdate?{}", "", JsPromptResult { })
            com.quaralia.valvirio.Pages.tapAt(consent().findViewById(R.id.tv_allow))
            waitFor { webView.lastEvaluatedJavascript?.contains("3003") == true }
            assertTrue(webView.lastEvaluatedJavascript, webView.lastEvaluatedJavascript.contains("\"code\":1"))
            assertTrue(shadowOf(device).getLocationRequests(LocationManager.NETWORK_PROVIDER).isNotEmpty())

            val stopped = call(page, webView, "3004", "runtime:3004/stopLocationUpdate?{}")
            assertTrue(stopped, stopped.contains("\"code\":1"))
            assertTrue(shadowOf(device).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty())
        }
    }

    /** A location query without the address detail is answered with the device's fix. */
    @Test
    fun locationQueryWithoutDetailIsAnsweredWithTheCoordinates() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val device = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(device).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 28.55
            longitude = 112.35
        })
        startServer().use {
            val (page, webView) = open("demo")
            webView.webChromeClient.onJsPrompt(page.wvContainer, webView.lastLoadedUrl,
                "EpointJSBridge://runtime:3101/getGeolocation?{\"coordinate\":0}", "", JsPromptResult { })
            waitFor { (ShadowDialog.getLatestDialog() as? PermissionDialog)?.isShowing == true }
            com.quaralia.valvirio.Pages.idle()
            com.quaralia.valvirio.Pages.tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.tv_allow))
            waitFor { webView.lastEvaluatedJavascript?.contains("3101") == true }
            val answer = webView.lastEvaluatedJavascript
            assertTrue(answer, answer.contains("\"code\":1"))
            assertTrue(answer, answer.contains("\"longitude\":112.35") && answer.contains("\"latitude\":28.55"))
        }
    }

    /**
     * More-menu: tapping the applet's name in the menu opens its about page, which shows the
     * name and description the platform gives for the applet (appcenter/getapplicationdetail).
     */
    @Test
    fun moreMenuOpensTheAboutPageWithThePlatformsDetail() {
        startServer().use {
            val (page, _) = open("demo")
            waitFor { page.viewModel.appletDetailLiveData.value != null }
            page.showMoreMenu()
            com.quaralia.valvirio.Pages.idle()
            com.quaralia.valvirio.Pages.tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title))
            val fragments = page.requireActivity().supportFragmentManager
            waitFor { fragments.fragments.any { it is AboutAppletFragment } }
            val about = fragments.fragments.filterIsInstance<AboutAppletFragment>().single()
            val title = about.requireView().findViewById<TextView>(R.id.tv_title)
            waitFor { title.text.isNotEmpty() }
            assertEquals("示例小程序", title.text.toString())
            assertEquals("EC 容器示例", about.requireView().findViewById<TextView>(R.id.content).text.toString())
        }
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
            assertTrue(card.get("pageUrl").asString.startsWith("h5://demo"))

            page.switchFloating()
            assertEquals("[]", prefs.getString("cards", null))
        }
    }

    /**
     * Multi-process: an applet screen of a keep-alive process binds the process service while it
     * lives and lets go of that binding when it is destroyed.
     */
    @Test
    fun keepAliveScreenUnbindsTheProcessServiceWhenDestroyed() {
        val app = RuntimeEnvironment.getApplication()
        startServer().use {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            shadowOf(app).clearNextStartedActivities()
            PageNavigator.openPage(activity, "h5://demo")
            // the page as the process router opens it when multi-process pages are switched on
            val intent = shadowOf(app).nextStartedActivity.setClass(app, ECAliveA::class.java)
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ECMessengerService::class.java),
                Robolectric.setupService(ECMessengerService::class.java).onBind(null))
            val screen = Robolectric.buildActivity(ECAliveA::class.java, intent).setup()
            com.quaralia.valvirio.Pages.idle()
            assertEquals(1, shadowOf(app).boundServiceConnections.size)
            screen.pause().stop().destroy()
            assertEquals(0, shadowOf(app).boundServiceConnections.size)
        }
    }

    /**
     * Audio: a page that plays a second recording while the first still plays hears the second
     * one (the player behaves as on a device, where a released player takes no file).
     */
    @Test
    fun secondRecordingPlayedWhileTheFirstPlaysIsPlayed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val (first, second) = listOf("first.amr", "second.amr").map { File(app.cacheDir, it).apply { writeText("amr") }.path }
        listOf(first, second).forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60000, 0)) }
        val players = CopyOnWriteArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players.add(player) }
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE")
        startServer().use {
            try {
                val (page, webView) = open("demo")
                fun play(port: String, path: String) = webView.webChromeClient.onJsPrompt(page.wvContainer,
                    webView.lastLoadedUrl, "EpointJSBridge://audio:$port/startPlay?{\"path\":\"$path\"}", "", JsPromptResult { })
                play("5001", first)
                waitFor { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
                play("5002", second)
                fun playingSecond() = players.any { it.state == ShadowMediaPlayer.State.STARTED && it.dataSource == DataSource.toDataSource(second) }
                waitFor { webView.lastEvaluatedJavascript?.contains("5002") == true || playingSecond() }
                assertTrue(webView.lastEvaluatedJavascript, playingSecond())
            } finally {
                System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior")
            }
        }
    }
}
