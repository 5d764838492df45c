package com.quaralia.sharelibrary.plugin

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.webkit.JsPromptResult
import androidx.fragment.app.FragmentActivity
import app.common.ConfigStore
import app.display.locale.PageNavigator
import app.launcher.AppletLauncher
import app.network.ApiClient
import app.toolbar.ECWebFragment
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.valvirio.AppApplication
import com.quaralia.valvirio.ProgramConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/**
 * From its caller, a page in the EC container (opened as the program opens an applet,
 * PageNavigator -> ECWebActivity): the page configures the program's custom API (event.config) and
 * calls custom.share: the first share asks for the share SDK's privacy consent and remembers it, then
 * the content goes to the chosen platform (the ShareSDK stand-in hands it to the system share sheet,
 * WeChat Moments for platformType "0") and the page's callback gets success; custom.launchWXMiniProgram
 * hands the mini-program's id, path and type to WeChat (the WeChat client's provider on this device).
 */
@RunWith(RobolectricTestRunner::class)
class ShareFromPageJobTest {

    /** The WeChat client as the WeChat SDK reaches it: the content provider it queries. */
    class WeChatClient : ContentProvider() {
        override fun onCreate() = true
        /**
         * Records each query as its last path segment followed by the selection args, such as
         * [launchWXMiniprogram, userName, path, type], and returns an empty one-column cursor.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            requests.add(listOf(uri.lastPathSegment!!) + (args?.toList() ?: emptyList()))
            return MatrixCursor(arrayOf("result"))
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Kept in the companion because Robolectric creates the provider instance, so the test
             * reads the list statically; it is cleared before the launch call.
             */
            val requests = mutableListOf<List<String>>()
        }
    }

    /**
     * Pumps the main looper every 20 ms for up to 20 seconds, stops early once the condition
     * holds, then asserts it so that a timeout fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("page answered in time", condition())
    }

    private fun call(page: ECWebFragment, webView: ShadowWebView, port: String, message: String): String {
        // The message already carries module:port/method?args. After one idle pass, the last
        // evaluated script is returned, so this suits answers that arrive synchronously; the
        // share's answer is awaited separately.
        webView.webChromeClient.onJsPrompt(page.wvContainer, webView.lastLoadedUrl, "EpointJSBridge://$message", "", JsPromptResult { })
        shadowOf(Looper.getMainLooper()).idle()
        return webView.lastEvaluatedJavascript ?: ""
    }

    @Test
    fun pageSharesItsContentAndLaunchesAWeChatMiniProgram() {
        val app = RuntimeEnvironment.getApplication()
        (app as AppApplication).loadProviders()
        val server = ProgramConfig.sharedServer()
        // Sets the launcher's platform URL to the shared server's REST URL before the applet is
        // opened.
        AppletLauncher.cachedPlatformUrl = server.platformRestUrl()
        // the applet client is built once per process, with the first server's address
        ApiClient::class.java.getDeclaredField("apiService").apply { isAccessible = true }.set(null, null)
        // An empty isShowPrivacy means no consent has been given yet, so the first share raises
        // the privacy dialog; after the tap the value reads "true".
        ConfigStore.instance.putString("isShowPrivacy", "")
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Clears the queue so that nextStartedActivity below returns the ECWebActivity intent that
        // openPage queues, not an earlier start.
        shadowOf(app).clearNextStartedActivities()
        PageNavigator.openPage(caller, "h5://demo")
        val screen = Robolectric.buildActivity(ECWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // single() fails unless exactly one ECWebFragment is attached.
        val page = screen.supportFragmentManager.fragments.filterIsInstance<ECWebFragment>().single()
        val webView = shadowOf(page.wvContainer)
        waitFor { webView.lastLoadedUrl?.contains("demo/1.0.0/index.html") == true }

        // Registers the custom module by the class name of its implementation, so later custom:…
        // messages resolve to it.
        call(page, webView, "5001", "event:5001/config?{\"jsApiList\":[{\"custom\":\"com.quaralia.workarea.ybs.api.CustomEjsApi\"}]}")
        call(page, webView, "5002", "custom:5002/share?{\"shareTitle\":\"周报\",\"shareText\":\"本周工作\",\"shareURL\":\"http://127.0.0.1/report/1\"}")
        // Taps the positive button of the privacy dialog raised by the share; the share's answer
        // is awaited only after this consent.
        com.quaralia.valvirio.Pages.tapAt(ShadowDialog.getLatestDialog().findViewById(com.quaralia.app.R.id.btn_positive))
        waitFor { webView.lastEvaluatedJavascript?.contains("\"responseId\":\"5002\"") == true }
        assertTrue(webView.lastEvaluatedJavascript, webView.lastEvaluatedJavascript.contains("\"code\":1"))
        assertEquals("true", ConfigStore.instance.getString("isShowPrivacy"))
        // The screen starts a chooser whose EXTRA_INTENT is the send intent. Its subject is
        // shareTitle, and its text is shareText and shareURL joined by one space.
        val sent = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("周报", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("本周工作 http://127.0.0.1/report/1", sent.getStringExtra(Intent.EXTRA_TEXT))

        // WeChat on the device: its package (signed as the SDK checks) and its provider
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(WECHAT_SIGNATURE))
        })
        // Registers the provider under the authority the SDK queries, so query() sees the launch
        // request.
        Robolectric.setupContentProvider(WeChatClient::class.java, "com.tencent.mm.sdk.comm.provider")
        // Cleared here so that only queries from this launch are matched below.
        WeChatClient.requests.clear()
        // This call's answer is read right after one idle pass, without waitFor.
        val answer = call(page, webView, "5003", "custom:5003/launchWXMiniProgram?{\"userName\":\"gh_0a1b2c3d4e5f\",\"path\":\"pages/index?id=7\",\"miniProgramType\":\"2\"}")
        assertTrue(answer, answer.contains("\"responseId\":\"5003\"") && answer.contains("\"code\":1"))
        // single() fails unless exactly one recorded query has launchWXMiniprogram as its segment.
        // Its args must include the call's userName, path and miniProgramType.
        val launch = WeChatClient.requests.single { it[0] == "launchWXMiniprogram" }
        assertTrue(launch.toString(), launch.containsAll(listOf("gh_0a1b2c3d4e5f", "pages/index?id=7", "2")))
    }

    companion object {
        /** The WeChat client's signing certificate, as the WeChat SDK (WXApiImplComm) compares it. */
        const val WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
