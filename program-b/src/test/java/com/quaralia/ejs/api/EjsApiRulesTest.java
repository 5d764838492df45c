package com.quaralia.ejs.api;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import app.common.AppContext;
import app.common.ConfigStore;
import app.ejs.bridge.PageController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the EJS bridge APIs rest on, driven through the entry the page's WebView uses (the chrome
 * client's prompt with an EpointJSBridge:// url) and read back from the script answered to the page:
 * availability checks before any API runs, storage kept outside a mini-program, stream.fetch to the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class EjsApiRulesTest {

    /** The start parameters' setting this test replaces, put back after it. */
    private String authorizeDomains;

    @org.junit.After
    public void putBackAuthorizeDomains() {
        ConfigStore.instance.putString("ejs-authorize-domains", authorizeDomains);
    }
    private EJSWebView webView;
    private WebChromeClient chromeClient;
    private int port = 100;
    private String pageUrl;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication(), false);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        PageController.registerSystemApis();
        // pages on this host count as the platform's own (auth-free) domain
        authorizeDomains = ConfigStore.instance.getString("ejs-authorize-domains");
        ConfigStore.instance.putString("ejs-authorize-domains", "127.0.0.1");
    }

    private void openPage(String url) {
        pageUrl = url;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EJSWebLoader.class);
        intent.putExtra("bean", new EJSBean(url));
        EJSWebLoader loader = Robolectric.buildActivity(EJSWebLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        webView = loader.webFragment.getWebView();
        chromeClient = shadowOf(webView).getWebChromeClient();
    }

    /** Calls module.method from the page and waits for the answer sent back to the page's callback. */
    private JsonObject call(String module, String method, String params) throws Exception {
        String id = String.valueOf(++port);
        // a real WebView keeps the page's url when an answer (javascript:) is loaded into it; Robolectric's doesn't
        shadowOf(webView).pushEntryToHistory(pageUrl);
        chromeClient.onJsPrompt(webView, "about:blank", "EpointJSBridge://" + module + ":" + id + "/" + method
                + "?" + URLEncoder.encode(params, "utf-8"), "", new JsPromptResult(result -> { }));
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:")) {
                JsonObject answer = JsonParser.parseString(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')))
                        .getAsJsonObject();
                if (id.equals(answer.get("responseId").getAsString())) {
                    return answer.getAsJsonObject("responseData");
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer to the page for " + module + "." + method);
    }

    @Test
    public void apisAreCheckedBeforeTheyRun() throws Exception {
        // a page outside the platform's domains has not passed the JS auth: a non-public API is refused
        openPage("http://localhost:1/ejs/page.html");
        JsonObject refused = call("storage", "setItem", "{\"city\":\"苏州\"}");
        assertEquals(0, refused.get("code").getAsInt());
        assertTrue(refused.get("msg").getAsString().startsWith("storage.setItem，不可用"));

        // on the platform's domain the API runs; a method the module does not offer is refused
        openPage("http://127.0.0.1:1/ejs/page.html");
        assertEquals(1, call("storage", "setItem", "{\"city\":\"苏州\"}").get("code").getAsInt());
        assertEquals(0, call("storage", "noSuchMethod", "{}").get("code").getAsInt());
    }

    @Test
    public void storageKeepsItemsOutsideAMiniProgram() throws Exception {
        openPage("http://127.0.0.1:1/ejs/page.html");
        assertEquals(1, call("storage", "setItem", "{\"city\":\"苏州\"}").get("code").getAsInt());
        JsonObject got = call("storage", "getItem", "{\"key\":[\"city\"]}");
        assertEquals("苏州", got.getAsJsonObject("result").get("city").getAsString());

        call("storage", "removeItem", "{\"key\":[\"city\"]}");
        assertEquals("", call("storage", "getItem", "{\"key\":[\"city\"]}").getAsJsonObject("result")
                .get("city").getAsString());
        // platform parameters are only offered to mini-programs
        JsonObject miniOnly = call("storage", "getPlatformParam", "{\"key\":[\"city\"]}");
        assertEquals(0, miniOnly.get("code").getAsInt());
    }

    @Test
    public void streamFetchAnswersTheServersBodyAndRefusesOtherMethods() throws Exception {
        openPage("http://127.0.0.1:1/ejs/page.html");
        try (RestServer server = RestServer.start(0)) {
            JsonObject answer = call("stream", "fetch", "{\"url\":\"" + server.baseUrl()
                    + "/files/manual.txt\",\"method\":\"GET\"}");
            assertEquals(1, answer.get("code").getAsInt());
            assertTrue(answer.getAsJsonObject("result").toString().contains("这是一个下载测试文件。"));

            assertEquals(0, call("stream", "fetch", "{\"url\":\"" + server.baseUrl()
                    + "/files/manual.txt\",\"method\":\"PUT\"}").get("code").getAsInt());
        }
    }
}
