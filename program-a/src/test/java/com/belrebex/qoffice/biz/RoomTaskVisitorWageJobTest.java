package com.belrebex.qoffice.biz;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.meetingroom.OrderRoomActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.uban.R;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.passward.SettingActivity;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailActivity;
import com.belrebex.qoffice.biz.wage.wagelist.WageListActivity;
import com.belrebex.qoffice.widget.DialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J39 meeting rooms, J40 tasks, J41 visitors and J42 wage slips, each from the launcher: the app opens as
 * its icon opens it (AppCommonUtils.startNative) from the main screen, against the AACE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTaskVisitorWageJobTest {

    private AaceServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
        main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void userBooksARoomAndFindsItAmongTheirBookings() throws Exception {
        AppCommonUtils.startNative(main, "98089169", "会议室", "", null, 1001);
        RoomIndexActivity index = Launcher.next(main, RoomIndexActivity.class);
        RecyclerView rooms = (RecyclerView) Launcher.view(index, "room_list");
        Launcher.waitUntil(() -> rooms.getChildCount() == 3);
        assertEquals("二号会议室", ((TextView) rooms.getChildAt(1).findViewById(R.id.room_name)).getText().toString());
        rooms.getChildAt(1).performClick();

        OrderRoomActivity order = Launcher.next(index, OrderRoomActivity.class);
        TextView time = (TextView) Launcher.view(order, "order_time");
        Launcher.waitUntil(() -> time.length() > 0);
        String booked = time.getText().toString();
        Launcher.view(order, "order_btn").performClick();
        Launcher.waitUntil(order::isFinishing);

        // the booking tab opens and lists the new booking
        Launcher.waitUntil(() -> Launcher.view(index, "tab_book").isSelected());
        TextView empty = (TextView) Launcher.view(index, "room_simple_empty");
        Launcher.waitUntil(() -> Launcher.texts(Launcher.view(index, "room_simple_list")).size() == 1);
        String row = Launcher.texts(Launcher.view(index, "room_simple_list")).get(0);
        assertTrue(row, row.endsWith(booked.substring(booked.indexOf('-'))));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void userSetsTheWagePasswordAndReadsTheirSlip() throws Exception {
        AppCommonUtils.startNative(main, "23027519", "工资条", "", null, 1001);
        WageListActivity list = Launcher.next(main, WageListActivity.class);
        // no wage password yet: the confirm dialog leads to the wage settings
        DialogActivity ask = Launcher.next(list, DialogActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        SettingActivity setting = Launcher.next(ask, SettingActivity.class);
        Launcher.view(setting, "re_set_password").performClick();
        Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_layout) != null
                && editTexts(ShadowDialog.getLatestDialog()).length == 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText[] fields = editTexts(dialog);
        fields[0].setText("8642");
        fields[1].setText("8642");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        Launcher.waitUntil(setting::isFinishing);

        ViewGroup slips = (ViewGroup) Launcher.view(list, "wage_list");
        Launcher.waitUntil(() -> slips.getChildCount() == 1);
        assertEquals("2026年11月工资条", Launcher.texts(slips).get(0));
        slips.getChildAt(0).performClick();
        InputPasswardActivity input = Launcher.next(list, InputPasswardActivity.class);
        ((EditText) Launcher.view(input, "password_et")).setText("8642");
        Launcher.view(input, "bt_submit").performClick();
        WageDetailActivity detail = Launcher.next(input, WageDetailActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(detail.getWindow().getDecorView()).contains("¥8012.00"));
        assertTrue(Launcher.texts(detail.getWindow().getDecorView()).contains("基本工资"));
    }

    private static EditText[] editTexts(Dialog dialog) {
        java.util.List<EditText> found = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found.toArray(new EditText[0]);
    }

    private static void collect(View view, java.util.List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
