package sso.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import app.common.AppContext;
import app.common.ConfigStore;
import app.core.network.callback.ResponseCallback;
import app.net.HttpService;
import app.network.retrofit.CachedServiceFactory;
import app.service2.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J2: an account login through the SSO client: the stand-in refuses a wrong password and hands out a token for the right one. */
// The program's Application base class (AppApplication extends it) until AppApplication joins the build.
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class SsoLoginTest {

    private RestServer server;

    @Before
    public void start() throws Exception {
        // what the Application does at start
        AppContext.init(RuntimeEnvironment.getApplication(), false);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        HttpService.client = new CachedServiceFactory();
        server = RestServer.start(0);
        ServiceLocator.getService(ICommonInfoProvider.class).setPlatformRestUrl(server.platformRestUrl());
        SsoClient.releaseInstance();
        // another test in this JVM may have left a token in the process-wide store
        ConfigStore.INSTANCE.removeKey("key_userToken");
    }

    @After
    public void stop() {
        SsoClient.releaseInstance();
        server.close();
    }

    /** Logs in with the password sent as typed ("0"); returns "ok", or the failure's code and text. */
    private static String login(String user, String password) throws InterruptedException {
        String[] result = new String[1];
        SsoClient.getInstance().login(RuntimeEnvironment.getApplication(), user, password, "0",
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject token) {
                        result[0] = token.has("access_token") ? "ok" : "no token";
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject data) {
                        result[0] = code + " " + message;
                    }
                });
        for (int i = 0; i < 250 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneGivesAToken() throws Exception {
        assertEquals("0 用户名或密码错误", login("zhangsan", "wrong"));
        assertFalse(ConfigStore.INSTANCE.getString("key_userToken").contains("access_token"));

        SsoClient.releaseInstance();
        assertEquals("ok", login("zhangsan", "Zs123456"));
        assertTrue(ConfigStore.INSTANCE.getString("key_userToken").contains("access_token"));
    }
}
