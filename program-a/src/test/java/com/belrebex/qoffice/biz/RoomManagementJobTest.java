/*
 * Exercises the meeting-room admin path end to end. The test starts the server through Launcher,
 * logs in as the admin, opens 会议室 through RoomTaskVisitorWageJobTest.app, and from the room list's
 * title button opens RoomManagerActivity to add a room through a dialog. The new name must then
 * appear both on the manager screen and in the original room list. The server is created inside
 * the test and not in a @Before method, and tearDown closes that instance.
 */
package com.belrebex.qoffice.biz;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomManagerActivity;
import com.belrebex.uban.R;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * Managing the meeting rooms, from the launcher: the organisation's admin opens the meeting-room app with a tap
 * on its icon, goes to 会议室管理 and adds a room, which the booking list then offers too.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomManagementJobTest {

    private AaceServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void orgAdminAddsARoomThatCanThenBeBooked() throws Exception {
        server = Launcher.startServer();
        MainActivity main = Launcher.toMainScreen(server, "13800000001", "Passw0rd1");
        RoomIndexActivity index = RoomTaskVisitorWageJobTest.app(main, "会议室", RoomIndexActivity.class);
        RecyclerView rooms = (RecyclerView) Launcher.view(index, "room_list");
        // The organisation starts with three rooms, so the list is complete before anything is
        // added.
        Launcher.waitUntil(() -> rooms.getChildCount() == 3);
        TextView manage = (TextView) Launcher.view(index, "title_btn");
        assertEquals("会议室管理", manage.getText().toString());
        Launcher.tap(manage);

        RoomManagerActivity manager = Launcher.next(index, RoomManagerActivity.class);
        Launcher.tap(Launcher.view(manager, "title_btn"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's custom layout holds the name field as its first child.
        ViewGroup field = dialog.findViewById(R.id.custom_layout);
        ((EditText) field.getChildAt(0)).setText("三号会议室");
        Launcher.tap(dialog.findViewById(R.id.dialog_confirm));
        Launcher.waitUntil(() -> Launcher.texts(manager.getWindow().getDecorView()).contains("三号会议室"));
        // Each poll scrolls the room list down by a full height before looking, since the added
        // room can sit below the visible rows.
        Launcher.waitUntil(() -> {
            rooms.scrollBy(0, rooms.getHeight());
            return Launcher.texts(rooms).contains("三号会议室");
        });
    }
}
