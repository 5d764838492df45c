package com.quaralia.dailyrecords.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galsania.stubs.rest.PersonalApi;
import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.dailyrecords.Records;
import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.crypto.bridge.SmActionRegistry;
import app.records.RecordsManager;
import app.service2.ServiceLocator;

/**
 * J48/J49 (daily operation records, offered to other modules as the "dailyrecords" component): a
 * record written through dailyrecords.provider.localOperation is flushed to the records file and,
 * past the size limit, uploaded to the platform's point/uploadpoint with its SM3 request signature;
 * a write without a valid type is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class DailyRecordsJobTest {

    private final String[] outcome = new String[1];

    private void call(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        outcome[0] = null;
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "dailyrecords.provider.localOperation", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject result) {
                        outcome[0] = "ok";
                    }

                    @Override
                    public void onFailure(int code, String error, JsonObject result) {
                        outcome[0] = error;
                    }
                });
    }

    @Test
    public void writtenRecordsAreUploadedSigned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        try (RestServer server = RestServer.start(0)) {
            ServiceLocator.getService(ICommonInfoProvider.class).setPlatformRestUrl(server.platformRestUrl());
            ComponentManager.getInstance().registerComponent("sm", "provider", new SmActionRegistry());
            new ApplicationLogic().onCreate();
            // the records manager is one per process: a fresh one with this test's settings
            RecordsManager.instance = null;
            Records.init(new RecordsConfig.Builder()
                    .setUploadUrl(server.platformRestUrl())
                    .setMaxFile(0)
                    .build());

            call("method", "write", "type", "x", "log", "{\"page\":\"settings\"}");
            assertEquals("type invalid", outcome[0]);

            call("method", "write", "type", "6", "log", "{\"page\":\"systemsetting\"}");
            assertEquals("ok", outcome[0]);
            call("method", "flush");
            assertEquals("ok", outcome[0]);
            for (int i = 0; i < 500 && PersonalApi.points().stream().noneMatch(p -> p.contains("systemsetting")); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            RecordsManager.instance.worker.running = false;
            RecordsManager.instance.worker.wakeUp();
            RecordsManager.instance = null;
        }
        assertTrue(PersonalApi.points().toString(), PersonalApi.points().stream()
                .anyMatch(p -> p.contains("useractivity") && p.contains("systemsetting")));
    }
}
