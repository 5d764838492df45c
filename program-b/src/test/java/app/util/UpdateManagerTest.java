/*
 * Checks the update manager against a local RestServer: the server is given an update record,
 * checkUpdate fetches it through the platform URL, and the main looper is pumped until the
 * callback runs. Afterwards the kept UpdateBean and the checking flag are read, then localVersion
 * is set to several values to test hasNewVersion against "1.10.0".
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.galsania.stubs.rest.EcApi;
import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;

/**
 * System settings, check for update: the update manager asks the platform's
 * update/checkappupdate and keeps the answer; a newer version is found by comparing the dotted
 * numbers one by one (missing parts count as 0, a part that is not a number means "no update").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class UpdateManagerTest {

    @Test
    public void updateIsCheckedAtThePlatformAndVersionsCompared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but must still set the flag.
        boolean[] answered = new boolean[1];
        UpdateManager manager = new UpdateManager(activity);
        try (RestServer server = RestServer.start(0)) {
            // Points the info provider at this server, so the check reaches the update record set
            // below.
            ServiceLocator.getService(ICommonInfoProvider.class).setPlatformRestUrl(server.platformRestUrl());
            JsonObject update = new JsonObject();
            update.addProperty("version", "1.10.0");
            update.addProperty("updatedesc", "修复问题");
            update.addProperty("isforce", 0);
            update.addProperty("downloadurl", server.baseUrl() + "/files/app.apk");
            update.addProperty("md5", "");
            EcApi.setUpdate(server, update);

            manager.checkUpdate(new ResponseCallback<UpdateBean>() {
                @Override
                public void onResponse(UpdateBean result) {
                    answered[0] = true;
                }

                @Override
                public void onFailure(int code, String msg, JsonObject data) {
                    // Any failure answer fails the test at once instead of leaving the loop to
                    // time out.
                    throw new AssertionError(code + " " + msg);
                }
            });
            // At most 200 rounds of 20 ms, about four seconds; idling the main looper runs
            // callbacks posted there.
            for (int i = 0; i < 200 && !answered[0]; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(answered[0]);
        assertFalse(manager.isChecking());
        assertEquals("1.10.0", manager.updateBean.version);

        // Parts compare as numbers: 10 beats 9 in the second part, so "1.10.0" is newer.
        manager.localVersion = "1.9.3";
        assertTrue(manager.hasNewVersion());
        // "1.10" counts as 1.10.0, equal to the remote, so there is no update.
        manager.localVersion = "1.10";
        assertFalse(manager.hasNewVersion());
        // The fourth part 1 beats the remote's missing 0, so the local version is newer.
        manager.localVersion = "1.10.0.1";
        assertFalse(manager.hasNewVersion());
        manager.localVersion = "1.x";
        assertFalse(manager.hasNewVersion());
        manager.destroy();
    }
}
