/*
 * Logs in through the main screen, starts the message and push plugins by hand, then calls the
 * push component's action through ComponentManager. It checks the user's device binding on the
 * shared REST server and the flags in the key-value store. push blocks until the callback answers
 * or fails, and it asserts that no failure came. logOut runs after each test to reset the login.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;
import app.contact.ContactStandIn;
import app.core.network.callback.ResponseCallback;
import app.storage.KeyValueStore;

/**
 * After the login from the launcher the program registers for push (push.provider.operation registerPush): the push
 * SDK's device token is bound to the user on the message host and the push status turns on;
 * unregistering (log out) sends "clean", which drops the binding, and the status turns off.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest {

    /**
     * setApplication comes first so that onCreate runs with the test application already set.
     */
    private static void startPlugin(PluginApplication2 plugin) {
        plugin.setApplication(RuntimeEnvironment.getApplication());
        plugin.onCreate();
    }

    private static JsonObject push(String method) throws Exception {
        // The atomic references hand the callback's outcome to the waiting test thread. A null
        // success payload is stored as an empty JsonObject so the wait condition still sees an
        // answer.
        AtomicReference<JsonObject> answer = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        ComponentManager.getInstance().callAction(RuntimeEnvironment.getApplication(), "push.provider.operation",
                params, new ResponseCallback<JsonObject>() {
                    @Override public void onResponse(JsonObject data) { answer.set(data == null ? new JsonObject() : data); }
                    @Override public void onFailure(int code, String message, JsonObject data) { failure.set(code + " " + message); }
                });
        // ContactStandIn.await polls until either reference is set. Failure is asserted null
        // afterwards, so a failure's code and message appear in the assertion error.
        ContactStandIn.await(() -> answer.get() != null || failure.get() != null);
        assertNull(failure.get());
        return answer.get();
    }

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void registerBindsTheTokenAndUnregisterDropsIt() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        Pages.mainScreen("zhangsan", "Zs123456");
        startPlugin(new com.quaralia.message.plugin.ApplicationLogic());
        startPlugin(new com.quaralia.push.plugin.ApplicationLogic());

        // registerPush answers with the token. That token must equal the server's binding for the
        // user and the stored pushTokenHw value, and pushStatus must read "1".
        String token = push("registerPush").get("token").getAsString();
        assertEquals(token, server.pushDevice("zhangsan"));
        assertEquals(token, KeyValueStore.getString("pushTokenHw"));
        assertEquals("1", KeyValueStore.getString("pushStatus"));

        // The answer is ignored here. Afterwards the server must hold no device for the user, and
        // pushStatus must read "0".
        push("unRegisterPush");
        assertNull(server.pushDevice("zhangsan"));
        assertEquals("0", KeyValueStore.getString("pushStatus"));
    }
}
