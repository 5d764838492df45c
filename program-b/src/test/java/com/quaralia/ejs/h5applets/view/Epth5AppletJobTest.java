/*
 * Opens an EJS page on localhost, asks it through the bridge's page.open to show a mini-app, and
 * follows the mini-app screen that this starts until it loads a local file page or, for a bad
 * package, loads nothing. Setup swaps the authorized-domains setting for "localhost" and the After
 * method writes the saved value back. openApplet turns the bridge call into a built
 * Epth5AppletsWebLoader, await polls the main looper until a value appears, and loaded reports
 * only file: urls.
 */
package com.quaralia.ejs.h5applets.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;

import com.quaralia.ejs.bean.EJSBean;
import midevik.cache.Epth5CacheManager;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.valvirio.AppApplication;
import com.quaralia.valvirio.ProgramConfig;

import java.io.File;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.common.ConfigStore;

/**
 * An EJS page opens a mini-app (h5://appkey) through page.open; the mini-app container fetches its
 * detail from the stand-in (mp/getmpdetail), downloads the package, checks its MD5, unzips it and loads
 * the local index page. A package whose hash does not match the detail is not unzipped and nothing loads.
 */
@RunWith(RobolectricTestRunner.class)
public class Epth5AppletJobTest {

    /** The start parameters' setting this test replaces, put back after it. */
    private String authorizeDomains;

    @org.junit.After
    public void putBackAuthorizeDomains() {
        ConfigStore.instance.putString("ejs-authorize-domains", authorizeDomains);
    }

    private EJSWebLoader page;

    @Before
    public void openPage() throws Exception {
        // The returned server is discarded; the call runs before the Application loads its
        // providers.
        ProgramConfig.sharedServer();
        Application app = RuntimeEnvironment.getApplication();
        ((AppApplication) app).loadProviders();
        authorizeDomains = ConfigStore.instance.getString("ejs-authorize-domains");
        // "localhost" is the host of the page opened below, so that page counts as one of the
        // authorized domains.
        ConfigStore.instance.putString("ejs-authorize-domains", "localhost");
        // free space where the packages go (the downloader checks it before writing)
        ShadowStatFs.registerStats(app.getFilesDir(), 1024, 1024, 1024);
        Intent intent = new Intent(app, EJSWebLoader.class);
        intent.putExtra("bean", new EJSBean("http://localhost/ejs/index.html"));
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs the work it posted.
        page = Robolectric.buildActivity(EJSWebLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to 20 s, idling the main looper before each read. It returns the
     * first non-null value, or null on timeout so the caller's assertNotNull gives the failure
     * message.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(20);
        }
        return null;
    }

    private Epth5AppletsWebLoader openApplet(String appkey) throws Exception {
        EJSWebView webView = page.webFragment.getWebView();
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "EpointJSBridge://page:41/open?"
                + new JSONObject().put("pageUrl", "h5://" + appkey), "", new JsPromptResult(r -> { }));
        // The shadow records the started intent without launching anything, so the test builds the
        // mini-app screen from it.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull("page.open started nothing", started);
        assertEquals(Epth5AppletsWebLoader.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Epth5AppletsWebLoader.class, started).setup().get();
    }

    private static String loaded(Epth5AppletsWebLoader applet) {
        String url = shadowOf(applet.appFragment.getWebView()).getLastLoadedUrl();
        // Only file: urls count, so a remote or blank url keeps await polling.
        return url != null && url.startsWith("file:") ? url : null;
    }

    @Test
    public void aMiniAppIsDownloadedCheckedUnzippedAndOpenedFromItsLocalIndex() throws Exception {
        Epth5AppletsWebLoader applet = openApplet("demo");
        String url = await(() -> loaded(applet));
        assertNotNull("the mini-app's local page did not load", url);
        assertTrue(url, url.endsWith("index.html"));
        assertTrue(new File(url.substring("file://".length())).isFile());
        // A new cache manager for the same appkey reads the package's plugin description back from
        // the cache.
        assertEquals("1.0.0", new Epth5CacheManager("demo", false).loadPluginJson().getVersion());
    }

    @Test
    public void aPackageWhoseHashDoesNotMatchIsNotUnzipped() throws Exception {
        Epth5AppletsWebLoader applet = openApplet("badhash");
        Epth5CacheManager cache = new Epth5CacheManager("badhash", false);
        // the package is downloaded into the app's cache folder...
        assertNotNull("the package was not downloaded", await(() -> {
            File[] got = cache.getAppCacheDir().listFiles((dir, name) -> name.endsWith(".zip"));
            // The zip must be the only one there and non-empty, so a file just created at zero
            // length does not count yet.
            return got != null && got.length == 1 && got[0].length() > 0 ? got[0] : null;
        }));
        // ...but its hash is refused: nothing unzipped, no page loaded
        for (int i = 0; i < 100; i++) {
            // A refusal gives no event to wait for, so the main looper is idled 100 times with 20
            // ms sleeps, about 2 s, before checking that nothing happened.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(loaded(applet));
        assertFalse(cache.hasUnzipContent());
        assertNull(cache.loadPluginJson());
    }
}
