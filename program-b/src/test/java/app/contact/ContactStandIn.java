package app.contact;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import app.address.api.AddressRequests;
import app.common.AppContext;
import app.common.ConfigStore;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.login.api.LoginRequests;
import app.service2.ServiceLocator;
import d.j.m.channel.MessageChannelManager;

/**
 * Test setup for the address-book and message jobs: the REST stand-in, program B's hosts pointed
 * at it, the user signed in through the program's own login request, and the contact plugin
 * created as PluginApplication does at start. One stand-in per test JVM: the program keeps some
 * URLs it read once (RestUrlProvider), so every test of the run talks to the same server.
 */
public final class ContactStandIn {
    private static RestServer shared;

    private ContactStandIn() {
    }

    public static synchronized RestServer signIn(String loginId, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        if (shared == null) {
            shared = RestServer.start(0);
        }
        RestServer server = shared;
        ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);
        info.setPlatformRestUrl(server.platformRestUrl());
        info.setBusinessRestUrl(server.businessRestUrl());
        ConfigStore.instance.putString("business-rest-url", server.businessRestUrl());
        ConfigStore.instance.putString("message-rest-url", server.messageRestUrl());
        MessageChannelManager.getInstance().loadConfig();
        BaseData<JsonObject> answer = LoginRequests.login(loginId, password, null).blockingFirst();
        info.setToken(new JSONObject(answer.custom.toString()));
        info.setUserInfo(AddressRequests.getUserInfoByGuidV8("").blockingFirst().custom.toString());
        new com.quaralia.contact.plugin.ApplicationLogic().onCreate();
        return server;
    }

    /** Calls a component action ("domain.provider.action") as the screens do and waits for its answer. */
    public static JsonObject call(String fullName, Map<String, String> params) throws InterruptedException {
        AtomicReference<JsonObject> answer = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), fullName, params,
                new ResponseCallback<JsonObject>() {
                    @Override public void onResponse(JsonObject data) { answer.set(data == null ? new JsonObject() : data); }
                    @Override public void onFailure(int code, String message, JsonObject data) { failure.set(code + " " + message); }
                });
        await(() -> answer.get() != null || failure.get() != null);
        assertNull(failure.get());
        assertNotNull(answer.get());
        return answer.get();
    }

    /** Runs the main looper (where the program delivers server answers) until done or 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
