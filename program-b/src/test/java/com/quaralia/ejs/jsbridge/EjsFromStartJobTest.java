/*
 * Drives EJS web pages end to end under Robolectric: each test logs in to the main screen against
 * the shared REST server, opens a page through a component action or a scanned code, and then
 * plays the page's script. open() turns a URL into the web view of the launched loader. call()
 * hands a bridge prompt to that view's chrome client, and await() pumps the main looper until the
 * answer for the given port appears in the last loaded URL. The port is also the response id, so
 * every call in a test uses a fresh one to keep the answers apart.
 */
package com.quaralia.ejs.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;

import androidx.lifecycle.LifecycleOwner;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.ejs.midevik.view.Epth5CardDebugActivity;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.component.manager.ComponentManager;
import app.contact.ContactStandIn;
import app.display.locale.PageNavigator;

/**
 * From the start: the start parameters name the EJS pages' system domain (the stand-in's host), so a
 * page there may call any API; a page of another domain may call the public ones (JSApiEnable's lists)
 * and is refused the others until it authenticates (event.config, with the server's signature). A scanned
 * card-debug code (h5://appid.debug?type=card)
 * opens the card-debug page, which fetches the applet's package and loads the card's page.
 */
@RunWith(RobolectricTestRunner.class)
public class EjsFromStartJobTest {

    /**
     * Runs after each test so the login that mainScreen makes does not carry over into the next
     * test.
     */
    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    /**
     * Polls for up to 20 seconds. Each pass drains the tasks queued on the main looper and then
     * asks the supplier. The first non-null value is returned, or null once the deadline passes,
     * which leaves the failure to the caller's assertion. The 20 ms sleep gives other threads time
     * to run between passes.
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

    private static EJSWebView open(Activity main, String url) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("pageurl", url);
        // The address goes in the openNewPage action's "pageurl" parameter. The action only queues
        // an activity intent: Pages.next() takes it and Pages.open() starts it, so a null intent
        // means nothing was launched.
        ComponentManager.getInstance().callActionByName(main, "ejs.provider.openNewPage", params, null);
        Intent page = Pages.next();
        assertNotNull("the page did not open", page);
        // The launched activity is cast to EJSWebLoader to reach its fragment's web view; any
        // other activity type throws ClassCastException here.
        EJSWebLoader loader = (EJSWebLoader) Pages.open(page).get();
        return loader.webFragment.getWebView();
    }

    /** The page's call (the prompt the WebView hands over) and the answer sent back to its script. */
    private static String call(EJSWebView webView, String port, String module, String method) throws Exception {
        return call(webView, port, module, method, "{}");
    }

    private static String call(EJSWebView webView, String port, String module, String method, String args) throws Exception {
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(),
                "EpointJSBridge://" + module + ":" + port + "/" + method + "?" + args, "", new JsPromptResult(r -> { }));
        return await(() -> {
            String url = shadowOf(webView).getLastLoadedUrl();
            return url != null && url.contains("\"responseId\":\"" + port + "\"") ? url : null;
        });
    }

    @Test
    public void pagesOfTheSystemDomainCallEveryApiOthersThePublicOnes() throws Exception {
        // A page under the server's base URL is in the system domain, so even getAppKey, which is
        // not public, answers with code 1.
        RestServer server = ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        EJSWebView own = open(main, server.baseUrl() + "/files/report.html");
        String answer = call(own, "51", "runtime", "getAppKey");
        assertTrue(answer, answer.contains("\"code\":1"));

        // On a foreign host, getEjsVersion answers with code 1, while getDeviceId is refused with
        // the unauthenticated message until the page configures itself.
        EJSWebView other = open(main, "http://example.org/page.html");
        answer = call(other, "52", "runtime", "getEjsVersion");
        assertTrue(answer, answer.contains("\"code\":1"));
        answer = call(other, "53", "device", "getDeviceId");
        assertTrue(answer, answer.contains("api未鉴权"));

        // a page there that authenticates first (event.config, signed by the server: system/signature) may call them
        EJSWebView signed = open(main, "http://example.org/signed.html");
        // The jsApiList is empty, so this config call only authenticates the page and registers no
        // extra modules.
        answer = call(signed, "54", "event", "config", "{\"appKey\":\"oa\",\"jsApiList\":[]}");
        assertTrue(answer, answer.contains("\"code\":1"));
        answer = call(signed, "55", "device", "getDeviceId");
        assertTrue(answer, answer.contains("\"code\":1"));
    }

    /** A page address's {username} is filled with the logged-in user's name. */
    @Test
    public void aPagesUserNamePlaceholderIsFilledWithTheUsersName() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        // {username} is passed to the action unfilled. The loaded URL is decoded before matching
        // because the filled-in name arrives percent-encoded.
        EJSWebView page = open(main, server.baseUrl() + "/files/report.html?name={username}");
        String url = android.net.Uri.decode(shadowOf(page).getLastLoadedUrl());
        assertTrue(url, url.contains("name=张三"));
    }

    @Test
    public void aScannedCardDebugCodeOpensTheCardsPage() throws Exception {
        ProgramConfig.sharedServer();
        // Gives StatFs for the files directory 1024 total, free and available blocks, so code that
        // checks free space there sees a non-zero amount.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1024, 1024, 1024);
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        PageNavigator.INSTANCE.handleScanResult((LifecycleOwner) main, "h5://demo.debug/index.html?type=card");
        Intent page = Pages.next();
        assertNotNull("the scan opened no page", page);
        assertEquals(Epth5CardDebugActivity.class.getName(), page.getComponent().getClassName());
        Epth5CardDebugActivity debug = (Epth5CardDebugActivity) Pages.open(page).get();
        // Only a file: URL counts as the card's page, so any earlier loads of the debug page that
        // are not file URLs are skipped.
        String url = await(() -> {
            String loaded = shadowOf(debug.webFragment.getWebView()).getLastLoadedUrl();
            return loaded != null && loaded.startsWith("file:") ? loaded : null;
        });
        assertNotNull("the card's page did not load", url);
        assertTrue(url, url.contains("index.html"));
    }
}
