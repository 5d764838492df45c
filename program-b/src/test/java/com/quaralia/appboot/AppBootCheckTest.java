/*
 * Checks the remote boot check in two ways. AppBootHelper.checkBoot is run directly against a
 * RestServer whose boot JSON each step changes, and the test reads the one string its callback
 * returns. A whole app start from WplInitActivity is run with the JSON listing this app's own
 * version, and it must open a stop page for result: AppBootActivity without a link,
 * AppBootWebActivity with one. The stop page's OK result, handed back to the splash, lets the
 * start go on to the login page. The server and splash fields link stoppedStart, goesOn and the
 * @After, which clears the version list so later tests are not stopped.
 */
package com.quaralia.appboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonParser;
import com.quaralia.appboot.view.AppBootActivity;
import com.quaralia.appboot.view.AppBootWebActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import com.quaralia.valvirio.features.init.WplInitActivity;

import java.util.ArrayList;

import kotlin.Unit;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.common.ConfigStore;
import app.service2.ServiceLocator;

/** J1: the remote boot check lets the start go on unless the server stops this version; then the stop page holds it. */
@RunWith(RobolectricTestRunner.class)
public class AppBootCheckTest {

    /**
     * Runs the main looper up to 250 times with 20 ms sleeps, about 5 s in all, until the callback
     * fires, then requires that it fired exactly once.
     */
    private static String check(FragmentActivity activity) throws InterruptedException {
        List<String> continued = new ArrayList<>();
        // The callback is a Kotlin function type, so from Java it has to return Unit.INSTANCE.
        AppBootHelper.checkBoot(activity, result -> {
            continued.add(result);
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 250 && continued.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, continued.size());
        return continued.get(0);
    }

    @Test
    public void startGoesOnWhenTheServerListsNoStoppedVersionOfThisApp() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // init runs before the check URL is set, and it runs before any check.
        AppBootHelper.init(activity.getApplication());
        // try-with-resources closes this server at the end of the block, so the last check below
        // runs with nothing answering at that URL.
        try (RestServer server = RestServer.start(0)) {
            AppBootHelper.INSTANCE.setCheckJsonUrl(server.bootCheckUrl());
            assertEquals("empty appboot >> check boot json", check(activity));

            server.setBootCheck(JsonParser.parseString(
                    "{\"type\":\"appboot\",\"android\":{\"link\":\"\",\"version\":[\"9.9.9\"]}}").getAsJsonObject());
            // A list that holds only other versions lets the start go on, and it returns a
            // different message than an empty list does.
            assertEquals("version not found in appboot >> check boot json", check(activity));

            // a shorter version listed (1.2 for 1.2.6) is another version
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            // The match is on the whole version string, not a prefix: for versionName "1.2.6",
            // substring up to the last '.' lists "1.2", and the check still reports the version as
            // not found.
            server.setBootCheck(JsonParser.parseString("{\"type\":\"appboot\",\"android\":{\"link\":\"\",\"version\":[\""
                    + version.substring(0, version.lastIndexOf('.')) + "\"]}}").getAsJsonObject());
            assertEquals("version not found in appboot >> check boot json", check(activity));
        }
        // no server: the check fails and the start still goes on
        assertTrue(check(activity).length() > 0);
    }

    private RestServer server;
    private WplInitActivity splash;

    /** A start of this version while the boot JSON stops it (its page at link, or none): the stop page opened. */
    private ShadowActivity.IntentForResult stoppedStart(String link) throws Exception {
        // The shared server is the one the app's start talks to, and the @After resets its boot
        // JSON.
        server = ProgramConfig.sharedServer();
        Application app = RuntimeEnvironment.getApplication();
        // logged out, no account remembered, the consent given
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
        ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo("{}");
        ConfigStore.instance.putString("PrivacyisAgree", "1");
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Lists exactly this app's versionName, the one case in which the check stops the start.
        server.setBootCheck(JsonParser.parseString("{\"type\":\"appboot\",\"android\":{\"link\":\"" + link
                + "\",\"version\":[\"" + version + "\"]}}").getAsJsonObject());
        shadowOf(app).clearNextStartedActivities();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(WplInitActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult stop = null;
        // The stop page is opened for result from the splash after some looper work, so this polls
        // up to 10 idle rounds.
        for (int i = 0; i < 10 && stop == null; i++) {
            Pages.idle();
            stop = shadowOf(splash).getNextStartedActivityForResult();
        }
        assertNotNull("the boot check opened no stop page", stop);
        // the start waits on the stop page: no consent, no login page
        shadowOf(app).clearNextStartedActivities();
        Pages.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        return stop;
    }

    /** The stop page's "go on" answer reaches the splash: the start goes on to the login page. */
    private void goesOn(Activity stopPage, ShadowActivity.IntentForResult stop) {
        // Only an OK result from the stop page counts as the user going on.
        assertEquals(Activity.RESULT_OK, shadowOf(stopPage).getResultCode());
        // Robolectric does not deliver activity results on its own, so the stop page's code and
        // data are handed to the splash by hand.
        shadowOf(splash).receiveResult(stop.intent, shadowOf(stopPage).getResultCode(), shadowOf(stopPage).getResultIntent());
        Intent next = Pages.next();
        assertNotNull("the start did not go on", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSLoginAccountActivity", next.getComponent().getClassName());
    }

    @After
    public void putBackTheBootCheck() {
        // The first test uses its own server and leaves this null; otherwise the shared server
        // gets an empty version list back so it no longer stops starts.
        if (server != null) {
            server.setBootCheck(JsonParser.parseString(
                    "{\"type\":\"appboot\",\"android\":{\"link\":\"\",\"version\":[]}}").getAsJsonObject());
        }
    }

    @Test
    public void aStoppedVersionHoldsTheStartOnTheStopPageUntilTheUserGoesOn() throws Exception {
        // An empty link selects the plain stop page with its continue button.
        ShadowActivity.IntentForResult stop = stoppedStart("");
        assertEquals(AppBootActivity.class.getName(), stop.intent.getComponent().getClassName());
        AppBootActivity stopPage = Robolectric.buildActivity(AppBootActivity.class, stop.intent).setup().get();
        assertEquals("继续使用", stopPage.binding.tvContinue.getText().toString());
        Pages.tap(stopPage.getWindow().getDecorView(), "继续使用");
        goesOn(stopPage, stop);
    }

    @Test
    public void aStoppedVersionWithALinkShowsThatPageWhoseContinueMessageLetsTheStartGoOn() throws Exception {
        // A link on the shared server's base URL selects the web stop page, which loads that
        // address.
        String link = ProgramConfig.sharedServer().baseUrl() + "/files/report.html";
        ShadowActivity.IntentForResult stop = stoppedStart(link);
        assertEquals(AppBootWebActivity.class.getName(), stop.intent.getComponent().getClassName());
        AppBootWebActivity stopPage = Robolectric.buildActivity(AppBootWebActivity.class, stop.intent).setup().get();
        WebView page = stopPage.findViewById(R.id.wv_container);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // what the page's script posts to the bridge
        ((AppBootWebActivity.InnerJavascriptInterface) shadowOf(page).getJavascriptInterface("AppBootJSBridge"))
                .postMessage("runContinueApp://{}");
        // Runs what the bridge message posted on the main looper before the result is read.
        Pages.idle();
        goesOn(stopPage, stop);
    }

    @Test
    public void theStopPageOpensItsOwnSitesPagesAndOtherAddressesInTheBrowser() throws Exception {
        String link = ProgramConfig.sharedServer().baseUrl() + "/files/report.html";
        AppBootWebActivity stopPage = Robolectric.buildActivity(AppBootWebActivity.class, stoppedStart(link).intent).setup().get();
        WebView page = stopPage.findViewById(R.id.wv_container);
        AppBootWebActivity.InnerJavascriptInterface bridge =
                (AppBootWebActivity.InnerJavascriptInterface) shadowOf(page).getJavascriptInterface("AppBootJSBridge");
        String own = ProgramConfig.sharedServer().baseUrl() + "/files/help.html";
        // An address on the stop page's own site is loaded in the same web view.
        bridge.postMessage("runOpenUrl://{\"data\":{\"url\":\"" + own + "\"}}");
        Pages.idle();
        assertEquals(own, shadowOf(page).getLastLoadedUrl());

        // Installs an app that handles VIEW for https, so the outside address has an activity to
        // resolve to.
        Pages.installApp("org.example.browser", new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://")));
        bridge.postMessage("runOpenUrl://{\"data\":{\"url\":\"https://www.example.com/notice.html\"}}");
        Pages.idle();
        // The outside address is not loaded in the web view: the last loaded URL is still the
        // own-site page.
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        // The outside address leaves as an ACTION_VIEW intent carrying exactly the posted URL.
        Intent browser = shadowOf(stopPage).getNextStartedActivity();
        assertNotNull("the outside page was not handed on", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/notice.html", browser.getDataString());
    }
}
