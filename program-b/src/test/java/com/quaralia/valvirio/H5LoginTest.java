/*
 * Logs a user in through the H5 bridge. It first requests a token from the shared REST server's
 * applogin endpoint, as the mini-app's page would. It then hands that token object, under the key
 * "token", to ECLoginApiWrapper's dealLoginResult and pumps the main looper until the bridge's
 * callback fires. The test checks the provider's login flag, its stored user info and its stored
 * access token. The @After step drops the SsoClient instance and clears the login flag, so later
 * tests in the same JVM start logged out.
 */
package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.ec.api.wrapper.ECLoginApiWrapper;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * J6: the H5 login mini-app hands the token it got from the server to the bridge's login API
 * (dealLoginResult); the program keeps the token, loads the user and is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class H5LoginTest {

    private final ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);

    @After
    public void stop() {
        SsoClient.releaseInstance();
        info.setLoginState(false);
    }

    /** The mini-app's own login request (in the page's JavaScript): the token the server answers. */
    private static JsonObject tokenOfTheMiniApp(RestServer server) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.platformRestUrl() + "mobilelogin/applogin").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("{\"loginid\":\"zhangsan\",\"password\":\"Zs123456\"}".getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The token is the "custom" object of the reply. If the reply has no such member, this
        // returns null and the has() check in the test fails with a NullPointerException.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("custom");
    }

    @Test
    public void theMiniAppsTokenLogsTheUserIn() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        // The flag and user info are cleared before the bridge call, so the assertions below can
        // only pass if dealLoginResult itself logs the user in.
        info.setLoginState(false);
        info.setUserInfo("{}");
        ((AppApplication) RuntimeEnvironment.getApplication()).loadProviders();
        JsonObject token = tokenOfTheMiniApp(server);
        assertTrue(token.has("access_token"));

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ECLoginApiWrapper login = new ECLoginApiWrapper();
        // The wrapper is given the activity as its lifecycle owner before invoke is called.
        login.injectLifecycleOwner(page);
        JsonObject param = new JsonObject();
        param.add("token", token);
        JsonObject[] answer = new JsonObject[1];
        // The callback writes into a one-element array because a lambda can only capture
        // effectively final locals. It returns Unit because it implements a Kotlin function type.
        login.invoke("login", "dealLoginResult", param, result -> {
            answer[0] = result;
            return kotlin.Unit.INSTANCE;
        }, null);
        // At most 10 idle passes are run. If the bridge never answers, answer[0] stays null and
        // the next assertion reports it.
        for (int i = 0; i < 10 && answer[0] == null; i++) {
            Pages.idle();
        }
        assertNotNull("the bridge did not answer", answer[0]);
        // The bridge's reply is the failure message, so a refused login shows what the bridge
        // said.
        assertTrue(answer[0].toString(), info.isLogin());
        assertEquals("zhangsan", info.getUserInfo().optString("loginid"));
        assertEquals(token.get("access_token").getAsString(), info.getToken().optString("access_token"));
    }
}
