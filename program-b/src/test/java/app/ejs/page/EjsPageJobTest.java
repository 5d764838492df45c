package app.ejs.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.valvirio.AppApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.common.ConfigStore;
import app.component.manager.ComponentManager;

/**
 * An EJS page opened through the ejs plugin's openNewPage sits in EjsFragment; a bridge call the page
 * makes (the prompt the WebView hands to the chrome client) reaches the API and answers the page's
 * callback. Back: a page that registered OnClickBack gets the key itself; otherwise the web history goes
 * back first and the page closes at its first entry.
 */
@RunWith(RobolectricTestRunner.class)
public class EjsPageJobTest {

    /** The start parameters' setting this test replaces, put back after it. */
    private String authorizeDomains;

    @org.junit.After
    public void putBackAuthorizeDomains() {
        ConfigStore.instance.putString("ejs-authorize-domains", authorizeDomains);
    }

    private static final String PAGE = "http://localhost/ejs/index.html";

    private EJSWebLoader loader;
    private EJSWebView webView;

    @Before
    public void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        // the plugins' components (ejs among them), as the splash registers them
        ((AppApplication) app).loadProviders();
        // the platform's configuration names the domains whose pages may call the APIs
        authorizeDomains = ConfigStore.instance.getString("ejs-authorize-domains");
        ConfigStore.instance.putString("ejs-authorize-domains", "localhost");

        Map<String, String> params = new HashMap<>();
        params.put("pageurl", PAGE);
        ComponentManager.getInstance().callActionByName(app, "ejs.provider.openNewPage", params, null);
        Intent page = shadowOf(app).getNextStartedActivity();
        loader = Robolectric.buildActivity(EJSWebLoader.class, page).setup().get();
        idle();
        webView = loader.webFragment.getWebView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's call as the WebView hands it over (prompt of EpointJSBridge://module:port/method?params). */
    private void call(String module, String port, String method, JSONObject params) {
        call(webView, module, port, method, params);
    }

    private static void call(EJSWebView webView, String module, String port, String method, JSONObject params) {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onJsPrompt(webView, webView.getUrl(),
                "EpointJSBridge://" + module + ":" + port + "/" + method + "?" + params, "",
                new JsPromptResult(result -> { }));
        idle();
    }

    /** The last answer the container sent back to the page's script. */
    private JSONObject answer() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:JSBridge._handleMessageFromNative(";
        assertTrue(url, url.startsWith(prefix));
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }

    @Test
    public void bridgeCallReachesTheApiAndAnswersThePageCallback() throws Exception {
        assertTrue(webView.getUrl(), webView.getUrl().startsWith(PAGE));

        call("event", "12", "registerEvent", new JSONObject().put("key", "OnClickBack").put("port", "77"));
        call("event", "13", "isRegisterEvent", new JSONObject().put("key", "OnClickBack"));
        JSONObject answer = answer();
        assertEquals("13", answer.getString("responseId"));
        assertEquals(1, answer.getJSONObject("responseData").getInt("code"));
        assertEquals(1, answer.getJSONObject("responseData").getJSONObject("result").getInt("isRegister"));
    }

    @Test
    public void backGoesToThePageThatRegisteredIt() throws Exception {
        call("event", "21", "registerEvent", new JSONObject().put("key", "OnClickBack").put("port", "77"));
        loader.onBackPressed();
        idle();
        assertEquals("77", answer().getString("responseId"));
        assertFalse(loader.isFinishing());
    }

    @Test
    public void backGoesThroughTheHistoryThenClosesThePage() {
        ShadowWebView shadow = shadowOf(webView);
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory("http://localhost/ejs/detail.html");
        loader.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(loader.isFinishing());

        loader.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(loader.isFinishing());
    }

    /** page.open from a page: the page it stacks, started for a result (the request code is the call's port). */
    private static EJSWebLoader openFrom(EJSWebLoader opener, String url) throws Exception {
        call(opener.webFragment.getWebView(), "page", "31", "open", new JSONObject().put("pageUrl", url));
        Intent open = shadowOf(opener).getNextStartedActivityForResult().intent;
        assertEquals(EJSWebLoader.class.getName(), open.getComponent().getClassName());
        EJSWebLoader page = Robolectric.buildActivity(EJSWebLoader.class, open).setup().get();
        idle();
        assertTrue(page.webFragment.getWebView().getUrl().startsWith(url));
        return page;
    }

    /** Page stack: page.close hands the page's data to its opener, or closes several stacked pages at once. */
    @Test
    public void pagesOpenedFromAPageCloseWithTheirDataOrSeveralAtOnce() throws Exception {
        EJSWebLoader picker = openFrom(loader, "http://localhost/ejs/pick.html");
        call(picker.webFragment.getWebView(), "page", "5", "close", new JSONObject().put("resultData", "苏州"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("苏州", shadowOf(picker).getResultIntent().getStringExtra("resultData"));

        EJSWebLoader list = openFrom(loader, "http://localhost/ejs/list.html");
        EJSWebLoader detail = openFrom(list, "http://localhost/ejs/detail.html");
        call(detail.webFragment.getWebView(), "page", "6", "close", new JSONObject().put("popPageNumber", 2));
        assertTrue(detail.isFinishing());
        assertTrue(list.isFinishing());
        assertFalse(loader.isFinishing());
    }

    /** Page stack: the opener's page.open callback gets the data the opened page closed with. */
    @Test
    public void aPageOpenedByAPageAnswersItsOpenerWhenItCloses() throws Exception {
        call("page", "31", "open", new JSONObject().put("pageUrl", "http://localhost/ejs/pick.html"));
        org.robolectric.shadows.ShadowActivity opener = shadowOf(loader);
        org.robolectric.shadows.ShadowActivity.IntentForResult open = opener.getNextStartedActivityForResult();
        EJSWebLoader picker = Robolectric.buildActivity(EJSWebLoader.class, open.intent).setup().get();
        idle();
        call(picker.webFragment.getWebView(), "page", "5", "close", new JSONObject().put("resultData", "苏州"));
        opener.receiveResult(open.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        JSONObject answer = answer();
        assertEquals("31", answer.getString("responseId"));
        assertEquals("苏州", answer.getJSONObject("responseData").getJSONObject("result").getString("resultData"));
    }

    /** A picture the app keeps, which the page shows as http://localhost/file/...: the container serves its bytes. */
    @Test
    public void thePageGetsThePictureTheAppKeeps() throws Exception {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.net.Uri url = android.net.Uri.parse("http://localhost/file" + picture.getAbsolutePath());
        // the request the WebView hands its client for the page's <img>
        android.webkit.WebResourceRequest request = (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{android.webkit.WebResourceRequest.class},
                (proxy, method, args) -> "getUrl".equals(method.getName()) ? url : null);
        android.webkit.WebResourceResponse response = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, request);
        assertTrue("the picture was not served", response != null);
        assertEquals("image/png", response.getMimeType());
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try (java.io.InputStream in = response.getData()) {
                in.transferTo(bytes);
            } catch (java.io.IOException ignored) {
            }
        });
        reader.start();
        for (int i = 0; i < 500 && reader.isAlive(); i++) {
            idle();
            reader.join(20);
        }
        assertTrue("no picture bytes", bytes.size() > 0);
    }
}
