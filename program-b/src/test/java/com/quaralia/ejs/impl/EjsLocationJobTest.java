/*
 * Registers the ejs plugin by hand, grants location permissions, enables the network provider and
 * simulates a fix at 31.23, 121.47, then opens a page through the ejs.provider.openNewPage action.
 * On that page it makes three bridge calls in order, event.config, runtime.startLocationUpdate and
 * event.registerEvent for onLocationChange on port 88, and polls the page's last loaded url for an
 * answer with responseId 88. Destroying the page afterwards must leave LocationManager2's cache
 * empty.
 */
package com.quaralia.ejs.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.JsPromptResult;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.ejs.plugin.ApplicationLogic;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import app.ejs.bridge.LocationManager2;
import app.common.ConfigStore;
import app.component.manager.ComponentManager;

/**
 * Location: an EJS page starts location updates (runtime.startLocationUpdate) and registers
 * onLocationChange; the device's fix (the system LocationManager) reaches the page's callback.
 */
// set up as EjsPageJobTest (the ejs plugin registered by hand on the Application base class)
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class EjsLocationJobTest {

    /** The start parameters' setting this test replaces, put back after it. */
    private String authorizeDomains;

    @org.junit.After
    public void putBackAuthorizeDomains() {
        ConfigStore.instance.putString("ejs-authorize-domains", authorizeDomains);
    }

    private EJSWebView webView;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void call(String module, String port, String method, JSONObject params) {
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(),
                "EpointJSBridge://" + module + ":" + port + "/" + method + "?" + params, "",
                new JsPromptResult(result -> { }));
        idle();
    }

    /** The last answer sent to the page for the port, or null. */
    private JSONObject answer(String port) throws Exception {
        // Only the latest loaded url is read, so an answer overwritten by a later load is missed;
        // the polling loop reads again after each idle.
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:JSBridge._handleMessageFromNative(";
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        // Cutting the prefix and the last ')' leaves the JSON argument; e.g.
        // javascript:JSBridge._handleMessageFromNative({"responseId":"88"}) yields
        // {"responseId":"88"}.
        JSONObject answer = new JSONObject(url.substring(prefix.length(), url.length() - 1));
        // Answers to the other calls (ports 31, 32, 33) carry other responseIds and give null
        // here.
        return port.equals(answer.optString("responseId")) ? answer : null;
    }

    @Test
    public void deviceFixReachesThePageThatRegisteredForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the Application does at start: the ejs plugin's ApplicationLogic registers the bridge APIs
        AppContext.init(app, false);
        MMKV.initialize(app);
        ApplicationLogic ejs = new ApplicationLogic();
        // The plugin gets the Application before onCreate registers the bridge APIs.
        ejs.setApplication(app);
        ejs.onCreate();
        authorizeDomains = ConfigStore.instance.getString("ejs-authorize-domains");
        ConfigStore.instance.putString("ejs-authorize-domains", "localhost");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The fix is simulated before the page starts updates; the test expects it to reach the
        // callback all the same.
        shadowOf(device).simulateLocation(fix);

        Map<String, String> params = new HashMap<>();
        params.put("pageurl", "http://localhost/ejs/map.html");
        // No callback is passed; the started intent is taken from the shadow Application instead.
        ComponentManager.getInstance().callActionByName(app, "ejs.provider.openNewPage", params, null);
        Intent page = shadowOf(app).getNextStartedActivity();
        ActivityController<EJSWebLoader> screen = Robolectric.buildActivity(EJSWebLoader.class, page).setup();
        idle();
        webView = screen.get().webFragment.getWebView();

        // The page first configures itself with appKey "map", then starts updates, then registers
        // onLocationChange naming port 88, the responseId later answers carry.
        call("event", "31", "config", new JSONObject().put("appKey", "map"));
        call("runtime", "32", "startLocationUpdate", new JSONObject());
        call("event", "33", "registerEvent", new JSONObject().put("key", "onLocationChange").put("port", "88"));

        JSONObject located = null;
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 50 ms for up to 10 s, idling the main looper after each sleep.
        while (located == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle();
            located = answer("88");
        }
        assertTrue("the page got the fix", located != null);
        JSONObject result = located.getJSONObject("responseData").getJSONObject("result");
        // Doubles are compared within 1e-6.
        assertEquals(31.23, result.getDouble("latitude"), 1e-6);
        assertEquals(121.47, result.getDouble("longitude"), 1e-6);
        // closing the page ends its location updates (the manager is shared by every page)
        screen.pause().stop().destroy();
        assertTrue(LocationManager2.getInstance().locationCache.isEmpty());
    }
}
