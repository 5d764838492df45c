/*
 * Drives the language settings page under Robolectric in two rounds that share pickEnglishAndSave.
 * In the first round the platform URL points at a local RestServer, and the saved choice takes
 * effect as "en". In the second it points at a local address that the assertions expect the
 * tab-list fetch to fail against, and the language must end as "zh" with the error toast shown.
 * Each round waits through ContactStandIn.await before asserting, because the switch only lands
 * after the asynchronous fetch.
 */
package com.quaralia.valvirio.features.setting.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppContext;
import app.contact.ContactStandIn;
import app.display.locale.LocaleManager;
import app.service2.ServiceLocator;

/**
 * System settings, language: picking English and saving switches the app language once the
 * tab list has been fetched again from the platform; when that fetch fails the language goes back
 * to the one in effect before.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingJobTest {

    /**
     * Builds and sets up a new page on each call. The main looper is idled first so the list lays
     * out its rows and child 1 exists to be tapped; the right title-bar button is tapped
     * afterwards to save.
     */
    private WplLanguageSettingActivity pickEnglishAndSave() throws Exception {
        WplLanguageSettingActivity activity = Robolectric.buildActivity(WplLanguageSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_setting_language);
        shadowOf(Looper.getMainLooper()).idle();
        com.quaralia.valvirio.Pages.tapAt(list.getChildAt(1));
        com.quaralia.valvirio.Pages.tapAt(activity.getNbRight());
        return activity;
    }

    @Test
    public void languageIsSwitchedAfterTheTabListReloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application context and MMKV are initialised by hand here, before any page is built.
        AppContext.init(app, false);
        MMKV.initialize(app);
        // Starting from "zh" lets the await below detect the moment the language moves away from
        // it.
        LocaleManager.INSTANCE.setLanguage("zh");
        // Port 0 lets the server pick a free port, and try-with-resources closes it before the
        // second round starts.
        try (RestServer server = RestServer.start(0)) {
            ServiceLocator.getService(ICommonInfoProvider.class).setPlatformRestUrl(server.platformRestUrl());
            pickEnglishAndSave();
            ContactStandIn.await(() -> !"zh".equals(LocaleManager.INSTANCE.getCurrentLanguage()));
            assertEquals("en", LocaleManager.INSTANCE.getCurrentLanguage());
        }

        LocaleManager.INSTANCE.setLanguage("zh");
        // This local address is what the second round relies on for the tab-list fetch to fail.
        ServiceLocator.getService(ICommonInfoProvider.class).setPlatformRestUrl("http://127.0.0.1:9/platform/rest/");
        pickEnglishAndSave();
        // the failed fetch puts the saved language back after the switch to English
        ContactStandIn.await(() -> "zh".equals(LocaleManager.INSTANCE.getCurrentLanguage()) && android.text.TextUtils.equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), app.getString(R.string.wpl_setting_language_set_error)));
        assertEquals("zh", LocaleManager.INSTANCE.getCurrentLanguage());
        assertEquals(app.getString(R.string.wpl_setting_language_set_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
