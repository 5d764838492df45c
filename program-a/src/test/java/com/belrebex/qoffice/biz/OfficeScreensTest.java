/*
 * Drives three office screens under Robolectric against a local AaceServer that each test starts
 * on a free port and closes afterwards. setUp points ConnectHolder's allot server at it, so the
 * connection the app opens goes there. Each test first calls login, which records the account and
 * organisation in AccountManager and then does a uid/token login on the long connection, so it
 * must run before a screen is built. Screens load their data asynchronously, so the assertions
 * wait through waitFor, which alternates sleeping with draining the main looper. The tests then
 * tap through the UI and read results from the view hierarchy or from the activity's result
 * intent.
 */
package com.belrebex.qoffice.biz;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.ApplicationContext;
import com.belrebex.qoffice.biz.activity.ActivityDetailActivity;
import com.belrebex.qoffice.biz.activity.FilterActivityActivity;
import com.belrebex.qoffice.biz.activity.data.ActivityFilterData;
import com.belrebex.qoffice.biz.activity.data.ActivityManager;
import com.belrebex.qoffice.biz.activity.data.FilterDataIntentWrap;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.reportform.ReportJobTest;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;
import com.belrebex.uban.R;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Office screens of program A (task list, company activities and their filter) against the AACE
 * stand-in on this machine, logged in as a user of organisation 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeScreensTest {
    /**
     * Organisation id made current in login and passed again to joinActivity, so the screen and
     * the direct call both act on organisation 1001.
     */
    private static final long ORG = 1001;
    private static final long HOUR = 3600_000L;

    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        // The application must be installed here before login or any screen runs, since they reach
        // it through ApplicationContext.
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
        // Port 0 lets the server pick a free port, and getPort then reports the port it actually
        // bound.
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
    }

    @After
    public void tearDown() {
        // The client connection is shut down first, while the server it is connected to is still
        // running.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /** Logs in on the long connection as the given account (uid, token from the stand-in's data). */
    private static void login(String uid, String token) {
        // The account is recorded before the organisation is set and before the network login
        // below.
        AccountManager.getInstance().firstHandleLogin(uid, uid, "", token, "");
        AccountManager.getInstance().setCurrentOrgId(ORG);
        // A return of 0 is taken as a successful login; any other code fails the test here, before
        // a screen is built.
        assertEquals(0, IMLoginClient.get().uidTokenLogin(uid, token, "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    /**
     * Fails the test, with the throwable's text as the message, unless e is an AceException;
     * otherwise returns its code.
     */
    private static int aceCode(Throwable e) {
        assertTrue(String.valueOf(e), e instanceof AceException);
        return ((AceException) e).getCode();
    }

    @Test
    public void memberSignsUpForAnActivityOnce() throws Exception {
        login("100001", "tok-100001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class);
        // The id is put as a long (302L), so the extra is stored as a long and not an int.
        start.putExtra("activityId", 302L);
        ActivityDetailActivity screen = Robolectric.buildActivity(ActivityDetailActivity.class, start).setup().get();
        TextView count = screen.findViewById(R.id.activity_join_count);
        // An empty count means the detail has not arrived from the server yet.
        waitFor(() -> count.getText().length() > 0);
        assertEquals("安全生产培训", ((TextView) screen.findViewById(R.id.activity_title)).getText().toString());
        assertEquals("已报名0人", count.getText().toString());

        Launcher.tap(screen.findViewById(R.id.activity_join));
        waitFor(() -> "已报名1人".equals(count.getText().toString()));
        assertTrue(!screen.findViewById(R.id.activity_join).isEnabled());
        try {
            // A second sign-up made directly through ActivityManager must fail. blockingAwait
            // rethrows as a RuntimeException, so the catch unwraps the cause when there is one and
            // expects code 706.
            new ActivityManager().joinActivity(ORG, 302).blockingAwait();
            fail("signed up twice");
        } catch (RuntimeException e) {
            assertEquals(706, aceCode(e.getCause() != null ? e.getCause() : e));
        }
    }

    @Test
    public void activityFilterOffersTheOrganisationsTypes() throws Exception {
        login("100001", "tok-100001");
        // A single filter group goes in through the intent, and the screen fills in its items from
        // the server.
        List<ActivityFilterData> groups = new ArrayList<>(Arrays.asList(new ActivityFilterData("活动类型")));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FilterActivityActivity.class);
        start.putExtra("filter", new FilterDataIntentWrap(groups));
        FilterActivityActivity screen = Robolectric.buildActivity(FilterActivityActivity.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_filter);
        // Waits for one group row with four child views; the assertions read children 1 and 3 of
        // that row.
        waitFor(() -> list.getChildCount() == 1 && ((ViewGroup) list.getChildAt(0)).getChildCount() == 4);
        ViewGroup group = (ViewGroup) list.getChildAt(0);
        assertEquals("全部", ((TextView) group.getChildAt(1)).getText().toString());
        assertEquals("培训讲座", ((TextView) group.getChildAt(3)).getText().toString());

        Launcher.tap(group.getChildAt(3));
        Launcher.tap(screen.findViewById(R.id.cb_filter_confirm));
        FilterDataIntentWrap result = (FilterDataIntentWrap) shadowOf(screen).getResultIntent().getSerializableExtra("filter");
        // Tapping child 3 and then confirm returns the wrap in the result intent, and the first
        // selected item of the first group carries the value 2.
        assertEquals(Long.valueOf(2), result.getDataList().get(0).getSelectedItems().get(0).getValue());
    }

    @Test
    public void taskTabsListTheUsersTasksInTheChosenOrder() throws Exception {
        login("100001", "tok-100001");
        TaskListActivity screen = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        TaskListFragment inCharge = (TaskListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // The first fragment of the screen is expected to be the list of type 101.
        assertEquals(101, inCharge.getType());
        LinearLayout list = inCharge.getView().findViewById(R.id.task_list);
        waitFor(() -> list.getChildCount() == 3);
        // unfinished tasks, newest first (a deadline follows the title)
        assertEquals("准备周会材料", titles(list).get(0));
        assertTrue(titles(list).get(1).startsWith("更新客户名单  "));
        assertTrue(titles(list).get(2).startsWith("整理季度报表  "));

        // Re-sorting reorders the same three rows by ascending deadline.
        choose(screen.findViewById(R.id.action_sort), "按截止时间升序");
        waitFor(() -> titles(list).get(0).startsWith("更新客户名单"));
        assertTrue(titles(list).get(1).startsWith("整理季度报表"));
        assertEquals("准备周会材料", titles(list).get(2));   // no deadline: last

        // Picking 已完成 from the title's menu switches the list to finished tasks, of which the
        // server has one.
        choose(screen.findViewById(sansec.saas.R.id.title), "已完成");
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(titles(list).get(0).startsWith("上线新版官网"));
    }

    /** Taps the view, then the entry of the menu it opens. */
    private static void choose(android.view.View view, String entry) throws InterruptedException {
        Launcher.tap(view);
        // The entry is looked up by its text in the content of the most recently shown popup
        // window, which the tap just before opened.
        Launcher.tap(ReportJobTest.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry));
    }

    /**
     * Each child of the list is cast to TextView, so a row of any other view type throws
     * ClassCastException.
     */
    private static List<String> titles(LinearLayout list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each round and gives up after 200 rounds of 50 ms plus a
        // looper idle, about 10 s. A condition that already holds costs no sleep.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rechecked once more so that a condition still false after the last round fails with
        // "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
