/*
 * Drives the agenda end to end under Robolectric against a stub server started for each test: each
 * test logs in, walks the screens by tapping labelled views and checks what the saved items show
 * in lists and detail screens. Robolectric does not hand a closed screen's result to the screen
 * that started it, so the helpers pass results back with receiveResult and then call
 * Launcher.settle. The private helpers share one pattern: find a text view by its exact text in
 * the view tree, tap it, then take the next started activity of the wanted class through
 * Launcher.next. The static URL_FILE is changed only inside the attachment test and restored after
 * it.
 */
package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.RoomTaskVisitorWageJobTest;
import com.belrebex.qoffice.biz.admin.AdminJobsTest;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.main.OutsideActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.belrebex.qoffice.biz.workbench.main.MeetingListFragment;
import com.belrebex.qoffice.biz.workbench.main.NoticeListFragment;
import com.belrebex.qoffice.biz.workbench.main.RemindListFragment;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.qoffice.biz.workbench.meetremind.CommonSearchActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.ForceRemindActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetHistoryListActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetMembersStatusActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.CreateOrEditMemoActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.RemindFrequencyActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agenda, from the launcher: the user opens it (app 2020430), switches its views, creates a
 * matter, a meeting, a weekly memo, a notice and a calendar event with their own text, finds each in its
 * list and opens its detail; comments on the meeting, sees its members' answers, reminds them at
 * once and opens the past meetings; a web page opens the agenda on its own screen (openworkbench).
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaJobTest {

    /**
     * Stub server of the running test, assigned at the start of each test and closed in tearDown.
     */
    private AaceServer server;

    /**
     * Runs after each test, pass or fail, so the next test logs in on a new server and a closed
     * connection.
     */
    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    @Test
    public void agendaCreatesAndShowsEachKindOfItem() throws Exception {
        server = Launcher.startServer();
        // Logs in with the stub's test account and returns the main screen, which later serves the
        // start-screen entries and the web page.
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");

        // A matter, from the "note" entry of the start screen.
        AppCommonUtils.startNative(main, "note", "", "", null, 0);
        // The "note" native entry opens the matter editor; save waits until the editor finishes,
        // so the matter exists before the agenda loads its lists.
        CreateOrEditNewRemindActivity matter = Launcher.next(main, CreateOrEditNewRemindActivity.class);
        save(matter, "content_et", "提交季度报销单");

        // Opens the agenda app by its label through the helper shared with
        // RoomTaskVisitorWageJobTest.
        ScheduleActivity agenda = RoomTaskVisitorWageJobTest.app(main, "日程", ScheduleActivity.class);
        TextView switchType = (TextView) Launcher.view(agenda, "tv_switch_type");
        // Cycles through all four views and ends on the day view, so the switch's label is checked
        // after every pick and the agenda is left in a known view.
        for (String view : new String[]{"周视图", "月视图", "助理视图", "日视图"}) {
            switchTo(switchType, view);
            assertEquals(view, switchType.getText().toString());
        }
        // The check only needs a text view reading "<" somewhere in the WorkbenchFragment page
        // after the views have been switched.
        assertTrue(Launcher.texts(page(agenda, WorkbenchFragment.class)).contains("<"));

        // The add-menu entry decides the editor type; open returns whatever activity started, so
        // it is cast here and checked with instanceof for the memo below.
        CreateOrEditMeetActivity meeting = (CreateOrEditMeetActivity) open(agenda, "会议");
        pick(meeting, "添加成员", "张三");
        save(meeting, "content_et", "项目周例会");
        finish(agenda, meeting);
        // The memo is started without a result: the agenda hears of it as a changed schedule.
        Activity memo = open(agenda, "提醒");
        assertTrue(memo instanceof CreateOrEditMemoActivity);
        Launcher.tap(memo, "重复");
        RemindFrequencyActivity frequency = Launcher.next(memo, RemindFrequencyActivity.class);
        Launcher.tap(frequency, "每周");
        // The frequency screen's result reaches the memo editor only through this receiveResult
        // call; settle then runs before the memo is saved with the weekly choice.
        shadowOf(memo).receiveResult(frequency.getIntent(), shadowOf(frequency).getResultCode(), shadowOf(frequency).getResultIntent());
        Launcher.settle();
        save(memo, "content_et", "给客户回电话");
        CreateOrEditTeamRemindActivity notice = (CreateOrEditTeamRemindActivity) open(agenda, "通知");
        pick(notice, "添加成员", "张三");
        save(notice, "content_et", "周五下午大扫除");
        finish(agenda, notice);
        // The calendar event goes through create, which also asserts that the 日程 entry opened
        // CreateOrEditCalendarActivity.
        create(agenda, "日程", CreateOrEditCalendarActivity.class, "content_et", "季度复盘");

        tab(agenda, "会议");
        // openFrom waits, scrolling if needed, for the meeting's first row, then for its text on
        // the detail screen.
        Activity detail = openFrom(page(agenda, MeetingListFragment.class), "项目周例会", MeetRemindDetailActivity.class);
        // The creator comments on the meeting, sees who was invited and reminds them at once.
        Launcher.tap(detail, "评论");
        AddCommentActivity composer = Launcher.next(detail, AddCommentActivity.class);
        ((EditText) Launcher.view(composer, "et_comment")).setText("记得带上周报");
        Launcher.tap(composer, "发送");
        // The comment screen's result is handed to the detail by hand; the wait then holds until
        // the new comment text appears there.
        shadowOf(detail).receiveResult(composer.getIntent(), shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        Launcher.waitUntil(() -> Launcher.texts(detail.getWindow().getDecorView()).contains("记得带上周报"));
        Launcher.tap(detail, "参会人");
        Activity status = Launcher.next(detail, MeetMembersStatusActivity.class);
        // The single invited member shows as "未读 1" on the status screen.
        assertTrue(Launcher.texts(status.getWindow().getDecorView()).contains("未读 1"));
        Launcher.tap(detail, "立即提醒");
        ForceRemindActivity remind = Launcher.next(detail, ForceRemindActivity.class);
        pick(remind, "接收人", "张三");
        save(remind, "content_et", "会议十分钟后开始");
        // History is opened from the agenda itself, after the remind screen has saved and
        // finished.
        Launcher.tap(agenda, "查看历史会议");
        Activity history = Launcher.next(agenda, MeetHistoryListActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(history.getWindow().getDecorView()).contains("查看上个月的会议"));
        tab(agenda, "提醒");
        View reminds = page(agenda, RemindListFragment.class);
        Activity today = openFrom(reminds, "给客户回电话", MemoDetailActivity.class);
        // The memo repeats every week: the next week's row opens it on that day.
        tapItem(row(reminds, "给客户回电话", 2));
        // The second row's detail is another MemoDetailActivity started from the agenda; its alert
        // time must differ from the first row's, so each row opens its own occurrence.
        Activity nextWeek = Launcher.next(agenda, MemoDetailActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(nextWeek.getWindow().getDecorView()).contains("给客户回电话"));
        assertNotEquals(text(today, "alert_time_tv"), text(nextWeek, "alert_time_tv"));
        // The matter saved from the start screen appears in the same reminder list and opens
        // NewRemindDetailActivity.
        openFrom(page(agenda, RemindListFragment.class), "提交季度报销单", NewRemindDetailActivity.class);
        tab(agenda, "通知");
        openFrom(page(agenda, NoticeListFragment.class), "周五下午大扫除", TeamRemindDetailActivity.class);
        tab(agenda, "日程");
        // The calendar event is looked up in the assistant view, so the view is switched before
        // opening it.
        switchTo(switchType, "助理视图");
        openFrom(page(agenda, WorkbenchFragment.class), "季度复盘", CalendarDetailActivity.class);

        // A web page of the program opens the agenda on its own screen, which its back button closes.
        Launcher.tap(main, "首页");
        // webPage and call are helpers shared with AdminJobsTest; call sends "openworkbench" with
        // an empty argument to the web page.
        CommonWebViewActivity web = AdminJobsTest.webPage(main);
        AdminJobsTest.call(web, "openworkbench", "");
        // OutsideActivity hosts its own WorkbenchFragment, so page and openFrom work on it as they
        // do on the agenda.
        OutsideActivity outside = Launcher.next(web, OutsideActivity.class);
        switchTo(Launcher.view(outside, "tv_switch_type"), "助理视图");
        openFrom(page(outside, WorkbenchFragment.class), "季度复盘", CalendarDetailActivity.class);
        Launcher.tap(Launcher.view(outside, "back"));
        assertTrue(outside.isFinishing());
    }

    @Test
    public void aMeetingWithAnAttachmentAndARecorderIsCreatedAndItsMembersRemindedAtOnce() throws Exception {
        server = Launcher.startServer();
        // URL_FILE is a shared static: its value is kept and pointed at the stub's disk for this
        // test only, and the finally block puts it back even when an assertion fails.
        String urlFile = Constants.URL_FILE;
        Constants.URL_FILE = server.diskUrl();
        try {
            MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
            Launcher.tap(main, "工作台");
            Launcher.waitUntil(() -> Launcher.texts(main.getWindow().getDecorView()).contains("日程"));
            Launcher.tap(main, "日程");
            // The workbench's 日程 tile goes through CommonRedirectActivity before the agenda
            // starts.
            ScheduleActivity agenda = Launcher.next(Launcher.next(main, CommonRedirectActivity.class), ScheduleActivity.class);
            CreateOrEditMeetActivity meeting = (CreateOrEditMeetActivity) open(agenda, "会议");
            ((EditText) Launcher.view(meeting, "content_et")).setText("产品评审会");
            pick(meeting, "添加成员", "张三");
            // The same colleague is picked as member and as recorder; the saved meeting is checked
            // for both below.
            pick(meeting, "记录人", "张三");

            // a file of the phone, picked in the phone's file picker, is attached
            ShadowPackageManager apps = shadowOf(meeting.getPackageManager());
            // A picker activity is registered with Robolectric's package manager, with a filter
            // for ACTION_GET_CONTENT on openable data of any type, so that the picker intent can
            // resolve.
            ComponentName files = new ComponentName("com.example.files", "com.example.files.Picker");
            apps.addActivityIfNotPresent(files);
            IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_OPENABLE);
            filter.addDataType("*/*");
            apps.addIntentFilterForActivity(files, filter);
            Launcher.tap(meeting, "添加附件");
            DiskUploadSelectActivity select = Launcher.next(meeting, DiskUploadSelectActivity.class);
            // The file is written to the app's cache directory so the URI handed back points at
            // real content to upload.
            File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "评审要点.txt");
            Files.write(picked.toPath(), "接口与排期".getBytes(StandardCharsets.UTF_8));
            // The select screen's own picker request is answered with RESULT_OK and the file's
            // URI; the select screen's result is then handed on to the meeting editor.
            shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            shadowOf(meeting).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
            List<String> form = Launcher.texts(meeting.getWindow().getDecorView());
            // The form's texts are printed on failure; both the attachment name and the picked
            // colleague must show.
            assertTrue(form.toString(), form.contains("评审要点.txt") && form.contains("张三"));
            Launcher.tap(meeting, "发送");
            // The send is complete only when the editor finishes; finish then hands its RESULT_OK
            // to the agenda.
            Launcher.waitUntil(meeting::isFinishing);
            finish(agenda, meeting);
            // The new meeting's id comes from the editor's result intent, 0 if absent, and its
            // detail is fetched back through the team schedule manager, waiting for the first
            // emission.
            MeetInviteVo saved = ServiceManager.getInstance().getTeamScheduleManager()
                    .getDetail(shadowOf(meeting).getResultIntent().getLongExtra("id", 0), MeetInviteVo.class).blockingFirst();
            // The stored attachment text starts with a label, the file name and then a URL, so the
            // prefix check ties it to the uploaded file; the assertion message shows the full
            // string.
            assertTrue(saved.getAttachments().get(0), saved.getAttachments().get(0).startsWith("附件：评审要点.txt http"));
            assertEquals("张三", saved.getRecorders().get(0).getName());

            // the creator opens it from its day's agenda (it starts at the next whole hour: after 23:00, the next
            // day's) and reminds 张三 at once with the offered text
            View day = page(agenda, WorkbenchFragment.class);
            // The day page's range text is compared with the meeting's begin day formatted by
            // TimeUtils; on a mismatch the page moves one day forward.
            if (!TimeUtils.formatToDay(saved.getBeginTime()).equals(((TextView) day.findViewById(com.belrebex.uban.R.id.wb_range_tv)).getText().toString())) {
                Launcher.tap(day.findViewById(com.belrebex.uban.R.id.wb_next_tv));
            }
            // The first row with the meeting's title on the day page opens its detail.
            Launcher.tap(row(day, "产品评审会", 1));
            MeetRemindDetailActivity detail = Launcher.next(agenda, MeetRemindDetailActivity.class);
            Launcher.waitUntil(() -> Launcher.texts(detail.getWindow().getDecorView()).contains("立即提醒"));
            Launcher.tap(detail, "立即提醒");
            ForceRemindActivity remind = Launcher.next(detail, ForceRemindActivity.class);
            // The remind screen opens with the offered text already in its field.
            assertEquals("会议马上开始，请准时参加", ((EditText) Launcher.view(remind, "content_et")).getText().toString());
            pick(remind, "接收人", "张三");
            Launcher.tap(remind, "发送");
            Launcher.waitUntil(remind::isFinishing);
            // The latest toast confirms the send after the remind screen finishes.
            assertEquals("已发送提醒", ShadowToast.getTextOfLatestToast());

            // the detail shows the recorder, and the attachment's row opens its file, downloaded on request
            List<String> lines = Launcher.texts(detail.getWindow().getDecorView());
            // In tree order the recorder's name is the text right after the "记录人" label.
            assertEquals(lines.toString(), "张三", lines.get(lines.indexOf("记录人") + 1));
            // The attachment row is found by its file name anywhere in the detail's view tree.
            Launcher.tap(find(detail.getWindow().getDecorView(), "评审要点.txt"));
            DownloadFileActivity file = Launcher.next(detail, DownloadFileActivity.class);
            Launcher.tap(file, "下载");
            // The file is ready once the download screen's container holds a ReaderFragment.
            Launcher.waitUntil(() -> file.getSupportFragmentManager().findFragmentById(com.belrebex.uban.R.id.fl_container) instanceof ReaderFragment);
        } finally {
            Constants.URL_FILE = urlFile;
        }
    }

    /** Taps the row with this label, ticks the colleague in the picker it opens and confirms. */
    private static void pick(Activity screen, String label, String name) throws Exception {
        Launcher.tap(screen, label);
        CommonSearchActivity picker = Launcher.next(screen, CommonSearchActivity.class);
        tapItem(find(picker.getWindow().getDecorView(), name));
        Launcher.tap(picker, "确定");
        // The picker's result is handed to the screen that opened it, and settle runs before the
        // caller reads the form.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Launcher.settle();
    }

    /** Taps a row of a list, which takes the tap once the finger has been down a moment. */
    private static void tapItem(View row) throws Exception {
        Launcher.tap(row);
        // Advances the paused main looper by 300 ms, so tasks posted with up to that delay run
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Taps the tab with this title; its page slides in. */
    private static void tab(ScheduleActivity agenda, String title) throws Exception {
        Launcher.tap(agenda, title);
        // The shared helper lets the agenda draw frames so the page that slid in is laid out
        // before it is read.
        RoomTaskVisitorWageJobTest.frames(agenda);
    }

    /** Taps the view switch and picks a view in the menu it opens. */
    private static void switchTo(View switchType, String view) throws Exception {
        Launcher.tap(switchType);
        // The view menu is a popup window, so it is searched through the application's latest
        // popup rather than the agenda's own window.
        tapItem(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), view));
    }

    /** Opens the add menu of the agenda and picks this entry. */
    private static Activity open(ScheduleActivity agenda, String entry) throws Exception {
        Launcher.tap(Launcher.view(agenda, "fab_add"));
        // The add menu is a dialog, so its entry is found in the latest dialog's window.
        tapItem(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry));
        // Returns any activity started next, whatever its class; callers cast or check it.
        return Launcher.next(agenda, Activity.class);
    }

    /**
     * Opens an add-menu entry, asserts that it started the expected screen type, saves the text
     * into the given field and hands the result back to the agenda.
     */
    private static void create(ScheduleActivity agenda, String entry, Class<? extends Activity> screen, String field, String text) throws Exception {
        Activity create = open(agenda, entry);
        assertTrue(screen.isInstance(create));
        save(create, field, text);
        finish(agenda, create);
    }

    /** Types the text and taps the save button. */
    private static void save(Activity create, String field, String text) throws Exception {
        ((EditText) Launcher.view(create, field)).setText(text);
        // right_tv is the save button in every editor this test fills in.
        Launcher.tap(Launcher.view(create, "right_tv"));
        // Waits for the editor to finish, which is when its result is ready.
        Launcher.waitUntil(create::isFinishing);
    }

    /** Hands the create screen's result back to the agenda, as Android does when it closes. */
    private static void finish(ScheduleActivity agenda, Activity create) throws Exception {
        Intent started = create.getIntent();
        // The result code is checked before delivery, so a failed save shows up at its own screen
        // rather than later as a missing row.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // Delivered against the intent that started the editor, so the agenda receives the result
        // for its own request.
        shadowOf(agenda).receiveResult(started, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        Launcher.settle();
    }

    /**
     * Returns the view of the first fragment of this class in the activity's fragment manager, or
     * fails the test with the page's class name.
     */
    private static View page(FragmentActivity agenda, Class<? extends Fragment> page) {
        for (Fragment f : agenda.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Waits for the row with this text in the list and opens its detail, which shows the text. */
    private static Activity openFrom(View page, String text, Class<? extends Activity> detail) throws Exception {
        tapItem(row(page, text, 1));
        // The page's context is the hosting activity, either the agenda or the outside screen, and
        // the detail is started from it.
        Activity screen = Launcher.next((Activity) page.getContext(), detail);
        Launcher.waitUntil(() -> Launcher.texts(screen.getWindow().getDecorView()).contains(text));
        return screen;
    }

    /** Scrolls the page's list until the n-th row with this text shows, and returns it. */
    private static View row(View page, String text, int n) throws Exception {
        // Every list page searched here keeps its rows in the wb_recycler_view list.
        RecyclerView list = page.findViewById(com.belrebex.uban.R.id.wb_recycler_view);
        // Each check that finds fewer than n matches scrolls the list down half its height and
        // tries again; n counts from 1.
        Launcher.waitUntil(() -> {
            if (all(page, text).size() >= n) {
                return true;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
        // Matches are in tree order, so with n of 2 the second matching row is returned.
        return all(page, text).get(n - 1);
    }

    private static String text(Activity screen, String id) {
        return ((TextView) Launcher.view(screen, id)).getText().toString();
    }

    private static View find(View root, String text) {
        List<View> found = all(root, text);
        // Returns null when nothing matches.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The text views showing this text, in the order of the tree. */
    private static List<View> all(View root, String text) {
        List<View> found = new ArrayList<>();
        // Matches the whole text exactly, compared as character sequences so styled text counts
        // too; a view that only contains the text does not match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            // Children are walked depth first in index order, which gives the tree order that row
            // and find rely on.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }
}
