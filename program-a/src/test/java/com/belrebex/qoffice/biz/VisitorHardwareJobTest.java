/*
 * Drives the visitor app's settings through Robolectric as a signed-in user, against a new
 * AaceServer for each test. Each test gets the visitor desk from RoomTaskVisitorWageJobTest.app
 * and taps into the settings. It follows each new screen with Launcher.next and polls with
 * Launcher.waitUntil for texts the server's data should produce. One test joins a door device and
 * checks the device list. The other adds a visit purpose through a dialog and checks the order of
 * the purpose list.
 */
package com.belrebex.qoffice.biz;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorInputCodeActivity;
import com.belrebex.qoffice.biz.visitor.ui.setting.HardwareAccessActivity;
import com.belrebex.qoffice.biz.visitor.ui.setting.HardwareListActivity;
import com.belrebex.qoffice.biz.visitor.ui.setting.VisitorPurposeActivity;
import com.belrebex.qoffice.biz.visitor.ui.setting.VisitorSettingActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Access-control devices and visit purposes from the launcher: an administrator of the organisation (no receptionist)
 * opens the visitor app with a tap on its icon, goes to the settings and joins a door device or adds a visit purpose,
 * against the AACE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorHardwareJobTest {

    /**
     * A new server is created in setUp for each test and closed in tearDown.
     */
    private AaceServer server;
    /**
     * The main screen reached after signing in with the account given in setUp; both tests start
     * from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
        main = Launcher.toMainScreen(server, "13800000001", "Passw0rd1");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void adminJoinsADoorDeviceThatThenShowsInTheDeviceList() throws Exception {
        VisitorInputCodeActivity desk = RoomTaskVisitorWageJobTest.app(main, "访客", VisitorInputCodeActivity.class);
        Launcher.tap(desk, "访客设置");
        VisitorSettingActivity setting = Launcher.next(desk, VisitorSettingActivity.class);
        // The settings screen shows "1台" once its device count has loaded, and the test waits for
        // that text before going on.
        Launcher.waitUntil(() -> Launcher.texts(setting.getWindow().getDecorView()).contains("1台"));
        Launcher.tap(setting, "门禁设备");

        // the list stays as the screen the user comes back to: paused under the next one, then resumed
        Intent[] started = new Intent[1];
        // The intent is caught through a one-element array because a lambda may only assign into
        // an effectively final variable. The poll ends when the settings screen has started
        // something.
        Launcher.waitUntil(() -> (started[0] = shadowOf(setting).getNextStartedActivity()) != null);
        // The list is built through an ActivityController instead of Launcher.next, so the test
        // can pause it and later resume it by hand around the access form.
        ActivityController<HardwareListActivity> list = Robolectric.buildActivity(HardwareListActivity.class, started[0]).setup();
        HardwareListActivity devices = list.get();
        Launcher.waitUntil(() -> Launcher.texts(devices.getWindow().getDecorView()).contains("一楼大门"));
        // Opens the form that joins a new device.
        Launcher.tap(Launcher.view(devices, "visitor_simple_btn"));
        // The list is paused as it would be under the next screen, and the resume after the form
        // closes is what the later wait relies on to see the new entry.
        list.pause();
        HardwareAccessActivity access = Launcher.next(devices, HardwareAccessActivity.class);
        ((EditText) Launcher.view(access, "equ_sn_et")).setText("MJ2024B007");
        ((EditText) Launcher.view(access, "equ_name_et")).setText("二楼侧门");
        Launcher.tap(Launcher.view(access, "equ_submit"));
        // The form finishes only after a successful submit, and only then is the list resumed.
        Launcher.waitUntil(access::isFinishing);
        list.resume();
        Launcher.waitUntil(() -> Launcher.texts(devices.getWindow().getDecorView()).contains("二楼侧门"));
        List<String> texts = Launcher.texts(devices.getWindow().getDecorView());
        // Both the new serial and the existing device must be listed, so the join added an entry
        // and did not replace one. The message prints all texts on failure.
        assertTrue(texts.toString(), texts.contains("MJ2024B007") && texts.contains("一楼大门"));
    }

    @Test
    public void adminAddsAVisitPurposeUnderTheListedOnes() throws Exception {
        VisitorInputCodeActivity desk = RoomTaskVisitorWageJobTest.app(main, "访客", VisitorInputCodeActivity.class);
        Launcher.tap(desk, "访客设置");
        VisitorSettingActivity setting = Launcher.next(desk, VisitorSettingActivity.class);
        Launcher.tap(setting, "来访目的");
        VisitorPurposeActivity purposes = Launcher.next(setting, VisitorPurposeActivity.class);
        View list = Launcher.view(purposes, "word_list");
        Launcher.waitUntil(() -> Launcher.texts(list).equals(Arrays.asList("商务洽谈", "面试")));
        Launcher.tap(purposes, "添加来访目的");
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(com.belrebex.push.R.id.editText)).setText("参观");
        Launcher.tap(add.findViewById(com.belrebex.uban.R.id.dialog_confirm));
        Launcher.waitUntil(() -> Launcher.texts(list).equals(Arrays.asList("商务洽谈", "面试", "参观")));
        Launcher.tap(purposes, "返回");
        assertTrue(purposes.isFinishing());
    }
}
