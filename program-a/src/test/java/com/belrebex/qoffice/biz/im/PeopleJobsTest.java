/*
 * Robolectric tests that drive the app's real screens, from login to contacts, groups,
 * notifications, announcements, the work circle and red packets. Every test logs in through
 * Launcher.toMainScreen with a phone number and password. It then taps views by text or resource
 * id name, and follows each screen started by the last with Launcher.next. Results from screens
 * started for one are handed back by hand with returnResult, child to parent, in the order the
 * screens finish. Some tests use the server to inject incoming chats or to check its records, such
 * as group members and acknowledgements. The static helpers are shared with ChatJobsTest's tapRow
 * for use elsewhere in the package.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.qoffice.biz.circle.CircleMessageActivity;
import com.belrebex.qoffice.biz.circle.RelationMembersActivity;
import com.belrebex.qoffice.biz.circle.ui.detail.CircleDetailActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.redpacket.PacketDetailActivity;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenPacketDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.circle.ui.publish.PublishWCActivity;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.uban.Constants;
import com.galsania.stubs.aace.CodeHttpServer;
import com.belrebex.qoffice.biz.announcement.AnnouncePreviewActivity;
import com.belrebex.qoffice.biz.announcement.AnnounceSettingActivity;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.qoffice.biz.announcement.WriteAnnounceActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.PublicPhoneSearchManager;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.push.MiPushReceiver;
import com.belrebex.qoffice.widget.BidaDialog;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
    }

    @After
    public void tearDown() {
        // The client connection is shut before the server closes, as in setUp's pairing, so each
        // test starts with a fresh server.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /**
     * Builds each adapter row anew, with no recycled view, and returns the first position whose
     * texts hold the text, or -1. The result is an adapter position, so callers subtract
     * getFirstVisiblePosition to reach the child view.
     */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (Launcher.texts(v).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens a colleague's details from the contacts tab: the department, then the member. */
    static PersonDetailActivity colleague(MainActivity main, String dept, String name) throws Exception {
        Launcher.tap(main, "通讯录");
        ChatJobsTest.tapRow(main, dept);
        // Each Launcher.next takes the screen started by the one before it, so these taps must
        // follow the screens in the order the app opens them.
        OrgStructActivity org = Launcher.next(main, OrgStructActivity.class);
        ChatJobsTest.tapRow(org, name);
        return Launcher.next(org, PersonDetailActivity.class);
    }

    /** Opens the contacts tab's page with this title. */
    static View contactsPage(MainActivity main, String title) throws Exception {
        Launcher.tap(main, "通讯录");
        Launcher.tap(main, title);
        ViewPager pager = (ViewPager) Launcher.view(main, "vhl_viewpager");
        for (int frame = 0; frame < 60; frame++) { // the pager scrolls to the page frame by frame
            // Sixty 16 ms steps advance about 960 ms of main-looper time, and computeScroll moves
            // the pager's scroller one step each time until the chosen page is reached.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // getPageTitle returns a CharSequence, so contentEquals compares its characters rather
            // than calling equals.
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) {
                return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            }
        }
        // Fails the test when no page carries the title.
        throw new AssertionError("no page " + title);
    }

    /** Ticks the people in the picker, walking into their departments and back. */
    public static void pick(SelectPersonActivity picker, String... path) throws Exception {
        ListView list = (ListView) Launcher.view(picker, "listview");
        for (String step : path) {
            // ".." presses back to leave the current department level; settle lets the list redraw
            // before the next row is tapped.
            if (step.equals("..")) {
                picker.onBackPressed();
                Launcher.settle();
                continue;
            }
            // Other steps tap the row with that exact text, which either opens a department or
            // ticks a person.
            ChatJobsTest.tapRow(picker, step);
        }
    }

    @Test
    public void aGroupIsCreatedFromTheContactsTabAndItsMembersManaged() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        RecyclerView groups = (RecyclerView) contactsPage(main, "群组");
        Launcher.tap(groups.findViewHolderForAdapterPosition(0).itemView); // "发起群聊"
        SelectPersonActivity picker = Launcher.next(main, SelectPersonActivity.class);
        // Enters one department and ticks a person, steps back out, then goes down two levels to
        // tick a second person. With the creator this makes the three members checked below.
        pick(picker, "总经办 >", "张三", "..", "研发部 >", "移动组 >", "赵六");
        Launcher.tap(Launcher.view(picker, "btn_confirm"));

        CreateGroupActivity create = Launcher.next(picker, CreateGroupActivity.class);
        // Three members means the creator plus the two people picked.
        assertEquals("全部成员(3)", ((TextView) Launcher.view(create, "group_all_layout")).getText().toString());
        ((EditText) Launcher.view(create, "group_name")).setText("项目组");
        Launcher.tap(Launcher.view(create, "submit"));
        ChatDetailActivity chat = Launcher.next(create, ChatDetailActivity.class);
        assertEquals("项目组", ((TextView) Launcher.view(chat, "title")).getText().toString());

        Launcher.tap(Launcher.view(chat, "chat_detail_right"));
        GroupMemberActivity members = Launcher.next(chat, GroupMemberActivity.class);
        assertEquals("群成员(3)", ((TextView) Launcher.view(members, "title")).getText().toString());
        Launcher.settle();
        Launcher.tap(Launcher.view(members, "add"));
        SelectPersonActivity more = Launcher.next(members, SelectPersonActivity.class);
        pick(more, "研发部 >", "移动组 >", "陈七");
        Launcher.tap(Launcher.view(more, "btn_confirm"));
        // The picker's result goes back to the members screen by hand before the title can change
        // to four.
        returnResult(members, more);
        Launcher.waitUntil(() -> "群成员(4)".equals(((TextView) Launcher.view(members, "title")).getText().toString()));
        // The chat's mCid holds the group id as text.
        long group = Long.parseLong(chat.mCid);
        // the server passes the group's messages to whom it holds as members
        assertEquals(Arrays.asList("100002", "100001", "100004", "100007"), server.groupMembers(group));

        // the creator takes a member out with a long press
        ListView list = (ListView) Launcher.view(members, "listView");
        // Adapter position minus the first visible position gives the child view, which holds only
        // while the row is on screen.
        View zhao = list.getChildAt(row(list, "赵六") - list.getFirstVisiblePosition());
        longPress(zhao.findViewById(R.id.member_row));
        // Confirms removal in the dialog that the long press opened.
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.dialog_confirm));
        Launcher.waitUntil(() -> "群成员(3)".equals(((TextView) Launcher.view(members, "title")).getText().toString()));
        assertEquals(-1, row(list, "赵六"));
        // The removed member is gone from the server's list and the others keep their order.
        assertEquals(Arrays.asList("100002", "100001", "100007"), server.groupMembers(group));
    }

    /** Holds a finger on the middle of the view past the long-press time, then lifts it. */
    static void longPress(View target) throws Exception {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Window coordinates are used because the events are sent to the root view, which routes
        // them down to the target.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idles the main looper 100 ms past the long-press timeout so the long-press callback
        // fires before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The lift keeps the press's down time so the two events form one gesture.
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Launcher.settle();
    }

    /** A text message from one user to another, sent through the stand-in as its sender's app would. */
    private long message(String from, String to, String name, String text, boolean urgent) {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName(name);
        // The text travels as its UTF-8 bytes with empty extra data, and struct2String packs the
        // whole message for sendChat.
        message.setMessage(text.getBytes(StandardCharsets.UTF_8));
        message.setExtdata(new byte[0]);
        // Returns the id the server gives the chat, which a test can later look up with
        // chatAcknowledged.
        return server.sendChat(from, to, 1, PackData.struct2String(message), urgent);
    }

    @Test
    public void aMessageWhileAwayIsNotifiedAndTheNotificationOpensIt() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The main screen is paused and stopped before the message is sent, so the app is in the
        // background when the chat arrives and a system notification is expected instead.
        instrumentation.callActivityOnPause(main); // the user leaves the app
        instrumentation.callActivityOnStop(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        message("100001", "100002", "张三", "下午三点评审", false);

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, titled with the sender's name and showing the
        // message text.
        Launcher.waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("张三", shadowOf(shown).getContentTitle().toString());
        assertEquals("下午三点评审", shadowOf(shown).getContentText().toString());

        // a tap opens the main screen with the message box, and there the chat
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        // Replays the notification's saved intent the way a stopped activity gets it back: the new
        // intent first, then restart, start and resume.
        instrumentation.callActivityOnNewIntent(main, tapped);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        Launcher.settle();
        // The replayed intent is expected to open the message box from the main screen, where the
        // sender's row leads to the chat.
        MessageBoxBaasActivity box = Launcher.next(main, MessageBoxBaasActivity.class);
        ChatJobsTest.tapRow(box, "张三");
        ChatDetailActivity chat = Launcher.next(box, ChatDetailActivity.class);
        // The newest message sits at the end of mMessageList.
        assertEquals("下午三点评审", chat.mMessageList.get(chat.mMessageList.size() - 1).content);

        // a tapped vendor push takes the same way in
        new MiPushReceiver().onNotificationMessageClicked(main, new MiPushMessage("{\"type\":1,\"from\":\"100001\",\"name\":\"张三\"}"));
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(MainActivity.LAUNCH_TYPE_CHAT, routed.getIntExtra(MainActivity.KEY_LAUNCH, 0));
        assertEquals("100001", routed.getStringExtra("cid"));
    }

    @Test
    public void anUrgentMessageAlertsOnTheMainScreenUntilAcknowledged() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        // urgent is true here, and the returned id is kept so that the sender's acknowledgement
        // can be checked on the server.
        long id = message("100001", "100002", "张三", "速到会议室", true);
        // Waits until the urgent-message dialog is both the latest dialog and showing, without
        // leaving the main screen.
        Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BidaDialog && ShadowDialog.getLatestDialog().isShowing());
        BidaDialog alert = (BidaDialog) ShadowDialog.getLatestDialog();
        assertEquals("速到会议室", ((TextView) alert.findViewById(sansec.saas.R.id.content)).getText().toString());
        assertEquals("张三", ((TextView) alert.findViewById(sansec.saas.R.id.title)).getText().toString());

        // a reply acknowledges it to the sender and opens the chat
        Launcher.tap(alert.findViewById(R.id.confirm_tv));
        // The confirm tap must both record an acknowledgement for this chat on the server and
        // close the dialog.
        Launcher.waitUntil(() -> server.chatAcknowledged(id));
        assertTrue(!alert.isShowing());
        ChatDetailActivity chat = Launcher.next(main, ChatDetailActivity.class);
        assertEquals("张三", ((TextView) Launcher.view(chat, "title")).getText().toString());
    }

    /** A web page of the app, opened from the main screen, calls the native bridge's action with the data; returns the page. */
    static Activity webCall(MainActivity main, String action, String data) throws Exception {
        Intent page = new Intent(main, CommonWebViewActivity.class).putExtra("url", "https://www.example.org/app.html");
        // The page loads from a fixed https address; only the native call that follows matters to
        // callers.
        Activity web = Launcher.open(page);
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "native://" + action + "?callback=cb&data=" + URLEncoder.encode(data, "UTF-8"));
        Launcher.settle();
        return web;
    }

    /**
     * Depth-first search that returns the root itself when it matches, otherwise the first match
     * among its children in order, or null when none match.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The result the screen set goes back to the screen that started it for one. */
    static void returnResult(Activity from, Activity to) {
        // An intent naming the finished screen's class is passed as the request, together with the
        // result code and data that screen set, as read from its shadow.
        shadowOf(from).receiveResult(new Intent(from, to.getClass()), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void anAdminWritesPreviewsAndPublishesAnAnnouncement() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000001", "Passw0rd1");
        Launcher.tap(main, "公告");
        // The announcements tile opens CommonRedirectActivity first, which then opens the
        // announcement list.
        AnnouncementActivity list = Launcher.next(Launcher.next(main, CommonRedirectActivity.class), AnnouncementActivity.class);
        Launcher.tap(Launcher.view(list, "next_step"));
        WriteAnnounceActivity write = Launcher.next(list, WriteAnnounceActivity.class);
        ((EditText) Launcher.view(write, "title_et")).setText("季度总结");
        ((EditText) Launcher.view(write, "content_et")).setText("周五下午提交季度总结。");
        Launcher.tap(Launcher.view(write, "next_step"));
        AnnounceSettingActivity setting = Launcher.next(write, AnnounceSettingActivity.class);

        Launcher.tap(Launcher.view(setting, "announce_preview"));
        AnnouncePreviewActivity preview = Launcher.next(setting, AnnouncePreviewActivity.class);
        assertEquals("季度总结", ((TextView) Launcher.view(preview, "title")).getText().toString());
        assertEquals("周五下午提交季度总结。", ((TextView) Launcher.view(preview, "content")).getText().toString());
        assertEquals("示例科技有限公司", ((TextView) Launcher.view(preview, "company_name")).getText().toString());
        Launcher.tap(Launcher.view(preview, "back"));
        // Back on the preview finishes it and leaves the settings screen in place for the submit.
        assertTrue(preview.isFinishing());

        Launcher.settle();
        Launcher.tap(Launcher.view(setting, "ib_submit"));
        // The settings screen finishes once the server accepts the announcement.
        Launcher.waitUntil(setting::isFinishing);
        // Results go back up the chain one screen at a time, settings to writing and then writing
        // to list, so the list reloads.
        returnResult(write, setting);
        returnResult(list, write);
        RecyclerView rows = (RecyclerView) Launcher.view(list, "list");
        // Two rows are expected once the new announcement is added to the list.
        Launcher.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // A fresh holder is bound for position 0 so its texts can be read whether or not the row
        // is laid out.
        RecyclerView.ViewHolder first = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(first, 0);
        assertTrue(Launcher.texts(first.itemView).contains("季度总结"));
    }

    /** The texts of every row of a list, each row bound afresh. */
    static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Fresh holders cover rows that are not laid out yet, unlike holderWith, which looks
            // only at attached children; the texts of all rows are joined in order.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            texts.addAll(Launcher.texts(holder.itemView));
        }
        return texts;
    }

    @Test
    public void theWorkCircleIsReadAndAPostWithAPictureAndAPlacePublished() throws Exception {
        // The file server runs alongside the AACE server. URL_FILE is a shared static, so it is
        // pointed at this server and restored in finally, together with closing the server, even
        // when the test fails.
        CodeHttpServer files = CodeHttpServer.start(server, 0);
        String fileUrl = Constants.URL_FILE;
        Constants.URL_FILE = files.baseUrl();
        try {
            MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
            Launcher.tap(main, "工作圈");
            WorkCircleActivity circle = Launcher.next(Launcher.next(main, CommonRedirectActivity.class), WorkCircleActivity.class);
            RecyclerView feeds = (RecyclerView) Launcher.view(circle, "rv_list");
            // Waits for a post that the server already holds, proving the circle loaded before
            // anything is published.
            Launcher.waitUntil(() -> rowTexts(feeds).contains("新版本发布了"));
            assertTrue(rowTexts(feeds).containsAll(Arrays.asList("张三", "张三：辛苦了"))); // who liked it, a comment in its reply row

            Launcher.tap(Launcher.view(circle, "add_circle"));
            PublishWCActivity publish = Launcher.next(circle, PublishWCActivity.class);
            ((EditText) Launcher.view(publish, "content_et")).setText("团建照片");

            // a picture from the system's picker
            RecyclerView pictures = (RecyclerView) Launcher.view(publish, "pic_recycler_view");
            // Position 0 of the picture grid is the add tile.
            Launcher.tap(pictures.findViewHolderForAdapterPosition(0).itemView); // "+"
            // Registers an app that answers GET_CONTENT, so the selector's picker intent resolves
            // to something.
            Launcher.installApp("com.android.documentsui", new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE));
            MultiPictureSelectorActivity selector = Launcher.next(publish, MultiPictureSelectorActivity.class);
            // The intent that the selector started for a result is captured so the same intent can
            // be answered below.
            Intent pick = shadowOf(selector).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            Uri photo = Uri.parse("content://media/external/images/media/7");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            // A 40 x 30 PNG is registered under the content URI, so reading the URI yields real
            // image bytes.
            shadowOf(selector.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
            // The selector gets the picked URI with RESULT_OK, then its own result goes back to
            // the publish screen.
            shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
            returnResult(publish, selector);
            Launcher.waitUntil(() -> pictures.getAdapter().getItemCount() == 2); // the picture and "+"

            // the place where the device is
            Launcher.tap(Launcher.view(publish, "address_layout"));
            PositionSendActivity place = Launcher.next(publish, PositionSendActivity.class);
            EventLocation here = new EventLocation(112.355, 28.554, 20f, "益阳市");
            here.formattedAddress = "湖南省益阳市赫山区康富路";
            here.POIName = "市民中心";
            // Posted on the default EventBus, where PositionSendActivity is expected to pick it up
            // as the current place.
            EventBus.getDefault().post(here); // as the location service reports it
            Launcher.settle();
            Launcher.tap(Launcher.view(place, "right_tv"));
            returnResult(publish, place);
            // The publish screen shows the place's POI name and not its full address.
            assertEquals("市民中心", ((TextView) Launcher.view(publish, "address_tv")).getText().toString());

            Launcher.settle();
            Launcher.tap(Launcher.view(publish, "right_tv"));
            Launcher.waitUntil(publish::isFinishing);
            // The post is sent, the publish screen finishes, and its result goes back to the
            // circle, which must then list the text and the place.
            returnResult(circle, publish);
            Launcher.waitUntil(() -> rowTexts(feeds).contains("团建照片"));
            assertTrue(rowTexts(feeds).contains("市民中心"));
        } finally {
            Constants.URL_FILE = fileUrl;
            files.close();
        }
    }

    @Test
    public void aColleaguesDetailsCallTextChatAndUrge() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        PersonDetailActivity detail = colleague(main, "总经办", "张三");
        View page = detail.getWindow().getDecorView();
        assertTrue(Launcher.texts(page).containsAll(Arrays.asList("张三", "13800000001", "总经办", "总经理")));

        // the mobile row: its call and text icons open the dialer and the messages app on the number
        Launcher.installApp("com.android.dialer", new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
        Launcher.installApp("com.android.messaging", new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")));
        Launcher.tap(page.findViewById(R.id.img_mobile));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        Launcher.tap(page.findViewById(R.id.img_msn));
        assertEquals("smsto:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());

        // a chat, then an urgent message, each sent to the server
        chatAndSend(detail, "chat_btn", "在吗", false);
        chatAndSend(detail, "bida_layout", "速回电话", true);
    }

    private static void chatAndSend(Activity detail, String button, String text, boolean urgent) throws Exception {
        Launcher.settle();
        Launcher.tap(Launcher.view(detail, button));
        ChatDetailActivity chat = Launcher.next(detail, ChatDetailActivity.class);
        assertEquals("张三", ((TextView) Launcher.view(chat, "title")).getText().toString());
        ((EditText) Launcher.view(chat, "chat_input")).setText(text);
        Launcher.tap(chat, "发送");
        MessageVo sent = chat.mMessageList.get(chat.mMessageList.size() - 1);
        // A status of 0 together with a positive message id is taken here as the server having
        // accepted the message.
        Launcher.waitUntil(() -> sent.status == 0 && sent.messageId > 0);
        assertEquals(text, sent.content);
        // isBida must match the button that opened the chat, and finishing the chat returns to the
        // detail page for the next send.
        assertEquals(urgent, sent.isBida);
        chat.finish();
    }

    /** The shown row of the list whose texts hold the text. */
    private static RecyclerView.ViewHolder holderWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (Launcher.texts(holder.itemView).contains(text)) {
                return holder;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aPostForChosenColleaguesListsThemFromItsRelationIcon() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Launcher.tap(main, "工作圈");
        WorkCircleActivity circle = Launcher.next(Launcher.next(main, CommonRedirectActivity.class), WorkCircleActivity.class);
        RecyclerView feeds = (RecyclerView) Launcher.view(circle, "rv_list");
        Launcher.waitUntil(() -> rowTexts(feeds).contains("新版本发布了"));
        Launcher.tap(Launcher.view(circle, "add_circle"));
        PublishWCActivity publish = Launcher.next(circle, PublishWCActivity.class);
        ((EditText) Launcher.view(publish, "content_et")).setText("周会纪要");
        Launcher.tap(Launcher.view(publish, "ll_scan_list")); // who can see it
        SelectPersonActivity picker = Launcher.next(publish, SelectPersonActivity.class);
        // Picks one colleague as the only person allowed to see the post.
        pick(picker, "总经办 >", "张三");
        Launcher.tap(Launcher.view(picker, "btn_confirm"));
        returnResult(publish, picker);
        Launcher.settle();
        Launcher.tap(Launcher.view(publish, "right_tv"));
        Launcher.waitUntil(publish::isFinishing);
        returnResult(circle, publish);
        Launcher.waitUntil(() -> rowTexts(feeds).contains("周会纪要"));

        // the author's post has its relation icon, which lists the colleagues it is shown to
        View relation = holderWith(feeds, "周会纪要").itemView.findViewById(R.id.fi_relation);
        // The relation icon is expected to be visible on the author's own post.
        assertEquals(View.VISIBLE, relation.getVisibility());
        Launcher.tap(relation);
        RelationMembersActivity members = Launcher.next(circle, RelationMembersActivity.class);
        ListView list = (ListView) Launcher.view(members, "listview");
        // The members list must hold exactly one row, the colleague picked above.
        Launcher.waitUntil(() -> list.getAdapter().getCount() == 1 && row(list, "张三") == 0);
        ChatJobsTest.tapRow(members, "张三");
        Launcher.next(members, PersonDetailActivity.class);
    }

    @Test
    public void theContactsTabListsPublicServicePhonesAndTags() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        ListView services = (ListView) contactsPage(main, "公共服务电话").findViewById(R.id.listview);
        Launcher.waitUntil(() -> services.getAdapter().getCount() == 2);
        // The first row shows the service name and its count of 2 lines.
        assertTrue(Launcher.texts(services.getAdapter().getView(0, null, services)).containsAll(Arrays.asList("政务服务", "2")));
        ChatJobsTest.tapRow(main, "政务服务");
        // Tapping a service opens a list dialog of its lines, each shown as a name, two spaces and
        // the number.
        ListDialog lines = (ListDialog) ShadowDialog.getLatestDialog();
        ListView lineList = lines.findViewById(R.id.dialog_list);
        assertEquals(0, row(lineList, "市民服务热线  12345"));
        // the synced lines are what the global search finds
        assertEquals("12345", new PublicPhoneSearchManager().searchServicePhoneItems("市民", 10).get(0).publicItemVO.phone);
        // CALL_PHONE and READ_PHONE_STATE are granted and a dialer for ACTION_CALL is registered,
        // so the tap can place the call as an intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Launcher.installApp("com.android.dialer", new Intent(Intent.ACTION_CALL, Uri.parse("tel:")));
        Launcher.tap(lineList.getChildAt(0));
        // One second of main-looper time lets the call intent start before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("tel:12345", shadowOf(main).getNextStartedActivity().getDataString());

        RecyclerView tags = (RecyclerView) contactsPage(main, "标签");
        // The tags page must show the tag's name and its member count.
        Launcher.waitUntil(() -> rowTexts(tags).containsAll(Arrays.asList("项目骨干", "2")));
    }

    @Test
    public void aRedPacketInTheChatOpensFromItsBubble() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        // 张三's red packet 7001 reaches the chat as the red-packet service sends it: its card in a message of type 34
        ImMessage packet = new ImMessage();
        // Type 34 carries a red-packet card; the card's JSON holds the packet id, the title and a
        // type.
        packet.setType(34);
        packet.setUserName("张三");
        packet.setMessage("{\"packetId\":\"7001\",\"title\":\"恭喜发财，大吉大利\",\"type\":1}".getBytes(StandardCharsets.UTF_8));
        packet.setExtdata(new byte[0]);
        server.sendChat("100001", "100002", 1, PackData.struct2String(packet), false);

        PersonDetailActivity detail = colleague(main, "总经办", "张三");
        Launcher.settle();
        Launcher.tap(Launcher.view(detail, "chat_btn"));
        ChatDetailActivity chat = Launcher.next(detail, ChatDetailActivity.class);
        ListView messages = (ListView) Launcher.view(chat, "chat_list");
        Launcher.waitUntil(() -> row(messages, "恭喜发财，大吉大利") >= 0);
        // The adapter position found by row becomes a child index by subtracting the first visible
        // position.
        View bubble = messages.getChildAt(row(messages, "恭喜发财，大吉大利") - messages.getFirstVisiblePosition());
        assertTrue(Launcher.texts(bubble).contains("红包"));
        Launcher.tap(bubble.findViewById(R.id.chat_redpacket_layout));
        // Tapping the bubble opens OpenPacketDialog, and its open button leads to the packet
        // detail page.
        Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenPacketDialog);
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.open));
        PacketDetailActivity opened = Launcher.next(chat, PacketDetailActivity.class);
        // Waits for the amount this user received to be shown on the packet detail page.
        Launcher.waitUntil(() -> "8.88元".equals(((TextView) Launcher.view(opened, "packet_mine")).getText().toString()));
    }

    @Test
    public void aSubDepartmentShowsItsPathFromTheSyncedContacts() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Launcher.tap(main, "通讯录");
        ChatJobsTest.tapRow(main, "研发部");
        OrgStructActivity dept = Launcher.next(main, OrgStructActivity.class);
        ChatJobsTest.tapRow(dept, "移动组");
        OrgStructActivity sub = Launcher.next(dept, OrgStructActivity.class);
        // settle lets the sub-department page fill its navigation bar before it is read.
        Launcher.settle();
        // the parents come from the departments the sync stored in the local database
        assertTrue(Launcher.texts(Launcher.view(sub, "departmentNavigation")).containsAll(Arrays.asList("研发部 > ", "移动组")));
    }

    @Test
    public void aPostIsCommentedOnFromItsDetailPage() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Launcher.tap(main, "工作圈");
        WorkCircleActivity circle = Launcher.next(Launcher.next(main, CommonRedirectActivity.class), WorkCircleActivity.class);
        // 张三 liked and commented on 李四's post: the circle's new messages lead to it
        ChatJobsTest.tapRow(circle, "2条新消息");
        CircleMessageActivity news = Launcher.next(circle, CircleMessageActivity.class);
        // The new-messages list shows each comment as the commenter's name, a colon and the text.
        ChatJobsTest.tapRow(news, "张三: 辛苦了");
        CircleDetailActivity detail = Launcher.next(news, CircleDetailActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(detail.getWindow().getDecorView()).contains("新版本发布了"));
        Launcher.tap(Launcher.view(detail, "fi_comment"));
        ((EditText) Launcher.view(detail, "et_comment")).setText("谢谢大家");
        Launcher.tap(detail, "发送");
        Launcher.waitUntil(() -> Launcher.texts(detail.getWindow().getDecorView()).toString().contains("谢谢大家"));
        // After the comment is sent, the bottom input area is expected to be hidden again.
        assertTrue(!Launcher.view(detail, "bottomContainer").isShown());
    }
}
