package com.belrebex.qoffice.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.qoffice.biz.login.data.ILoginManager;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationFaceActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J13 real-name verification: the ID check (what AuthenticationActivity sends) against the
 * stand-in, then the face step of AuthenticationFaceActivity up to the face SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobsTest {

    private AaceServer server;

    @Before
    public void startServer() throws Exception {
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv(server.getHost(), server.getPort(), -1);
        ServiceManager.getInstance().recycle();
    }

    @After
    public void stopServer() {
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    private static ILoginManager lm() {
        return ServiceManager.getInstance().getLoginManager();
    }

    private static String faceStep(String name, String idNum) throws InterruptedException {
        Intent intent = new Intent().putExtra("name", name).putExtra("idNum", idNum);
        AuthenticationFaceActivity face = Robolectric.buildActivity(AuthenticationFaceActivity.class, intent).setup().get();
        ShadowToast.reset();
        Launcher.tap(face, "开始人脸识别");
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void onlyAValidCardOpensTheFaceCheck() throws Exception {
        lm().login("lisi", "Lisi2024").blockingFirst();
        try {
            lm().authenticationID("100002", "李四", "110105194912310021", "20200101", "20400101").blockingFirst();
            fail("a wrong check digit passed");
        } catch (RuntimeException e) {
            assertEquals(350, ((AceException) e.getCause()).getCode());
        }
        // Details that did not pass the ID check get no face check from the server.
        assertEquals("获取信息识别，请重试", faceStep("李四", "110105194912310021"));

        assertEquals("certify-100002", lm().authenticationID("100002", "李四", "11010519491231002X", "20200101", "20200101").blockingFirst());
        // The server opens the face check; the face SDK (a stand-in: no camera here) refuses to start.
        assertEquals("人脸核身登录失败", faceStep("李四", "11010519491231002X"));
    }
}
