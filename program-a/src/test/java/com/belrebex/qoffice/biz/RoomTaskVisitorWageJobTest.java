/*
 * Opens the meeting-room, wage-slip, task and visitor apps from the main screen's 工作台 tab and
 * drives each one against the local AACE server. Before each test, setUp starts the server through
 * Launcher and logs in, so every test begins on MainActivity. The shared helper app taps 工作台,
 * scrolls rv_function until the named icon shows, taps it, and follows CommonRedirectActivity to
 * the requested screen. RoomManagementJobTest also calls app. Results of screens opened for a
 * result are handed back by hand with receiveResult, and the wage test moves the list's lifecycle
 * with Instrumentation. The other helpers animate frames, turn picker wheels, settle before clicks
 * and search view trees.
 */
package com.belrebex.qoffice.biz;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.im.PeopleJobsTest;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.meetingroom.OrderRoomActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.uban.R;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import com.belrebex.qoffice.biz.task.addtask.AddTaskActivity;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeForWeekActivity;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorDetailActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorInputCodeActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorRegisterActivity;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.passward.SettingActivity;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailActivity;
import com.belrebex.qoffice.biz.wage.wagelist.WageListActivity;
import com.belrebex.qoffice.widget.DialogActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Meeting rooms, tasks, visitors and wage slips, each from the launcher: the app opens as
 * a tap on its icon in the 工作台 tab opens it, against the AACE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTaskVisitorWageJobTest {

    private AaceServer server;
    /**
     * The main screen reached after login in setUp; each test starts its app from it.
     */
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
    public void userBooksARoomForAnHourOfTheirChoice() throws Exception {
        RoomIndexActivity index = app(main, "会议室", RoomIndexActivity.class);
        RecyclerView rooms = (RecyclerView) Launcher.view(index, "room_list");
        Launcher.waitUntil(() -> rooms.getChildCount() == 3);
        Launcher.tap(index, "二号会议室");
        // the booking page is titled by the room and labels its time; 返回 leaves it
        OrderRoomActivity left = Launcher.next(index, OrderRoomActivity.class);
        java.util.List<String> page = Launcher.texts(left.getWindow().getDecorView());
        assertTrue(page.toString(), page.get(1).equals("二号会议室") && page.get(2).equals("会议时间"));
        Launcher.tap(left, "返回");
        assertTrue(left.isFinishing());
        Launcher.tap(index, "二号会议室");

        // the next free hour is offered; the user turns the start's hour wheel and keeps an hour's length
        OrderRoomActivity order = Launcher.next(index, OrderRoomActivity.class);
        TextView time = (TextView) Launcher.view(order, "order_time");
        Launcher.waitUntil(() -> time.length() > 0);
        // The offered time starts with a two-digit hour, for example "14:00-15:00", which gives
        // 14.
        int hour = Integer.parseInt(time.getText().toString().substring(0, 2));
        // Moves the start two hours later, or one hour earlier from 22 on, so hour + steps stays
        // within 0..23. For example 21 gives 23, 22 gives 21 and 23 gives 22.
        int steps = hour < 22 ? 2 : -1;
        Launcher.tap(time);
        turn(ShadowDialog.getLatestDialog().findViewById(R.id.hour_pv), steps);
        // Confirm is tapped twice on whatever dialog is latest: first the one whose hour wheel was
        // turned, then the one that follows, left as offered.
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        // The end wraps past midnight through % 24. For example, hour 21 with steps 2 gives
        // "23:00-00:00", and hour 14 gives "16:00-17:00".
        String booked = String.format("%02d:00-%02d:00", hour + steps, (hour + steps + 1) % 24);
        assertEquals(booked, time.getText().toString());
        Launcher.tap(order, "预定");
        Launcher.waitUntil(order::isFinishing);

        // the booking tab opens and lists the new booking
        Launcher.waitUntil(() -> Launcher.view(index, "tab_book").isSelected());
        TextView empty = (TextView) Launcher.view(index, "room_simple_empty");
        Launcher.waitUntil(() -> Launcher.texts(Launcher.view(index, "room_simple_list")).size() == 1);
        String row = Launcher.texts(Launcher.view(index, "room_simple_list")).get(0);
        // Only the end part of the row, "-HH:00", is compared, because the row's text before it is
        // not fixed here.
        assertTrue(row, row.endsWith(booked.substring(booked.indexOf('-'))));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** Opens an app by a tap on its icon in the 工作台 tab (scrolled down to it). */
    public static <T extends Activity> T app(MainActivity main, String name, Class<T> screen) throws Exception {
        Launcher.tap(main, "工作台");
        RecyclerView apps = (RecyclerView) Launcher.view(main, "rv_function");
        Launcher.waitUntil(() -> {
            if (Launcher.texts(main.getWindow().getDecorView()).contains(name)) {
                return true;
            }
            // Scrolls half a screen per poll, so an icon is not skipped over between two checks.
            apps.scrollBy(0, apps.getHeight() / 2);
            return false;
        });
        Launcher.tap(main, name);
        // The icon tap starts CommonRedirectActivity first, and that activity in turn starts the
        // requested screen.
        return Launcher.next(Launcher.next(main, CommonRedirectActivity.class), screen);
    }

    /** Lets the screen run its animations (a page sliding in) for a second, drawing its frames as a phone does. */
    public static void frames(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws when the width or height is 0, so the screen must already be
        // laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty rounds of 50 ms of looper time with one draw each cover one second.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    /** A finger drags a picker wheel up by this many items (down when negative) and lets go. */
    private static void turn(View wheel, int steps) throws InterruptedException {
        // The gesture is placed at the wheel's centre in window coordinates, because the events go
        // to the root view.
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f;
        float y = at[1] + wheel.getHeight() / 2f;
        // Each item is a fifth of the wheel's height, negated so that positive steps drag upwards.
        // For example, a 500 px wheel with steps 2 gives dy = -200.
        float dy = -steps * wheel.getHeight() / 5f;
        long t = android.os.SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            // Down, move and up follow one another 50 ms apart. The down stays at the centre, and
            // the move and up are offset by dy.
            MotionEvent event = MotionEvent.obtain(t, t += 50, (int) e[0], x, y + e[1], 0);
            wheel.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the wheel finish settling on its new item before the caller reads or confirms it.
        Launcher.settle();
    }

    @Test
    public void userSetsTheWagePasswordThenReadsSavesAndDeletesTheirSlip() throws Exception {
        WageListActivity list = app(main, "工资条", WageListActivity.class);
        // no wage password yet: the confirm dialog leads to the wage settings
        DialogActivity ask = Launcher.next(list, DialogActivity.class);
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        SettingActivity setting = Launcher.next(ask, SettingActivity.class);
        Launcher.tap(Launcher.view(setting, "re_set_password"));
        // Waits for a showing dialog with the custom layout and exactly two EditTexts, the new
        // password and its repeat, which are filled in that order.
        Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_layout) != null
                && editTexts(ShadowDialog.getLatestDialog()).length == 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText[] fields = editTexts(dialog);
        fields[0].setText("8642");
        fields[1].setText("8642");
        Launcher.tap(dialog.findViewById(R.id.dialog_confirm));
        // The settings screen finishes once the password is saved, which returns the flow to the
        // wage list.
        Launcher.waitUntil(setting::isFinishing);

        ViewGroup slips = (ViewGroup) Launcher.view(list, "wage_list");
        Launcher.waitUntil(() -> slips.getChildCount() == 1);
        assertEquals("2026年11月工资条", Launcher.texts(slips).get(0));
        Launcher.tap(slips.getChildAt(0));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and stopping the list here lets the later restart, start and resume take it
        // through the path a screen follows when it comes back into view.
        instrumentation.callActivityOnPause(list); // the slip's screens cover the list
        instrumentation.callActivityOnStop(list);
        InputPasswardActivity input = Launcher.next(list, InputPasswardActivity.class);
        ((EditText) Launcher.view(input, "password_et")).setText("8642");
        Launcher.tap(Launcher.view(input, "bt_submit"));
        WageDetailActivity detail = Launcher.next(input, WageDetailActivity.class);
        // The amount appears only after the password is accepted and the slip has loaded.
        Launcher.waitUntil(() -> Launcher.texts(detail.getWindow().getDecorView()).contains("¥8012.00"));
        assertTrue(Launcher.texts(detail.getWindow().getDecorView()).contains("基本工资"));

        // the member saves the slip to the album as a picture, then deletes it
        Launcher.tap(detail, "保存到相册");
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        Launcher.tap(detail, "删除");
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        // Confirming the delete finishes the detail screen before the 删除成功 toast is checked.
        Launcher.waitUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // back on the list, the deleted slip is gone
        instrumentation.callActivityOnRestart(list);
        instrumentation.callActivityOnStart(list);
        instrumentation.callActivityOnResume(list);
        // On its return the list reloads from the server, and with its only slip gone the empty
        // view shows.
        Launcher.waitUntil(() -> slips.getChildCount() == 0);
        assertEquals(View.VISIBLE, Launcher.view(list, "wage_empty").getVisibility());
    }

    @Test
    public void userAssignsATaskThatShowsAtOnceAndOpensItsDetail() throws Exception {
        TaskListActivity list = app(main, "任务", TaskListActivity.class);
        frames(list); // the list shows, its tabs loaded
        Launcher.tap(Launcher.view(list, "action_add"));
        AddTaskActivity add = Launcher.next(list, AddTaskActivity.class);
        ((EditText) Launcher.view(add, "edit_task")).setText("准备季度汇报");
        // 张三 is put in charge: the task is one the user assigned
        click(add, "rl_head_user");
        SelectPersonActivity head = Launcher.next(add, SelectPersonActivity.class);
        // The arguments are a path of taps in the person picker, ending on 张三.
        PeopleJobsTest.pick(head, "研发部 >", "李四", "..", "总经办 >", "张三"); // the user, picked at first, makes way
        click(head, "btn_confirm");
        // Hands the picker's result back to the add screen, under the intent the picker was
        // started with.
        shadowOf(add).receiveResult(head.getIntent(), shadowOf(head).getResultCode(), shadowOf(head).getResultIntent());
        click(add, "icon_star");
        click(add, "rl_remind_time");
        ReminderTimeForWeekActivity remind = Launcher.next(add, ReminderTimeForWeekActivity.class);
        click(remind, "monday_layout");
        click(remind, "wednesday_layout");
        click(remind, "done");
        // The reminder result is delivered under a request intent built for
        // ReminderTimeForWeekActivity, so the add screen can match it.
        shadowOf(add).receiveResult(new Intent(add, ReminderTimeForWeekActivity.class), Activity.RESULT_OK,
                shadowOf(remind).getResultIntent());
        // Monday and Wednesday picked, with the time left at 09:00.
        assertEquals("每周一、周三 09:00", ((TextView) Launcher.view(add, "tv_remind_time")).getText().toString());
        click(add, "tv_finish");
        Launcher.waitUntil(add::isFinishing);
        // Passes the add screen's result on to the list, which is expected to switch to the 我分配的
        // tab.
        shadowOf(list).receiveResult(new Intent(list, AddTaskActivity.class), Activity.RESULT_OK, shadowOf(add).getResultIntent());

        // 我分配的 opens on the new task at once; a tap opens its detail
        frames(list);
        ViewPager tabs = (ViewPager) Launcher.view(list, "viewpager");
        assertEquals(TaskListActivity.TAB_CREATOR, tabs.getCurrentItem());
        // Reads the fragment at TAB_CREATOR from the pager's adapter, so its view can be searched
        // for the new task.
        View assigned = ((Fragment) tabs.getAdapter().instantiateItem(tabs, TaskListActivity.TAB_CREATOR)).getView();
        Launcher.waitUntil(() -> Launcher.texts(assigned).contains("准备季度汇报"));
        Launcher.tap(list, "准备季度汇报");
        TaskDetailActivity detail = Launcher.next(list, TaskDetailActivity.class);
        EditText content = (EditText) Launcher.view(detail, "contentEdit");
        Launcher.waitUntil(() -> "准备季度汇报".contentEquals(content.getText()));
        java.util.List<String> texts = Launcher.texts(detail.getWindow().getDecorView());
        // The star set on the add screen shows as ★ in the detail.
        assertTrue(texts.toString(), texts.contains("每周一、周三 09:00") && texts.contains("★"));
        click(detail, "checkbox");
        // Ticking the checkbox turns its text into ✓ once the change is applied.
        Launcher.waitUntil(() -> "✓".contentEquals(((TextView) Launcher.view(detail, "checkbox")).getText()));
    }

    @Test
    public void aTaskAddedAfterAQuietMinuteIsStoredUnderTheUser() throws Exception {
        Launcher.tab(main, "工作台");
        Launcher.waitUntil(() -> Launcher.texts(main.getWindow().getDecorView()).contains("任务"));
        // a minute without a server call (the connection's time of its last answer put back): the next call
        // goes out on a new connection
        java.lang.reflect.Field lastAct = ConnectHolder.class.getDeclaredField("lastAct_");
        lastAct.setAccessible(true);
        lastAct.setLong(ConnectHolder.get(), lastAct.getLong(ConnectHolder.get()) - 60_000);
        Launcher.tap(main, "任务");
        // The icon is tapped directly, since 工作台 is already showing, and CommonRedirectActivity
        // leads on to the list as in app.
        TaskListActivity list = Launcher.next(Launcher.next(main, CommonRedirectActivity.class), TaskListActivity.class);
        Launcher.tap(Launcher.view(list, "action_add"));
        AddTaskActivity add = Launcher.next(list, AddTaskActivity.class);
        ((EditText) Launcher.view(add, "edit_task")).setText("整理会议纪要");
        // Only a title is entered, and the task is saved with the 完成 button.
        Launcher.tap(add, "完成");
        Launcher.waitUntil(add::isFinishing);
        // Passing the add screen's result to the list makes it show tasks again, this time as
        // listed by the server.
        shadowOf(list).receiveResult(new Intent(list, AddTaskActivity.class), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // the server lists the user's tasks: the new one is among them
        ViewGroup tasks = (ViewGroup) Launcher.view(list, "task_list");
        Launcher.waitUntil(() -> Launcher.texts(tasks).contains("整理会议纪要"));
    }

    @Test
    public void userCommentsOnATaskTheyAssignedAndRemindsItsPeople() throws Exception {
        TaskListActivity list = app(main, "任务", TaskListActivity.class);
        Launcher.tap(list, "我分配的");
        frames(list);
        View tasks = Launcher.view(list, "viewpager");
        Launcher.waitUntil(() -> Launcher.texts(tasks).stream().anyMatch(t -> t.startsWith("整理季度报表")));
        // Taps the full row text of the first match, since a deadline follows the title in the
        // row.
        Launcher.tap(list, Launcher.texts(tasks).stream().filter(t -> t.startsWith("整理季度报表")).findFirst().get());
        TaskDetailActivity detail = Launcher.next(list, TaskDetailActivity.class);
        Launcher.waitUntil(() -> "整理季度报表".contentEquals(((EditText) Launcher.view(detail, "contentEdit")).getText()));
        // a task of the server's own data shows its people's names
        String creator = ((TextView) Launcher.view(detail, "txt_creator_prompt")).getText().toString();
        assertTrue(creator, creator.startsWith("李四 创建于 "));
        assertEquals("王五", ((TextView) Launcher.view(detail, "txt_members")).getText().toString());

        Launcher.tap(detail, "评论");
        AddCommentActivity composer = Launcher.next(detail, AddCommentActivity.class);
        ((EditText) Launcher.view(composer, "et_comment")).setText("请周五前交初稿");
        Launcher.tap(composer, "发送");
        // Hands the composer's result back to the detail screen, which then shows the new comment.
        shadowOf(detail).receiveResult(composer.getIntent(), shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        ListView comments = (ListView) Launcher.view(detail, "list_task_detail");
        // The detail list is expected to hold two rows once the comment is added; selecting row 1
        // brings the comment into view.
        Launcher.waitUntil(() -> comments.getCount() == 2);
        comments.setSelection(1); // scrolled down to the comments
        Launcher.waitUntil(() -> Launcher.texts(comments).contains("李四：请周五前交初稿"));
        Launcher.tap(detail, "提醒");
        Launcher.waitUntil(() -> "提醒已发送".equals(ShadowToast.getTextOfLatestToast()));

        // the person in charge is called and mailed with the phone's own dialer and mail app
        ShadowPackageManager apps = shadowOf(detail.getPackageManager());
        // Registers one dialer activity for ACTION_DIAL on tel: and one mail activity for
        // ACTION_SENDTO on mailto:, both in the DEFAULT category, so the package manager resolves
        // those intents to an activity.
        for (String[] app : new String[][]{{"dialer", Intent.ACTION_DIAL, "tel"}, {"mail", Intent.ACTION_SENDTO, "mailto"}}) {
            ComponentName component = new ComponentName("com.example." + app[0], "com.example." + app[0] + ".Main");
            apps.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(app[1]);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(app[2]);
            apps.addIntentFilterForActivity(component, filter);
        }
        Launcher.tap(detail, "电话");
        // getNextStartedActivity takes the started intents in order, so the dial intent is read
        // before the mail one.
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
        Launcher.tap(detail, "邮件");
        assertEquals("mailto:zhangsan@example.com", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** Taps a view once ButterKnife takes clicks again (after the main looper ran). */
    private static void click(Activity activity, String id) throws InterruptedException {
        // Runs the main looper first, so a view whose clicks are held back after an earlier click
        // takes this tap.
        Launcher.settle();
        Launcher.tap(Launcher.view(activity, id));
    }

    @Test
    public void receptionistChecksAVisitorInByCodeAndBooksAVisit() throws Exception {
        VisitorInputCodeActivity desk = app(main, "访客", VisitorInputCodeActivity.class);
        ((EditText) Launcher.view(desk, "code_et")).setText("zz99zz");
        Launcher.tap(desk, "签到");
        // A code the server does not know gives a toast, and no detail screen opens.
        Launcher.waitUntil(() -> "访客码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) Launcher.view(desk, "code_et")).setText("ab12cd");
        Launcher.tap(desk, "签到");
        VisitorDetailActivity checkedIn = Launcher.next(desk, VisitorDetailActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(checkedIn.getWindow().getDecorView()).contains("赵六"));
        assertTrue(Launcher.texts(checkedIn.getWindow().getDecorView()).contains("已到访"));

        Launcher.tap(desk, "访客预约");
        VisitorRegisterActivity register = Launcher.next(desk, VisitorRegisterActivity.class);
        ((EditText) Launcher.view(register, "name_et")).setText("钱七");
        ((EditText) Launcher.view(register, "phone_et")).setText("13900000077");
        // Waits until the visit address has loaded before the form is filled and submitted.
        Launcher.waitUntil(() -> ((TextView) Launcher.view(register, "tv_visit_address")).length() > 0);
        Launcher.tap(Launcher.view(register, "ll_visit_intent"));
        ListView purposes = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Picks the second row of the first ListView found in the purpose dialog.
        Launcher.tap(purposes.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a row takes the tap once the finger was down a moment
        Launcher.tap(Launcher.view(register, "bt_submit"));
        VisitorDetailActivity booked = Launcher.next(register, VisitorDetailActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(booked.getWindow().getDecorView()).contains("钱七"));
        java.util.List<String> texts = Launcher.texts(booked.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("面试") && texts.contains("一楼大厅") && texts.contains("待到访"));
        // The booking shows its visitor code, which is then typed into the desk screen to check
        // the visitor in.
        String code = ((TextView) Launcher.view(booked, "tv_code")).getText().toString();

        // the receptionist checks the booked visitor in with the code the booking gave
        ((EditText) Launcher.view(desk, "code_et")).setText(code);
        Launcher.tap(desk, "签到");
        VisitorDetailActivity arrived = Launcher.next(desk, VisitorDetailActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(arrived.getWindow().getDecorView()).contains("钱七"));
        assertTrue(Launcher.texts(arrived.getWindow().getDecorView()).contains("已到访"));
    }

    /**
     * Depth-first search that returns the first ListView in pre-order, or null when the tree has
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * EditTexts are collected in depth-first order, so index 0 is the first field in the layout.
     */
    private static EditText[] editTexts(Dialog dialog) {
        java.util.List<EditText> found = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found.toArray(new EditText[0]);
    }

    /**
     * An EditText is taken as found, and only ViewGroups are searched further.
     */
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
