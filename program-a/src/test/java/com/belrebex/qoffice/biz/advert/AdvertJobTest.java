package com.belrebex.qoffice.biz.advert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.common.BannerDialogActivity;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The main screen stores the organisation's adverts from the AACE stand-in, the next start's
 * splash shows one of them, and a tap on it opens the advert's action; a pop-up advert shows over
 * the main screen of the user it is for, and the next start shows the user's other one.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertJobTest {

    private static AaceServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AaceServer.start(0);
        System.setProperty("aace.allot", server.getHost() + ":" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    @Test
    public void theSplashShowsTheServersAdvertAndATapOpensItsAction() throws Exception {
        ConnectHolder.get().setAllotSrv(server.getHost(), server.getPort(), -1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SharePrefsManager.getCommonInstance().putBoolean("AgreePrivacy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.belrebex.uban.R.id.tvPhone)).setText("13800000002");
        Launcher.tap(login, "密码登录");
        ((EditText) login.findViewById(com.belrebex.uban.R.id.tvPasswd)).setText("Lisi2024");
        Launcher.tap(login.findViewById(com.belrebex.uban.R.id.iv_agree));
        Launcher.tap(login, "登录");
        Intent main = null;
        for (int i = 0; i < 100 && main == null; i++) {
            idle();
            main = shadowOf(login).getNextStartedActivity();
        }
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Org 1001 of the user has two live splash adverts in the stand-in (one for everyone, without action).
        for (int i = 0; i < 100 && DatabaseManager.getInstance().getAdvertManager().queryByPosition(0, 1001).size() < 2; i++) {
            idle();
        }
        assertEquals(2, DatabaseManager.getInstance().getAdvertManager().queryByPosition(0, 1001).size());

        // The splash picks one at random; start it until the one with an action is tapped.
        String opened = null;
        for (int run = 0; run < 30 && opened == null; run++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle();
            Launcher.tap(splash.findViewById(com.belrebex.uban.R.id.spalash_picture));
            for (int i = 0; i < 5; i++) {
                idle();
            }
            for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
                if (CommonRedirectActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened = next.getStringExtra("action");
                } else {
                    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                }
            }
        }
        assertEquals("http://127.0.0.1/h5/annual", opened);
    }

    @Test
    public void aPopUpAdvertShowsItsImageOverTheMainScreenAndClosesOnATapAndTheNextStartShowsTheOtherOne() throws Exception {
        // the stand-in's two pop-up adverts (image, place 2) are for 郑十 only
        // Main screens of earlier tests in this JVM never stopped: on the default bus they would each download the
        // pop-up's image into the same file as this one does. A new bus, as a phone's new process has.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MainActivity main = Launcher.toMainScreen(server, "13800000009", "Zhengshi2024");
        BannerDialogActivity popup = Launcher.next(main, BannerDialogActivity.class);
        byte[] image;
        try (InputStream in = new URL(server.diskUrl() + "adv/popup.png").openStream()) {
            image = in.readAllBytes();
        }
        assertArrayEquals(image, Files.readAllBytes(Paths.get(popup.getIntent().getStringExtra("path"))));
        assertTrue(Launcher.view(popup, "intro_image_view").isShown());
        assertEquals("http://127.0.0.1/h5/new-version", popup.getIntent().getStringExtra("action"));
        Launcher.tap(popup, "关闭");
        assertTrue(popup.isFinishing());

        // the app started again: the splash (skipped), the main screen and the pop-up not shown yet
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = (SplashActivity) Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Launcher.tap(splash, "跳过 3");
        MainActivity again = Launcher.next(splash, MainActivity.class);
        BannerDialogActivity other = Launcher.next(again, BannerDialogActivity.class);
        assertEquals("http://127.0.0.1/h5/survey", other.getIntent().getStringExtra("action"));
    }
}
