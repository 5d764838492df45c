package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonParser;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.features.init.WplInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.common.ConfigStore;
import app.image.util.JsonStore;
import app.privacy.dialog.PrivacyAgreementDialog;
import app.service2.ServiceLocator;

/**
 * J1 start: the manifest's Application (AppApplication) and its launcher (WplInitActivity) run against
 * the REST stand-in; after the privacy consent a first start with no login opens the login page. A refusal
 * shows the refusal page and the start waits; an advert the platform sets shows on the next start with its countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void theLauncherLeadsAFirstStartToTheLoginPage() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the Application the manifest names, so this checks the manifest's
        // application class.
        assertEquals(AppApplication.class, app.getClass());
        // a first start: no account remembered by an earlier login (that start opens the password page)
        ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);
        // With no login and empty user info, the start counts as a first one and ends on the
        // account login page rather than the password page.
        info.setLoginState(false);
        info.setUserInfo("{}");

        // The launcher is resolved from the manifest's launch intent, not hard-coded, so the next
        // assertion also checks which activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals("com.quaralia.valvirio.features.init.WplInitActivity", splash.getClass().getName());

        Intent next = null;
        // Each pass idles the looper, taps "agree" if a consent dialog is up (agreePrivacy returns
        // false otherwise) and checks for a started page. There are up to 100 passes because the
        // dialog and the next page appear only after earlier queued work.
        for (int i = 0; i < 100 && next == null; i++) {
            StartProgramB.idle();
            ScreenActions.agreePrivacy(splash);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash opened no page", next);
        // /activity/loginaccount is replaced by its YBS version (/loginaccount/new)
        assertEquals("com.quaralia.workarea.ybs.view.YBSLoginAccountActivity", next.getComponent().getClassName());
    }

    /**
     * The page both consent tests expect the start to open once it goes on.
     */
    private static final String LOGIN_PAGE = "com.quaralia.workarea.ybs.view.YBSLoginAccountActivity";

    /**
     * Clearing the started activities first means getNextStartedActivity afterwards reports only
     * pages this start opened; setup runs create, start and resume.
     */
    private static WplInitActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WplInitActivity.class, launch).setup().get();
    }

    /** The privacy dialog the splash shows, or null. */
    private static DialogFragment consent(FragmentActivity splash) {
        // Only a visible DialogFragment that has a disagreement button counts, so any other dialog
        // the splash shows is not taken for the consent.
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null && fragment.isVisible()
                    && ScreenActions.find(fragment.getView(), "btn_privacy_disagreement") != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void refusingThePrivacyConsentOnceShowsTheRefusalPageAndTheStartWaitsForTheChoice() throws Exception {
        ProgramConfig.sharedServer();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
        ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo("{}");
        // Clearing the stored consent makes the splash ask again; the test later checks it turns
        // into "1" only after agreeing.
        ConfigStore.instance.putString("PrivacyisAgree", "");
        WplInitActivity splash = launch();
        DialogFragment consent = null;
        for (int i = 0; i < 10 && consent == null; i++) {
            StartProgramB.idle();
            consent = consent(splash);
        }
        assertNotNull("no privacy dialog", consent);
        TextView refuse = (TextView) ScreenActions.find(consent.getView(), "btn_privacy_disagreement");
        TextView agree = (TextView) ScreenActions.find(consent.getView(), "btn_privacy_agreement");
        // A single refusal does not end the start: the same dialog swaps its WebView to the
        // refusal page and relabels both buttons.
        Pages.tapAt(refuse);
        StartProgramB.idle();
        // the refusal page, its buttons now "refuse and exit" / "agree and go on"; nothing else opens
        WebView content = (WebView) ScreenActions.find(consent.getView(), "wv_privacy_agreement_content");
        assertTrue(shadowOf(content).getLastLoadedUrl().startsWith("file:///android_asset/service_privacy_refuse.html"));
        assertEquals("不同意并退出", refuse.getText().toString());
        assertEquals("同意并继续", agree.getText().toString());
        assertTrue(consent.isVisible());
        // No started activity and a consent value that is still not "1" together show that the
        // refusal neither continued nor recorded anything.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotEquals("1", ConfigStore.instance.getString("PrivacyisAgree"));

        // "Agree" on the refusal page must both continue to the login page and store the consent.
        Pages.tapAt(agree);
        Intent next = Pages.next();
        assertNotNull("the start did not go on", next);
        assertEquals(LOGIN_PAGE, next.getComponent().getClassName());
        assertEquals("1", ConfigStore.instance.getString("PrivacyisAgree"));
    }

    @Test
    public void theAdvertThePlatformSetsShowsOnTheNextStartWithItsCountdownAndTheSkipGoesOn() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
        ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo("{}");
        ConfigStore.instance.putString("PrivacyisAgree", "1");
        server.setLaunchPictures(JsonParser.parseString("{\"default\":{\"phone\":\"${base}/files/launch_ad.png?filename=launch_ad.png\","
                + "\"during\":\"10\",\"url\":\"${base}/files/report.html\"}}").getAsJsonObject());
        try {
            // this start takes the pictures with the start parameters
            launch();
            // The first start only fetches the pictures with its start parameters and goes
            // straight on; it shows no advert.
            Intent next = Pages.next();
            assertNotNull(next);
            assertEquals(LOGIN_PAGE, next.getComponent().getClassName());
            // This waits until that start has stored "defaultLanuch", which the next start reads
            // to decide whether to show the advert.
            for (int i = 0; i < 10 && ConfigStore.instance.getString("defaultLanuch").isEmpty(); i++) {
                StartProgramB.idle();
            }

            // the next one shows the advert and counts down its 10 s before going on
            WplInitActivity splash = launch();
            View skip = splash.getBinding().btJump;
            // The skip button becomes visible only once the advert is loaded, so the test idles up
            // to 10 times for it.
            for (int i = 0; i < 10 && skip.getVisibility() != View.VISIBLE; i++) {
                StartProgramB.idle();
            }
            assertEquals(View.VISIBLE, skip.getVisibility());
            // The label is "跳过 " followed by the remaining countdown.
            assertTrue(((TextView) skip).getText().toString().startsWith("跳过 "));
            assertEquals(server.baseUrl() + "/files/launch_ad.png?filename=launch_ad.png",
                    JsonStore.INSTANCE.getStored("app-advertise-url"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            Pages.tapAt(skip);
            // well before the countdown's end
            next = null;
            // Only three idle passes are allowed, so the page found here comes from the skip tap
            // and not from the end of the 10 s countdown.
            for (int i = 0; i < 3 && next == null; i++) {
                StartProgramB.idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull("the skip did not go on", next);
            assertEquals(LOGIN_PAGE, next.getComponent().getClassName());
        } finally {
            // The server is shared by every test in the JVM, so its launch pictures and the stored
            // advert keys are reset here, otherwise later starts would show this advert.
            server.setLaunchPictures(null);
            ConfigStore.instance.putString("defaultLanuch", "");
            ConfigStore.instance.putString("app-advertise-url", "");
            ConfigStore.instance.putString("app-init-jump-url", "");
        }
    }

    /** A turn of the phone while the splash shows the consent is no refusal; agreeing after it goes on. */
    @Test
    public void theConsentOutlivesATurnOfTheSplashAndAgreeingGoesOn() throws Exception {
        ProgramConfig.sharedServer();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
        ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo("{}");
        ConfigStore.instance.putString("PrivacyisAgree", "");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // The controller is kept, not just its activity, so that recreate() can stand for a turn
        // of the phone.
        ActivityController<WplInitActivity> splash = Robolectric.buildActivity(WplInitActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        for (int i = 0; i < 10 && consent(splash.get()) == null; i++) StartProgramB.idle();
        assertNotNull("no privacy dialog", consent(splash.get()));
        // After recreate, splash.get() returns the new activity instance, so the consent is
        // searched for again in that instance's fragment manager.
        splash.recreate();
        DialogFragment consent = null;
        for (int i = 0; i < 10 && consent == null; i++) {
            StartProgramB.idle();
            consent = consent(splash.get());
        }
        assertNotNull("no privacy dialog after the turn", consent);
        Pages.tapAt((TextView) ScreenActions.find(consent.getView(), "btn_privacy_agreement"));
        assertNotNull("the start did not go on", Pages.next());
    }

    /**
     * The agreement dialog (of the privacy service's own dialog and the older start) through a
     * recreation of its screen, whose start shows it again as on every create: it keeps its pages
     * and title, the recreation is no refusal, and the choice made after it is saved and reported.
     */
    @Test
    public void theAgreementDialogKeepsItsPagesAndItsCallerThroughARecreation() {
        ConfigStore.instance.putString("PrivacyisAgree", "");
        List<Boolean> choices = new ArrayList<>();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Each run builds a new dialog and shows it, as the start does on every create; the
        // listener records every choice reported.
        Runnable show = () -> {
            PrivacyAgreementDialog dialog = new PrivacyAgreementDialog("file:///android_asset/service_privacy.html", "", "用户协议与隐私政策");
            dialog.setDismissListener(choices::add);
            dialog.showDialog(screen.get().getSupportFragmentManager());
        };
        show.run();
        StartProgramB.idle();
        // The recreation restores the first dialog and the second show runs on the new screen;
        // neither may report a choice.
        screen.recreate();
        show.run();
        StartProgramB.idle();
        assertEquals(List.of(), choices);
        // The dialog showing after the recreation is found by its tag, and it must still hold the
        // URL and title it was built with.
        PrivacyAgreementDialog shown = (PrivacyAgreementDialog) screen.get().getSupportFragmentManager().findFragmentByTag("privacy_dialog");
        assertEquals("file:///android_asset/service_privacy.html", shadowOf(shown.wv_content).getLastLoadedUrl());
        assertEquals("用户协议与隐私政策", shown.tv_title.getText().toString());
        shown.bt_agree.performClick();
        StartProgramB.idle();
        // Exactly one choice, true, shows the agree tap reported once and no earlier dismissal
        // counted as a refusal.
        assertEquals(List.of(true), choices);
        assertEquals("1", ConfigStore.instance.getString("PrivacyisAgree"));
    }
}
