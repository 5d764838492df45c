package com.quaralia.valvirio.features.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonElement;
import com.quaralia.app.R;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import com.quaralia.valvirio.features.notice.view.WplNoticeMultipleActivity;
import com.quaralia.valvirio.features.notice.view.WplNoticeSingleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.api2.MessageRepository;
import app.contact.ContactStandIn;
import app.valvirio.login.NoticePopupManager;

/**
 * From the start: after the login the main screen loads the user's announcements from the
 * message host (listallnotice_v7) and the floating panel shows them as cards; pulling a card down
 * opens the single-notice page with it, and "remind me in an hour" puts it off on the message host
 * (noticelater_v7) for 60 minutes, which then leaves it out of the list. The rule of remind-later
 * timing: "tomorrow" (the multiple-notice page's row menu) means tomorrow at the configured hour
 * (wpl_notice_remind_time, 8), not 24 hours later. Logging in again (from the launcher) shows the notice
 * once on each main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {

    @After
    public void out() throws Exception {
        // the stand-in is shared by the tests of this JVM: the notice is due again
        MessageRepository.INSTANCE.delayMessage("n-0001", 0).blockingFirst();
        NoticePopupManager.INSTANCE.stopTimer();
        NoticePopupManager.INSTANCE.getNoticeList().clear();
        NoticePopupManager.INSTANCE.getFloatNotices().clear();
        ContactStandIn.logOut();
    }

    private static List<String> listed() {
        List<String> guids = new ArrayList<>();
        for (JsonElement e : MessageRepository.INSTANCE.listMessages(1, 10).blockingFirst().custom.getAsJsonArray("infolist")) {
            guids.add(e.getAsJsonObject().get("messageguid").getAsString());
        }
        return guids;
    }

    private static void touch(View card, int action, float y) {
        int[] at = new int[2];
        card.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0] + 10f, at[1] + y, 0);
        card.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The main screen after the login from the launcher, once its floating panel shows the stand-in's notice. */
    private static Activity mainWithNotice() throws Exception {
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        WplNoticeFloatingPanel panel = main.getWindow().getDecorView().findViewById(R.id.wpl_notice_floating_panel);
        assertNotNull(panel);
        ContactStandIn.await(() -> panel.getMCardList().size() == 1);
        View card = panel.getMCardList().get(0);
        assertEquals("系统公告", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("系统升级公告", ((TextView) card.findViewById(R.id.tv_content)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    private static long minutesFromNow(long at) {
        return Math.round((at - System.currentTimeMillis()) / 60_000.0);
    }

    @Test
    public void aNoticeShownAfterLoginIsPutOffByRemindLater() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        Activity main = mainWithNotice();
        View card = ((WplNoticeFloatingPanel) main.getWindow().getDecorView().findViewById(R.id.wpl_notice_floating_panel)).getMCardList().get(0);
        touch(card, MotionEvent.ACTION_DOWN, 10f);
        touch(card, MotionEvent.ACTION_UP, 120f);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        WplNoticeSingleActivity single = Robolectric.buildActivity(WplNoticeSingleActivity.class, next).setup().get();
        assertEquals("系统公告", single.getBinding().noticeItem.titleText.getText().toString());
        assertEquals("系统升级公告", single.getBinding().noticeItem.contentText.getText().toString());

        long before = server.remindAt("zhangsan", "n-0001");
        com.quaralia.valvirio.Pages.tapAt(single.getBinding().tvOnehourLater);
        assertTrue(single.isFinishing());
        ContactStandIn.await(() -> server.remindAt("zhangsan", "n-0001") != before);
        assertEquals(60, minutesFromNow(server.remindAt("zhangsan", "n-0001")));
        assertEquals(List.of(), listed());
    }

    @Test
    public void tomorrowMeansTheConfiguredHourOfTheNextDay() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        Activity main = mainWithNotice();
        PageRouter.getsInstance().build("/activity/multiplenotice").navigation(main);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        WplNoticeMultipleActivity multiple = Robolectric.buildActivity(WplNoticeMultipleActivity.class, next).setup().get();
        RecyclerView list = multiple.getBinding().rvNotice;
        com.quaralia.valvirio.Pages.idle();
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("系统升级公告", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        long before = server.remindAt("zhangsan", "n-0001");
        ViewGroup menu = row.findViewById(R.id.ll_menu_layout);
        // the row swiped to the left shows its menu
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0, steps = menu.getWidth() / 20 + 2; i <= steps; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 100L, action, at[0] + row.getWidth() - 5 - Math.min(i, steps - 1) * 20, at[1] + row.getHeight() / 2f, 0);
            row.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        com.quaralia.valvirio.Pages.tapAt(menu.getChildAt(2));
        ContactStandIn.await(() -> server.remindAt("zhangsan", "n-0001") != before);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 8);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(minutesFromNow(tomorrow.getTimeInMillis()), minutesFromNow(server.remindAt("zhangsan", "n-0001")), 1);
    }

    /** A forced notice pushed without a title (its content only) joins the notices of the main screen. */
    @Test
    public void aForcedNoticePushedWithoutATitleJoinsTheNotices() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = mainWithNotice();
        main.sendBroadcast(new Intent("com.quaralia.pushplugin.PUSH_MESSAGE").setPackage(main.getPackageName()).putExtra("PushMessage",
                "{\"content\":\"停电通知\",\"customContent\":{\"forcenotice\":\"1\",\"messageguid\":\"n-0002\",\"urltype\":\"0\",\"url\":\"\"}}"));
        Pages.idle();
        assertEquals("停电通知", NoticePopupManager.INSTANCE.getNoticeList().get(0).getPushinfo().getTitle());
    }

    /** A login after an earlier one in the process (its main screen still open): each main screen shows the notice once. */
    @Test
    public void anotherLoginShowsTheNoticeOnceOnEachMainScreen() throws Exception {
        ProgramConfig.sharedServer();
        List<WplNoticeFloatingPanel> panels = new ArrayList<>();
        for (int login = 0; login < 3; login++) {
            ContactStandIn.logOut();
            Activity main = Pages.mainScreen("zhangsan", "Zs123456");
            WplNoticeFloatingPanel panel = main.getWindow().getDecorView().findViewById(R.id.wpl_notice_floating_panel);
            assertNotNull(panel);
            panels.add(panel);
            ContactStandIn.await(() -> !panel.getMCardList().isEmpty());
        }
        Pages.idle();
        for (WplNoticeFloatingPanel panel : panels) {
            assertEquals(1, panel.getMCardList().size());
        }
    }
}
