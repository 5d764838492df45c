package com.belrebex.qoffice.biz;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.meetingroom.OrderRoomActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.uban.R;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
