package com.belrebex.qoffice.biz.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.lzappauth.AppAuthInfo;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.setting.activity.MiniAuthorityActivity;
import com.galsania.stubs.aace.AaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J50 mini-app and H5 authorisations: the grant screen an app's first guarded call opens (grant or
 * deny), then the user's grants listed and cancelled, against the AACE stand-in (user 100001).
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAuthorityJobTest {
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
        AccountManager.getInstance().firstHandleLogin("100001", "100001", "", "tok-100001", "");
        AccountManager.getInstance().setCurrentOrgId(1001);
        assertEquals(0, IMLoginClient.get().uidTokenLogin("100001", "tok-100001", "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Asks for the app's grant as the program does and opens the screen it starts. */
    private static Activity askGrant(int appId, List<Boolean> answers) throws InterruptedException {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        AppCommonUtils.showToastForRequst(host, appId, 1001, answers::add);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MiniAuthorityActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MiniAuthorityActivity.class, intent).setup().get();
        TextView name = screen.findViewById(com.belrebex.uban.R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        return screen;
    }

    @Test
    public void aGrantedAppIsListedUntilTheUserCancelsIt() throws Exception {
        AppCenterApiWrapper api = AppCenterApiWrapper.getInstance();
        List<Boolean> answers = new ArrayList<>();

        Activity deny = askGrant(900001, answers);
        deny.findViewById(com.belrebex.uban.R.id.tv_deny).performClick();
        assertEquals(Arrays.asList(false), answers);
        assertTrue(deny.isFinishing());
        assertFalse(api.checkGrantAuth(900001).blockingFirst());

        Activity grant = askGrant(900002, answers);
        assertEquals("报修", ((TextView) grant.findViewById(com.belrebex.uban.R.id.tv_name)).getText().toString());
        grant.findViewById(com.belrebex.base.R.id.next_step).performClick();
        waitFor(() -> answers.size() == 2);
        assertEquals(Arrays.asList(false, true), answers);
        assertTrue(api.checkGrantAuth(900002).blockingFirst());

        List<AppAuthInfo> grants = api.listGrantAuths().blockingFirst();
        assertEquals(1, grants.size());
        assertEquals(900002, grants.get(0).getAppId());
        assertEquals("报修", grants.get(0).getAppName());
        api.cancelAuth(new ArrayList<>(Arrays.asList(grants.get(0).getId()))).blockingFirst();
        assertFalse(api.checkGrantAuth(900002).blockingFirst());
        assertEquals(0, api.listGrantAuths().blockingFirst().size());
    }
}
