package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.service2.ServiceLocator;

/**
 * J9: the environment page switches the platform to another server when that server answers the app's
 * config request, and puts the previous one back when the server given does not answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeEnvironmentTest {

    private final ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);

    /** Opens the environment page, fills it and taps save; returns the page. */
    private static Activity save(String name, String url, String key) throws Exception {
        PageRouter.getsInstance().build("/activity/changeenv").navigation();
        Intent next = Pages.next();
        assertNotNull("no environment page", next);
        Activity page = Pages.open(next).get();
        View root = page.getWindow().getDecorView();
        ((EditText) ScreenActions.find(root, "et_platform_name")).setText(name);
        ((EditText) ScreenActions.find(root, "et_platform_url")).setText(url);
        ((EditText) ScreenActions.find(root, "et_platform_key")).setText(key);
        Pages.tapAt(ScreenActions.find(root, "btn_save"));
        for (int i = 0; i < 20 && !page.isFinishing(); i++) {
            StartProgramB.idle();
        }
        return page;
    }

    @Test
    public void aPlatformThatAnswersIsKeptOneThatDoesNotIsUndone() throws Exception {
        RestServer main = ProgramConfig.sharedServer();
        try (RestServer other = RestServer.start(0)) {
            String key = info.getAppKey();
            assertTrue(save("测试环境", other.platformRestUrl(), key).isFinishing());
            assertEquals(other.platformRestUrl(), info.getPlatformRestUrl());

            // nothing listens on port 1
            Activity page = save("无效环境", "http://127.0.0.1:1/rest/", key);
            assertFalse(page.isFinishing());
            assertEquals(other.platformRestUrl(), info.getPlatformRestUrl());
        } finally {
            ProgramConfig.pointAt(main);
        }
    }
}
