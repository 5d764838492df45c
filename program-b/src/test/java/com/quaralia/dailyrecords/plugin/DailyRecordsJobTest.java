package com.quaralia.dailyrecords.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galsania.stubs.rest.PersonalApi;
import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.dailyrecords.Records;
import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.records.RecordsManager;
import app.service2.ServiceLocator;
import d.j.g.client.net.LoggingInterceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sso.auth.SsoClient;

/**
 * Daily operation records, offered to other modules as the "dailyrecords" component, under
 * the program's Application: the launcher records its start (operation "2") for the known user
 * through dailyrecords.provider.localOperation; flushed past the size limit, the records go to the
 * platform's point/uploadpoint with their SM3 request signature; a write without a valid type is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyRecordsJobTest {

    private final String[] outcome = new String[1];

    @After
    public void stopRecords() {
        if (RecordsManager.instance != null) {
            RecordsManager.instance.worker.running = false;
            RecordsManager.instance.worker.wakeUp();
            RecordsManager.instance = null;
        }
        SsoClient.releaseInstance();
    }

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
    public void theStartIsRecordedAndUploadedSigned() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);
        info.setLoginState(false);
        // the user of the last login, as the program keeps it
        info.setUserInfo("{\"loginid\":\"wangwu\",\"displayname\":\"王五\"}");
        SsoClient.releaseInstance();
        // the records manager is one per process (the first Application made it): a fresh one that
        // uploads at every flush
        stopRecords();
        Records.init(new RecordsConfig.Builder()
                .setUploadUrl(server.platformRestUrl())
                .setMaxFile(0)
                .build());

        Pages.fromLauncher();
        call("method", "write", "type", "x", "log", "{\"page\":\"settings\"}");
        assertEquals("type invalid", outcome[0]);
        call("method", "flush");
        assertEquals("ok", outcome[0]);
        for (int i = 0; i < 20 && PersonalApi.points().stream().noneMatch(p -> p.contains("王五")); i++) {
            Pages.idle();
        }
        assertTrue(PersonalApi.points().toString(), PersonalApi.points().stream()
                .anyMatch(p -> p.contains("useractivity") && p.contains("\"type\":\"2\"") && p.contains("王五")));
    }

    private static Request post(String url, String body) {
        return new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("text/plain"), body)).build();
    }

    /**
     * A failed exchange is recorded (type 3, under "http") with its own request, also when another
     * request runs through the same client's interceptor meanwhile.
     */
    @Test
    public void aFailedExchangeIsRecordedWithItsOwnRequest() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        stopRecords();
        Records.init(new RecordsConfig.Builder().setUploadUrl(server.platformRestUrl()).setMaxFile(0).build());
        Pages.fromLauncher();
        OkHttpClient[] client = new OkHttpClient[1];
        client[0] = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).addInterceptor(chain -> {
            // while the first request waits for its answer, the second one runs through the client
            if (chain.request().url().encodedPath().equals("/first")) {
                client[0].newCall(post(server.baseUrl() + "/second", "second body")).execute().close();
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500)
                    .message("failed").body(ResponseBody.create(null, "")).build();
        }).build();
        client[0].newCall(post(server.baseUrl() + "/first", "first body")).execute().close();

        call("method", "flush");
        String[] first = new String[1];
        for (int i = 0; i < 20 && first[0] == null; i++) {
            Pages.idle();
            for (String point : PersonalApi.points()) {
                JsonElement http = JsonParser.parseString(point).getAsJsonObject().get("http");
                for (int j = 0; http != null && j < http.getAsJsonArray().size(); j++) {
                    JsonObject record = http.getAsJsonArray().get(j).getAsJsonObject();
                    if (record.get("url").getAsString().endsWith("/first")) first[0] = record.get("request").getAsString();
                }
            }
        }
        assertTrue(String.valueOf(first[0]), first[0] != null && first[0].contains("first body"));
    }
}
