/*
 * Exercises the activities app from the launcher. One test creates an activity, publishes it,
 * signs up and then finds it in a freshly opened list. The other sets a type filter and checks the
 * filtered list. Each test starts its own AaceServer and signs in, and tearDown closes it. Screens
 * are followed with Launcher.next, and asynchronous replies are awaited with Launcher.waitUntil on
 * the texts a screen shows.
 */
package com.belrebex.qoffice.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.RoomTaskVisitorWageJobTest;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * From the launcher: the activities app creates an activity (type, title, place, a limit of one person);
 * it opens published, is listed, and its one place is taken by the first sign-up; the list is filtered by type.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateActivityJobTest {
    private AaceServer server;

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Sets the text of the EditText whose view id name is id on activity.
     */
    private static void type(Activity activity, String id, String text) {
        ((EditText) Launcher.view(activity, id)).setText(text);
    }

    @Test
    public void aUserCreatesAnActivity() throws Exception {
        server = Launcher.startServer();
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        ActivityListActivity list = RoomTaskVisitorWageJobTest.app(main, "活动", ActivityListActivity.class);
        Launcher.tap(Launcher.view(list, "activity_create"));
        CreateOrEditActivityActivity create = Launcher.next(list, CreateOrEditActivityActivity.class);

        type(create, "title_et", "周末徒步");
        type(create, "location_et", "南山公园");
        type(create, "person_limit_et", "1");
        // without a type nothing is published
        Launcher.tap(Launcher.view(create, "right_tv"));
        // Lets pending work run before checking that no screen was started, so a start made
        // asynchronously would still be caught.
        Launcher.settle();
        assertNull(shadowOf(create).peekNextStartedActivity());

        Launcher.tap(Launcher.view(create, "type_layout"));
        Dialog types = ShadowDialog.getLatestDialog();
        ListView typeList = types.findViewById(com.belrebex.uban.R.id.dialog_list);
        // The type dialog lists exactly two types.
        assertEquals(2, typeList.getAdapter().getCount());
        // Row 0 is expected to be "体育运动", as the assertion below checks once the tap has been
        // taken.
        Launcher.tap(typeList.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a row takes the tap once the finger was down a moment
        assertEquals("体育运动", ((TextView) Launcher.view(create, "type_tv")).getText().toString());
        Launcher.tap(Launcher.view(create, "right_tv"));

        // With a type chosen, saving opens the detail page of the new activity.
        ActivityDetailActivity detail = Launcher.next(create, ActivityDetailActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(detail.getWindow().getDecorView()).contains("周末徒步"));
        assertTrue(Launcher.texts(detail.getWindow().getDecorView()).toString(),
                Launcher.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("南山公园")));
        // the creator signs up and takes the one place
        Launcher.tap(Launcher.view(detail, "activity_join"));
        // The test treats the join button turning disabled as the sign-up having been recorded;
        // with a limit of one, the count then reads one person.
        Launcher.waitUntil(() -> !Launcher.view(detail, "activity_join").isEnabled());
        assertEquals("已报名1人", ((TextView) Launcher.view(detail, "activity_join_count")).getText().toString());
        // 活动详情 has a title bar whose 返回 closes the page
        assertTrue(Launcher.texts(detail.getWindow().getDecorView()).contains("活动详情"));
        Launcher.tap(detail, "返回");
        assertTrue(detail.isFinishing());

        // Opens a new list screen instead of returning to the first one, so its rows come from a
        // fresh load.
        Activity again = Launcher.open(new android.content.Intent(main, ActivityListActivity.class));
        // A row's text only needs to start with the title, not equal it.
        Launcher.waitUntil(() -> Launcher.texts(Launcher.view(again, "activity_list")).stream().anyMatch(t -> t.startsWith("周末徒步")));
    }

    @Test
    public void aUserFiltersTheActivitiesByType() throws Exception {
        server = Launcher.startServer();
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        ActivityListActivity list = RoomTaskVisitorWageJobTest.app(main, "活动", ActivityListActivity.class);
        // The filter screen is opened and closed once first, to check that 返回 finishes it.
        Launcher.tap(list, "筛选");
        FilterActivityActivity filter = Launcher.next(list, FilterActivityActivity.class);
        Launcher.tap(filter, "返回");
        assertTrue(filter.isFinishing());

        Launcher.tap(list, "筛选");
        FilterActivityActivity again = Launcher.next(list, FilterActivityActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(again.getWindow().getDecorView()).contains("培训讲座"));
        Launcher.tap(again, "体育运动");
        // 重置 clears the 体育运动 choice, so only 培训讲座 is chosen when 确定 is tapped.
        Launcher.tap(again, "重置");
        Launcher.tap(again, "培训讲座");
        Launcher.tap(again, "确定");
        assertTrue(again.isFinishing());
        // Robolectric does not pass the finished filter's result back to the list by itself, so
        // the test delivers it with receiveResult, using the filter's result code and intent.
        shadowOf(list).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        // Exactly one row is left once the list has reloaded with the chosen type.
        Launcher.waitUntil(() -> Launcher.texts(Launcher.view(list, "activity_list")).size() == 1);
        String only = Launcher.texts(Launcher.view(list, "activity_list")).get(0);
        assertTrue(only, only.startsWith("安全生产培训"));
    }
}
