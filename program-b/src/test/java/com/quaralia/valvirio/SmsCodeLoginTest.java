package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import app.common.AppContext;
import app.login.remote.AuthRepository;
import app.net.HttpService;
import app.network.retrofit.CachedServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J3 (the SMS mode of the YBS login page): the code is sent to a known phone only, and the login
 * with it needs the code the server sent; a wrong code is refused.
 */
// The Application's base class until AppApplication joins the build (it waits on the EC and EJS groups).
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class SmsCodeLoginTest {

    private RestServer server;

    @Before
    public void start() throws Exception {
        // what the Application does at start
        AppContext.init(RuntimeEnvironment.getApplication(), false);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        HttpService.client = new CachedServiceFactory();
        server = ProgramConfig.sharedServer();
    }

    @Test
    public void theLoginTakesOnlyTheCodeTheServerSentToThatPhone() {
        String phone = "13800000001";
        assertEquals(0, AuthRepository.INSTANCE.sendSmsCode("13900000009").blockingFirst().getStatus().getCode());
        assertEquals(1, AuthRepository.INSTANCE.sendSmsCode(phone).blockingFirst().getStatus().getCode());
        String code = server.lastSmsCode(phone);
        assertNotNull(code);

        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(0, AuthRepository.INSTANCE.loginByMobile(phone, wrong).blockingFirst().getStatus().getCode());

        BaseData<JsonObject> login = AuthRepository.INSTANCE.loginByMobile(phone, code).blockingFirst();
        assertEquals(1, login.getStatus().getCode());
        assertTrue(login.getCustom().get("access_token").getAsString().length() > 0);
    }
}
