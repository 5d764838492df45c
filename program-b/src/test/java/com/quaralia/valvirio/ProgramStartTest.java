package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service2.ServiceLocator;

/**
 * J1 start: the manifest's Application (AppApplication) and its launcher (WplInitActivity) run against
 * the REST stand-in; after the privacy consent a first start with no login opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void theLauncherLeadsAFirstStartToTheLoginPage() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AppApplication.class, app.getClass());
        // a first start: no account remembered by an earlier login (that start opens the password page)
        ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);
        info.setLoginState(false);
        info.setUserInfo("{}");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals("com.quaralia.valvirio.features.init.WplInitActivity", splash.getClass().getName());

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            StartProgramB.idle();
            ScreenActions.agreePrivacy(splash);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash opened no page", next);
        // /activity/loginaccount is replaced by its YBS version (/loginaccount/new)
        assertEquals("com.quaralia.workarea.ybs.view.YBSLoginAccountActivity", next.getComponent().getClassName());
    }
}
