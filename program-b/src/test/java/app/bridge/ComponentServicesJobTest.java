package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.galsania.stubs.rest.RateLimitApi;
import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.common.ConfigStore;
import app.component.manager.ComponentManager;
import app.contact.ContactStandIn;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;

/**
 * After a login (the splash's loadProviders), the program's own "valvirio" component answers
 * other modules through the ComponentManager registry: callbackOperation updateUserInfo reloads the
 * user from the server; serverOperation validateOperationRateLimit (what the HTTP 429 retry asks for)
 * shows the password dialog on the top page and lifts the server's limit only with the right password.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentServicesJobTest {

    private final String[] outcome = new String[1];

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    private void call(String fullName, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        outcome[0] = null;
        ComponentManager.getInstance().callActionByName(RuntimeEnvironment.getApplication(), fullName, params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject result) {
                        outcome[0] = "ok";
                    }

                    @Override
                    public void onFailure(int code, String error, JsonObject result) {
                        outcome[0] = "failed " + error;
                    }
                });
    }

    /** Types the password into the rate-limit dialog now on screen and confirms it. */
    private void confirm(String password) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        com.quaralia.valvirio.Pages.idle();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        com.quaralia.valvirio.Pages.tapAt(dialog.findViewById(R.id.btn_positive));
        ContactStandIn.await(() -> outcome[0] != null);
    }

    @Test
    public void theValvirioComponentAnswersOtherModules() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        Pages.mainScreen("zhangsan", "Zs123456");
        ConfigStore.instance.putString("sm2-public-key", server.sm2PublicKey());
        ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);

        // callbackOperation: the user's info as the server has it, in place of a stale copy
        JSONObject stale = info.getUserInfo();
        stale.put("displayname", "旧名字");
        info.setUserInfo(stale.toString());
        call("valvirio.provider.callbackOperation", "method", "updateUserInfo");
        ContactStandIn.await(() -> outcome[0] != null);
        assertEquals("ok", outcome[0]);
        assertEquals("张三", info.getUserInfo().optString("displayname"));

        // serverOperation: the limit the server set on the user's operations (its 429 answer's block)
        JsonObject limit = RateLimitApi.limit("zhangsan", "操作过于频繁，请输入密码");
        String uuid = limit.get("operationratelimituuid").getAsString();
        JsonObject errorInfo = new JsonObject();
        errorInfo.add("customverification", limit);
        call("valvirio.provider.serverOperation", "method", "validateOperationRateLimit", "errorinfo", errorInfo.toString());
        confirm("wrong-password");
        assertEquals("failed 密码错误", outcome[0]);
        assertTrue(RateLimitApi.isOpen(uuid));

        call("valvirio.provider.serverOperation", "method", "validateOperationRateLimit", "errorinfo", errorInfo.toString());
        confirm("Zs123456");
        assertEquals("ok", outcome[0]);
        assertFalse(RateLimitApi.isOpen(uuid));
    }
}
