package com.belrebex.qoffice.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.qoffice.biz.login.data.ILoginManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationActivity;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationFaceActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;
import com.webank.facelight.api.WbCloudFaceVerifySdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Real-name verification: the ID check (what AuthenticationActivity sends) against the
 * stand-in, then the face step of AuthenticationFaceActivity through the face SDK (a stand-in whose
 * check passes unless a test says otherwise) to the server, from the 一码通 tab.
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
        WbCloudFaceVerifySdk.faceMatches = true;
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
        // The server opens the face check; the face before the camera is not the card's person.
        WbCloudFaceVerifySdk.faceMatches = false;
        assertEquals("人脸核身识别失败", faceStep("李四", "11010519491231002X"));
    }

    @Test
    public void anUnverifiedUserPassesTheIdAndFaceChecksFromTheOneCodeTab() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000005", "Sunqi2024"); // 孙七, organisation 1002
        Launcher.tab(main, "一码通");
        Launcher.tab(main, "首页");
        Launcher.tab(main, "一码通");
        Launcher.waitUntil(() -> Launcher.view(main, "button_authentication_ID") != null
                && Launcher.view(main, "button_authentication_ID").isShown());
        Launcher.tap(Launcher.view(main, "button_authentication_ID"));
        AuthenticationActivity auth = Launcher.next(main, AuthenticationActivity.class);
        ((EditText) Launcher.view(auth, "et_user_name")).setText("孙七");
        ((EditText) Launcher.view(auth, "et_id_num")).setText("11010519491231002X");
        Launcher.tap(auth, "长期");
        Launcher.tap(Launcher.view(auth, "tv_valid_time"));
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.confirm_tv)); // from today, where the picker opens
        Launcher.tap(auth, "下一步");

        AuthenticationFaceActivity face = Launcher.next(auth, AuthenticationFaceActivity.class);
        Launcher.tap(face, "开始人脸识别");
        Launcher.waitUntil(face::isFinishing); // the face check passed and was reported
        // the server holds him verified by his face
        Launcher.waitUntil(() -> "FACE".equals(lm().checkLZUserState("13800000005").blockingFirst().getRealStatus()));
        // back on the 一码通 tab (the refresh the check's event starts may reach the server before its report does),
        // his code page shows in place of 去认证, with the ID code the server issued of his name and card, masked
        Launcher.tab(main, "首页");
        Launcher.tab(main, "一码通");
        Launcher.waitUntil(() -> shown(main, "view_apply") && !shown(main, "button_authentication_ID")
                && Launcher.texts(main.getWindow().getDecorView()).contains("110105********002X"));
    }

    private static boolean shown(MainActivity main, String id) {
        return Launcher.view(main, id) != null && Launcher.view(main, id).isShown();
    }
}
