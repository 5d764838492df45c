/*
 * Drives the program's chat, urgent-message, person-picker, forwarding and group screens under
 * Robolectric, with the client connection pointed through ConnectHolder at a local AaceServer
 * started on a free port for each test. One process plays both ends of a chat: login switches the
 * account by uid, so a message is sent while one uid is logged in and read back after switching to
 * the other. Answers arrive on other threads and UI work is posted to the main thread, so results
 * are awaited by polling helpers that sleep and drain the main looper. setUp and tearDown bracket
 * every test so that conversations, ButterKnife's click flag and the connection do not carry over.
 * The private helpers at the end wrap repeated navigation, sending and group setup.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManager;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.widget.BidaDialog;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat, urgent "Bida" messages and the picker of program A through the program's own classes, against the
 * AACE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Organisation id that login sets as the current org and that the picker test passes as its
     * org extra, so both refer to the same org.
     */
    private static final long ORG = 1001;
    /**
     * Created in setUp and closed in tearDown; tests also use it to inject chats, hold answers and
     * read a group's members on the server side.
     */
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        // ButterKnife takes one click per frame through a static flag: a test that ended within a frame leaves it down
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is not public, so it is opened by reflection; being static, it is set with a
        // null receiver.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        ServiceManager.getInstance().getConversationManager().clearAllMessage(); // no chats left from an earlier test
        // Port 0 lets the server take any free port, read back through getPort on the next line,
        // so tests never clash over a fixed port.
        server = AaceServer.start(0);
        // Must follow start, since it needs the port the server took; from here on the client
        // connects to this local server.
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
    }

    @After
    public void tearDown() {
        // The connection is shut before the server closes; the next setUp points the client at a
        // new server and port.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /**
     * Switches the signed-in account: records it in AccountManager with the uid also as its name
     * and a token of the form "tok-" + uid, sets ORG as current org, then logs the IM client in
     * with that same token and asserts return code 0. Example: login("100002") then a send, then
     * login("100001") to receive what was sent.
     */
    private static void login(String uid) {
        AccountManager.getInstance().firstHandleLogin(uid, uid, "", "tok-" + uid, "");
        AccountManager.getInstance().setCurrentOrgId(ORG);
        assertEquals(0, IMLoginClient.get().uidTokenLogin(uid, "tok-" + uid, "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    /**
     * Polls at most 200 times with 20 ms sleeps, about 4 s in all, draining the main looper after
     * each sleep so callbacks posted from other threads run. The condition is checked before each
     * sleep, so it returns at once when already true; the final assert fails with "timed out" if
     * it never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aMessageSentByOneAccountIsTheOneTheOtherReceives() throws Exception {
        // Sent while 100002 is logged in and addressed to 100001, so the message waits on the
        // server until 100001 logs in.
        login("100002");
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName("李四");
        message.setMessage("明天九点开会".getBytes(StandardCharsets.UTF_8));
        message.setExtdata(new byte[0]);
        // struct2String packs the ImMessage into the bytes that sendMsg carries, and 0 is the
        // success code; the fifth argument is false here, where the urgent test passes true.
        assertEquals(0, SingleChatClient.get().sendMsg("100001", 1, PackData.struct2String(message), false, false, ""));

        // 100001 comes online; the waiting message reaches it with its next call
        login("100001");
        // The wait follows the sync; the conversation is then looked up until it appears or about
        // 4 s pass.
        new ContactManager().doSync(false);
        waitFor(() -> ServiceManager.getInstance().getConversationManager().getConversation("100002") != null);
        ConversationImpl chat = (ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation("100002");
        assertEquals("明天九点开会", chat.getLastMessage().content);
        // One unread, because no chat screen for 100002 is open when the message arrives; the test
        // that opens the chat before syncing expects 0.
        assertEquals(1, chat.getUnreadCount());

        // the message tab lists it, and the store that the next start reads holds it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        // commitNow attaches the fragment synchronously, so tab.getView() is already non-null on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(com.belrebex.uban.R.id.message_tab_list);
        assertEquals(1, list.getCount());
        // getView with a null convertView makes the adapter build a fresh row, from which the
        // content text is read.
        assertEquals("明天九点开会", ((TextView) list.getAdapter().getView(0, null, list).findViewById(com.belrebex.uban.R.id.message_box_content)).getText().toString());
        // A newly constructed ConversationManager is used here in place of ServiceManager's shared
        // one.
        assertEquals("明天九点开会", ((ConversationImpl) new ConversationManager().getConversation("100002")).getLastMessage().content);
    }

    @Test
    public void thePickerStopsAtItsCountAndReturnsThePeoplePicked() throws Exception {
        login("100002");
        // Contacts are synced before the picker opens, so it has departments and people to list;
        // this test passes true where the others pass false.
        new ContactManager().doSync(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPersonActivity.class);
        intent.putExtra(SelectPersonActivity.EXTRA_ORG_ID, ORG);
        intent.putExtra(SelectPersonActivity.EXTRA_COUNT, 1);
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, intent).setup().get();
        // Steps ending in " >" open a department row, the others pick a person; each goes through
        // tapRow, which waits for the text to show before tapping.
        for (String step : new String[]{"研发部 >", "李四", "移动组 >", "赵六"}) {
            tapRow(picker, step);
        }
        assertEquals(1, picker.getSelected().size()); // 赵六 is one too many
        // Confirming with the single pick sets RESULT_OK, read through shadowOf since nothing
        // started the picker for a result.
        Launcher.tap(picker.findViewById(com.belrebex.uban.R.id.btn_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void anUrgentMessageWaitsForItsAlertWhichComesOnlyOnce() throws Exception {
        // bidaMap and the shown-state are static in AppCommonUtils, so they are cleared first and
        // hasShowBida below reflects only this test's message.
        AppCommonUtils.clearBida();
        login("100002");
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName("李四");
        message.setMessage("下班前交报告".getBytes(StandardCharsets.UTF_8));
        message.setExtdata(new byte[0]);
        // The only difference from the plain send in the first test is the fifth argument, true
        // here; the receiver's copy then comes out with isBida set.
        assertEquals(0, SingleChatClient.get().sendMsg("100001", 1, PackData.struct2String(message), false, true, ""));

        login("100001");
        new ContactManager().doSync(false);
        waitFor(AppCommonUtils::hasShowBida);
        // Takes the first entry of bidaMap; with the map cleared at the start, the only entry is
        // this message.
        MessageVo urgent = AppCommonUtils.bidaMap.values().iterator().next();
        assertTrue(urgent.isBida);

        // A plain Activity is enough as the dialog's context.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is 1, the same value later passed to showBida.
        BidaDialog dialog = new BidaDialog(main, urgent, 1);
        AtomicBoolean replied = new AtomicBoolean();
        dialog.setOnConfirmListener(new BidaDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                replied.set(true);
            }

            // Left empty: only the confirm path is checked.
            @Override
            public void onClose() {
            }
        });
        dialog.show();
        assertEquals("下班前交报告", ((TextView) dialog.findViewById(sansec.saas.R.id.content)).getText().toString());
        Launcher.settle();
        Launcher.tap(dialog.findViewById(com.belrebex.uban.R.id.confirm_tv));
        assertTrue(replied.get());

        // once shown, the same message is not alerted again
        AppCommonUtils.clearBida();
        // The map was just cleared, so a false from hasShowBida comes from showBida declining this
        // message, not from anything left over.
        AppCommonUtils.showBida(urgent, 1);
        assertFalse(AppCommonUtils.hasShowBida());

        // in the chat it has the urgent bubble; an urgent reply shows as unread, to be reminded by SMS
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", "100002").putExtra("name", "李四").putExtra("type", 1).putExtra("isBida", true);
        // The extra "isBida" true opens the chat in its urgent form, next to the cid, name and
        // type extras the other tests use.
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        ListView list = chat.findViewById(com.belrebex.uban.R.id.chat_list);
        int received = -1;
        // Scans the whole list and keeps the last index whose content matches; received stays -1
        // if none does.
        for (int i = 0; i < chat.mMessageList.size(); i++) {
            if ("下班前交报告".equals(chat.mMessageList.get(i).content)) {
                received = i;
            }
        }
        View row = chat.mChatAdapter.getView(received, null, list);
        assertEquals("下班前交报告", ((TextView) row.findViewById(com.belrebex.uban.R.id.bida_content)).getText().toString());
        // For the received message the unread label is hidden; for the sender's own reply below it
        // is shown.
        assertEquals(View.GONE, row.findViewById(com.belrebex.uban.R.id.new_unread).getVisibility());

        ((EditText) chat.findViewById(com.belrebex.uban.R.id.chat_input)).setText("马上交");
        // Launcher.tap finds the button by its text.
        Launcher.tap(chat, "发送");
        MessageVo reply = chat.mMessageList.get(chat.mMessageList.size() - 1);
        // reply is the last item the send added to mMessageList; status 0 is what the tests wait
        // for after a send before reading the row.
        waitFor(() -> reply.status == 0);
        row = chat.mChatAdapter.getView(chat.mMessageList.size() - 1, null, list);
        assertEquals("马上交", ((TextView) row.findViewById(com.belrebex.uban.R.id.bida_content)).getText().toString());
        assertTrue(((TextView) row.findViewById(com.belrebex.uban.R.id.new_unread)).getText().toString().endsWith("稍后将短信提醒"));

        // the receiver reads it: its acknowledgement names the id the server gave the reply, which then shows read
        assertTrue(reply.messageId > 0);
        // Switches to 100002 to send back, as sendMsg type 2, an AckMessage with status 2 for the
        // reply, then back to 100001 so the next sync delivers it.
        login("100002");
        AckMessage read = new AckMessage();
        read.setMsgId(reply.messageId);
        read.setStatus(2);
        assertEquals(0, SingleChatClient.get().sendMsg("100001", 2, PackData.struct2String(read), false, false, ""));
        login("100001");
        new ContactManager().doSync(false);
        // Polls the very MessageVo the open chat holds, so the acknowledgement has to update that
        // object in place.
        waitFor(() -> reply.unreadCount == 0);
        row = chat.mChatAdapter.getView(chat.mMessageList.size() - 1, null, list);
        // The expected label is the base module's readed string resource, so the assertion follows
        // its localised text.
        assertEquals(chat.getString(com.belrebex.base.R.string.readed), ((TextView) row.findViewById(com.belrebex.uban.R.id.new_unread)).getText().toString());
    }

    @Test
    public void aCloudDiskFileReceivedIsReadBackFromTheStoreWithItsFile() throws Exception {
        login("100002");
        ImMessage message = new ImMessage();
        // Type 37 with JSON extdata holding fileId, fileName and fileSize; the stored row has to
        // come back as a DiskMessageVo carrying fileId "f-9".
        message.setType(37);
        message.setUserName("李四");
        message.setMessage("季度报表.xlsx".getBytes(StandardCharsets.UTF_8));
        message.setExtdata("{\"fileId\":\"f-9\",\"fileName\":\"季度报表.xlsx\",\"fileSize\":2048}".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, SingleChatClient.get().sendMsg("100001", 1, PackData.struct2String(message), false, false, ""));

        login("100001");
        new ContactManager().doSync(false);
        waitFor(() -> ServiceManager.getInstance().getConversationManager().getConversation("100002") != null);
        // the chat as the next start reads it from this device's store: the file card comes with the message
        List<MessageVo> stored = DatabaseManager.getInstance().getSingleMessageManager().query("100002");
        assertEquals(1, stored.size());
        // The cast throws ClassCastException if the row was not read back as a DiskMessageVo.
        assertEquals("f-9", ((DiskMessageVo) stored.get(0)).disk.getFileId());
    }

    @Test
    public void theChatScreenShowsWhatArrivesAndSendsTheReply() throws Exception {
        login("100002");
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName("李四");
        message.setMessage("在吗".getBytes(StandardCharsets.UTF_8));
        message.setExtdata(new byte[0]);
        assertEquals(0, SingleChatClient.get().sendMsg("100001", 1, PackData.struct2String(message), false, false, ""));

        login("100001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", "100002").putExtra("name", "李四").putExtra("type", 1);
        // The chat is opened before the sync, so the message arrives into an open screen; in the
        // first test nothing is open and one message stays unread.
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        new ContactManager().doSync(false);
        // mMessageList is the open chat's own list, polled until the synced message lands in it.
        waitFor(() -> !chat.mMessageList.isEmpty());
        assertEquals("在吗", chat.mMessageList.get(0).content);
        // read while the chat is open: nothing stays unread
        assertEquals(0, ((ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation("100002")).getUnreadCount());

        ((EditText) chat.findViewById(com.belrebex.uban.R.id.chat_input)).setText("在，请讲");
        Launcher.tap(chat, "发送");
        MessageVo reply = chat.mMessageList.get(chat.mMessageList.size() - 1);
        waitFor(() -> reply.status == 0);

        // a long press selects the reply; deleting it (once confirmed) takes it off this device's chat
        ListView list = chat.findViewById(com.belrebex.uban.R.id.chat_list);
        // Calls the list's long-click listener directly with the reply's position, as a real long
        // press would reach it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, chat.mMessageList.indexOf(reply), 0);
        Launcher.settle();
        // Delete first asks for confirmation; the tap on the dialog's dialog_confirm is what
        // removes the reply.
        Launcher.tap(chat, "删除");
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.dialog_confirm));
        // Drains the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.mMessageList.contains(reply));
        // With the reply gone, the earlier received message is again the last one.
        assertEquals("在吗", chat.mMessageList.get(chat.mMessageList.size() - 1).content);

        // After switching to 100002 the deleted reply still arrives as its last message: the
        // delete only touched 100001's local chat.
        login("100002");
        new ContactManager().doSync(false);
        waitFor(() -> ServiceManager.getInstance().getConversationManager().getConversation("100001") != null
                && "在，请讲".equals(((ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation("100001")).getLastMessage().content));
    }

    /**
     * Builds an in-memory MessageVo for chat 100002 with only cid, type and content set; it is put
     * into the list directly, without passing through the server.
     */
    private static MessageVo message(int type, String content) {
        MessageVo vo = new MessageVo();
        vo.cid = "100002";
        vo.type = type;
        vo.content = content;
        return vo;
    }

    @Test
    public void selectedMessagesAreForwardedAsOneChatRecordButRedPacketsAreNot() throws Exception {
        login("100001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", "100002").putExtra("name", "李四").putExtra("type", 1);
        // No message is synced here; the three items are put into mMessageList by hand.
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        MessageVo text = message(1, "第一条");
        MessageVo voice = message(3, "[语音]");
        MessageVo packet = message(34, "红包");
        chat.mMessageList.add(text);
        chat.mMessageList.add(voice);
        chat.mMessageList.add(packet);

        // Selection mode is switched on for each round, since the first forward leaves the
        // selection empty, as asserted below.
        chat.setIsSelect(true);
        tapRow(chat, "第一条");
        tapRow(chat, "[语音]");
        Launcher.tap(chat, "转发");
        // two messages: one by one or merged; merged makes one chat record to send on
        ListView choice = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.dialog_list);
        // getChildAt(1) picks the second row of the dialog's list.
        Launcher.tap(choice.getChildAt(1));
        // Idles a second so the started activity is recorded before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent forward = shadowOf(chat).getNextStartedActivity();
        assertEquals(SelectChatActivity.class.getName(), forward.getComponent().getClassName());
        // The merged forward arrives as one ForwardMessageVo under the "forwardMessageVo" extra,
        // with type 31.
        assertEquals(31, ((ForwardMessageVo) forward.getSerializableExtra("forwardMessageVo")).getType());
        // Forwarding empties the adapter's selection.
        assertTrue(chat.mChatAdapter.getSelectList().isEmpty());

        chat.setIsSelect(true);
        tapRow(chat, "红包");
        Launcher.tap(chat, "转发");
        // With the type-34 message selected, a dialog carries the refusal text and no activity is
        // started, so getNextStartedActivity returns null.
        assertEquals("红包消息不支持转发", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.dialog_content)).getText().toString());
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void aForwardedMessageGoesToTheChatPickedFromTheList() throws Exception {
        login("100002");
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName("李四");
        message.setMessage("周报发我一份".getBytes(StandardCharsets.UTF_8));
        message.setExtdata(new byte[0]);
        assertEquals(0, SingleChatClient.get().sendMsg("100001", 1, PackData.struct2String(message), false, false, ""));
        // A short pause between the two sends so the second conversation is the later one, which
        // the list order below depends on.
        Thread.sleep(20);
        // As 100003, the same ImMessage object is reused with only name and text changed.
        login("100003");
        message.setUserName("王五");
        message.setMessage("下午开会".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, SingleChatClient.get().sendMsg("100001", 1, PackData.struct2String(message), false, false, ""));
        login("100001");
        new ContactManager().doSync(false);
        waitFor(() -> ServiceManager.getInstance().getConversationManager().getConversation("100002") != null
                && ServiceManager.getInstance().getConversationManager().getConversation("100003") != null);

        ForwardMessageVo vo = new ForwardMessageVo();
        // The forward carries type 1 and the text that should show up in the picked chat.
        vo.initExtra(1, "周报在附件里", "", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity is given a plain host; the Intent it starts is taken from the host's
        // shadow to build the real picker.
        SelectChatActivity.startActivity(host, vo);
        SelectChatActivity picker = Robolectric.buildActivity(SelectChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView chats = picker.findViewById(com.belrebex.uban.R.id.listview);
        // the chats are listed latest first
        assertEquals(2, chats.getCount());
        assertEquals("100003", ((ConversationImpl) chats.getItemAtPosition(0)).getCid());
        // Child 1 is 100002's chat, the older of the two.
        Launcher.tap(chats.getChildAt(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Picking a chat finishes the picker and starts ChatDetailActivity for it, whose Intent is
        // built next.
        assertTrue(picker.isFinishing());

        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        // The forwarded text is the last message of the opened chat and is sent from there.
        MessageVo sent = chat.mMessageList.get(chat.mMessageList.size() - 1);
        assertEquals("周报在附件里", sent.content);
        waitFor(() -> sent.status == 0);

        // Back as 100002, the forward has to arrive as the last message of its chat with 100001.
        login("100002");
        new ContactManager().doSync(false);
        waitFor(() -> ServiceManager.getInstance().getConversationManager().getConversation("100001") != null
                && "周报在附件里".equals(((ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation("100001")).getLastMessage().content));
    }

    /** Taps the text once shown and lets a second pass: a list takes a tap once the finger has been down a moment. */
    public static void tapRow(Activity activity, String text) throws Exception {
        // Waits until the text is among the window's texts, so rows that load late are there
        // before the tap.
        Launcher.waitUntil(() -> Launcher.texts(activity.getWindow().getDecorView()).contains(text));
        Launcher.tap(activity, text);
        // Idles a second after the tap so the list's delayed click runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the contacts tab, a department and a colleague in it: his details. */
    private static PersonDetailActivity colleague(MainActivity main, String dept, String name) throws Exception {
        Launcher.tap(main, "通讯录");
        tapRow(main, dept);
        // The department row opens OrgStructActivity; the colleague row in it opens
        // PersonDetailActivity.
        OrgStructActivity org = Launcher.next(main, OrgStructActivity.class);
        tapRow(org, name);
        return Launcher.next(org, PersonDetailActivity.class);
    }

    /** Types the text into the chat's input and taps 发送; the message once the server took it. */
    private static MessageVo say(ChatDetailActivity chat, String text) throws Exception {
        ((EditText) Launcher.view(chat, "chat_input")).setText(text);
        Launcher.tap(chat, "发送");
        MessageVo sent = chat.mMessageList.get(chat.mMessageList.size() - 1);
        // Waits for both status 0 and a server messageId, stricter than the inline sends that wait
        // on status alone.
        Launcher.waitUntil(() -> sent.status == 0 && sent.messageId > 0);
        return sent;
    }

    private static List<String> contents(ChatDetailActivity chat) {
        // Only the contents, in list order, so a whole conversation can be compared with
        // Arrays.asList.
        return chat.mMessageList.stream().map(vo -> vo.content).collect(Collectors.toList());
    }

    /**
     * Same packing as the inline sends above, for the calls that take the message as packed bytes.
     */
    private byte[] text(String name, String text) {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName(name);
        message.setMessage(text.getBytes(StandardCharsets.UTF_8));
        message.setExtdata(new byte[0]);
        return PackData.struct2String(message);
    }

    @Test
    public void twoUsersChatBackAndForthAndEachSeesTheWholeConversation() throws Exception {
        // Starts from the main screen logged in with the given phone number and password.
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        PersonDetailActivity detail = colleague(main, "总经办", "张三");
        Launcher.tap(detail, "发消息");
        ChatDetailActivity chat = Launcher.next(detail, ChatDetailActivity.class);
        say(chat, "在吗");
        // The server injects 100001's answer into the chat with 100002, as if typed on the other
        // phone.
        server.sendChat("100001", "100002", 1, text("张三", "在，什么事"), false); // from 张三's phone
        // Waits until the injected answer joins the sent message, two entries in all.
        Launcher.waitUntil(() -> contents(chat).size() == 2);
        say(chat, "下午三点开会");
        assertEquals(Arrays.asList("在吗", "在，什么事", "下午三点开会"), contents(chat));

        // closed and opened again, the chat holds the whole conversation in the order sent
        chat.finish();
        Launcher.tap(detail, "发消息");
        ChatDetailActivity again = Launcher.next(detail, ChatDetailActivity.class);
        assertEquals(Arrays.asList("在吗", "在，什么事", "下午三点开会"), contents(again));

        // 张三's phone comes online with nothing of the chat: 李四's messages reach it, in their order
        ServiceManager.getInstance().getConversationManager().clearAllMessage();
        login("100001");
        new ContactManager().doSync(false);
        waitFor(() -> ServiceManager.getInstance().getConversationManager().getConversation("100002") != null
                && "下午三点开会".equals(((ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation("100002")).getLastMessage().content));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", "100002").putExtra("name", "李四").putExtra("type", 1);
        // Only the two messages sent from 100002 are expected; the one injected as from 100001 is
        // not among what this side receives.
        assertEquals(Arrays.asList("在吗", "下午三点开会"), contents((ChatDetailActivity) Launcher.open(open)));
    }

    @Test
    public void aGroupMessageReachesEveryMember() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Launcher.tap(main, "通讯录");
        Launcher.tap(main, "群组");
        // the pager scrolls to the page as frames are drawn; none are drawn here, so each frame's step is taken
        ViewPager pager = (ViewPager) Launcher.view(main, "vhl_viewpager");
        // 60 steps of 16 ms, about one second of frames, each followed by computeScroll to move
        // the pager along.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        Launcher.tap(main, "创建群组");
        SelectPersonActivity picker = Launcher.next(main, SelectPersonActivity.class);
        for (String step : new String[]{"总经办 >", "张三", "..", "研发部 >", "移动组 >", "赵六"}) {
            // The ".." step leaves a department with onBackPressed instead of a tap, then settles.
            if (step.equals("..")) {
                picker.onBackPressed();
                Launcher.settle();
                continue;
            }
            tapRow(picker, step);
        }
        Launcher.tap(Launcher.view(picker, "btn_confirm"));
        CreateGroupActivity create = Launcher.next(picker, CreateGroupActivity.class);
        ((EditText) Launcher.view(create, "group_name")).setText("项目组");
        Launcher.tap(Launcher.view(create, "submit"));
        ChatDetailActivity chat = Launcher.next(create, ChatDetailActivity.class);
        say(chat, "大家好，明天碰个头");
        // mCid of the chat opened after creating is the group's id, used to look the group up on
        // each member.
        String group = chat.mCid;

        // each member, coming online, gets it in the group's chat, from 李四
        for (String member : new String[]{"100001", "100004"}) {
            ServiceManager.getInstance().getConversationManager().clearAllMessage();
            login(member);
            new ContactManager().doSync(false);
            waitFor(() -> ServiceManager.getInstance().getConversationManager().getConversation(group) != null);
            ConversationImpl got = (ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation(group);
            assertEquals("项目组", got.getName());
            assertEquals("大家好，明天碰个头", got.getLastMessage().content);
            // sendId names the creator 100002 as sender.
            assertEquals("100002", got.getLastMessage().sendId);
        }
    }

    @Test
    public void aMemberSeesTheMembersOfAGroupKnownFromItsMessage() throws Exception {
        // The group is made by 100002 through the client calls directly, not through the app's
        // screens.
        long group = groupFromLisisPhone();

        // on 张三's phone the group comes with the message: its members are the server's
        ChatDetailActivity chat = openProjectGroup(Launcher.toMainScreen(server, "13800000001", "Passw0rd1"));
        // chat_detail_right opens the members page of the group.
        Launcher.tap(Launcher.view(chat, "chat_detail_right"));
        GroupMemberActivity members = Launcher.next(chat, GroupMemberActivity.class);
        // The title carries the member count: 3 is the creator plus the two added.
        Launcher.waitUntil(() -> "群成员(3)".equals(((TextView) Launcher.view(members, "title")).getText().toString()));
        tapRow(members, "李四");
        Launcher.next(members, PersonDetailActivity.class);

        // taken out by 李四 (his phone's call), 张三 adds 陈七 in vain: a toast tells so
        assertEquals(0, IMLoginClient.get().uidTokenLogin("100002", "tok-100002", "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
        assertEquals(0, GroupChatClient.get().removeMember(group, 100001));
        assertEquals(0, IMLoginClient.get().uidTokenLogin("100001", "tok-100001", "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
        Launcher.tap(Launcher.view(members, "add"));
        SelectPersonActivity more = Launcher.next(members, SelectPersonActivity.class);
        PeopleJobsTest.pick(more, "研发部 >", "移动组 >", "陈七");
        Launcher.tap(Launcher.view(more, "btn_confirm"));
        PeopleJobsTest.returnResult(members, more);
        // The add is refused after the removal; the toast text is waited for, and the title keeps
        // the earlier count of 3.
        Launcher.waitUntil(() -> "出错了，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("群成员(3)", ((TextView) Launcher.view(members, "title")).getText().toString());

        // opened again, 群成员 no longer shows the old list with him in it
        members.onBackPressed();
        Launcher.tap(Launcher.view(chat, "chat_detail_right"));
        GroupMemberActivity again = Launcher.next(chat, GroupMemberActivity.class);
        // Polled, since the new count only shows once the reopened page's request is answered.
        Launcher.waitUntil(() -> "群成员(0)".equals(((TextView) Launcher.view(again, "title")).getText().toString()));
    }

    @Test
    public void leavingAGroupChatWaitsNotForASlowMembersAnswer() throws Exception {
        ChatDetailActivity chat = lisisGroupChat();
        // holdAnswers returns a latch; the server keeps the checkGroupMember answer until it is
        // counted down, after the leave is timed.
        CountDownLatch answer = server.holdAnswers("GroupChat", "checkGroupMember");
        // The thread snapshot is taken before the page opens, so waitForHeld accepts only a held
        // thread created by this request.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Launcher.tap(Launcher.view(chat, "chat_detail_right"));
        GroupMemberActivity members = Launcher.next(chat, GroupMemberActivity.class);
        // the server has the question and does not answer
        waitForHeld(before);
        leaveAtOnce(members, chat);
        // Released only after leaving was measured, so the slow answer comes after the chat is
        // gone.
        answer.countDown();
    }

    @Test
    public void leavingAGroupChatWaitsNotForASlowRemoval() throws Exception {
        ChatDetailActivity chat = lisisGroupChat();
        Launcher.tap(Launcher.view(chat, "chat_detail_right"));
        GroupMemberActivity members = Launcher.next(chat, GroupMemberActivity.class);
        Launcher.waitUntil(() -> "群成员(3)".equals(((TextView) Launcher.view(members, "title")).getText().toString()));

        // 李四, the creator, takes 赵六 out; the server has the question and does not answer
        CountDownLatch answer = server.holdAnswers("GroupChat", "removeMember");
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ArrayList<View> zhao = new ArrayList<>();
        // findViewsWithText finds the member row by its text for the long press.
        members.getWindow().getDecorView().findViewsWithText(zhao, "赵六", View.FIND_VIEWS_WITH_TEXT);
        PeopleJobsTest.longPress(zhao.get(0));
        // Confirming sends the removal, whose answer the server holds.
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.dialog_confirm));
        waitForHeld(before);
        leaveAtOnce(members, chat);
        answer.countDown();
    }

    @Test
    public void anAnswerForTheMembersPageAfterItClosedLeavesTheChatGoingOn() throws Exception {
        long group = groupFromLisisPhone();

        // on 张三's phone the members page of the group is left (back) before the slow server answers
        ChatDetailActivity chat = openProjectGroup(Launcher.toMainScreen(server, "13800000001", "Passw0rd1"));
        // The hold is set before the page opens, so that page's first request is the one held.
        CountDownLatch release = server.holdAnswers("GroupChat", "checkGroupMember");
        Launcher.tap(Launcher.view(chat, "chat_detail_right"));
        Intent opened = shadowOf(chat).getNextStartedActivity();
        // Built from the started Intent through a controller, so its lifecycle can be driven by
        // hand below.
        ActivityController<GroupMemberActivity> members = Robolectric.buildActivity(GroupMemberActivity.class, opened).setup();
        Launcher.tap(Launcher.view(members.get(), "back"));
        assertTrue(members.get().isFinishing());
        members.pause().stop().destroy(); // as Android does with a finished page
        release.countDown();
        // The group's memberCount reaching 3 shows the late answer was still applied to the group
        // manager after the page was destroyed.
        Launcher.waitUntil(() -> ServiceManager.getInstance().getGroupManager().getGroup(group).memberCount == 3);
        Launcher.settle();

        // the chat goes on
        say(chat, "收到");
        // The chat shows the group's first message, then the new one, in order.
        assertEquals(Arrays.asList("大家好", "收到"), contents(chat));
    }

    @Test
    public void aCallCancelledWithItsClosedPageHoldsUpNoOtherPagesAnswer() throws Exception {
        long group = groupFromLisisPhone();

        // on 张三's phone 陈七 is added to the group and the members page left (back) before the slow server answers
        ChatDetailActivity chat = openProjectGroup(Launcher.toMainScreen(server, "13800000001", "Passw0rd1"));
        Launcher.tap(Launcher.view(chat, "chat_detail_right"));
        GroupMemberActivity members = Launcher.next(chat, GroupMemberActivity.class);
        // Holds the addMembers answer that returning the pick sets off.
        CountDownLatch release = server.holdAnswers("GroupChat", "addMembers");
        Launcher.tap(Launcher.view(members, "add"));
        SelectPersonActivity more = Launcher.next(members, SelectPersonActivity.class);
        PeopleJobsTest.pick(more, "研发部 >", "移动组 >", "陈七");
        Launcher.tap(Launcher.view(more, "btn_confirm"));
        // Snapshot taken just before returning the pick, which sends the add request.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        PeopleJobsTest.returnResult(members, more);
        waitForHeld(before);
        Launcher.tap(Launcher.view(members, "back"));
        new Instrumentation().callActivityOnDestroy(members); // its call is cancelled
        release.countDown();
        // On the server itself the group ends up with 4 members once released.
        Launcher.waitUntil(() -> server.groupMembers(group).size() == 4);

        // 群成员 opened again gets its answer at once, not after the cancelled call's 10 s
        long start = System.currentTimeMillis();
        Launcher.tap(Launcher.view(chat, "chat_detail_right"));
        GroupMemberActivity again = Launcher.next(chat, GroupMemberActivity.class);
        Launcher.waitUntil(() -> "群成员(4)".equals(((TextView) Launcher.view(again, "title")).getText().toString()));
        assertTrue(System.currentTimeMillis() - start < 3000);
    }

    /** 李四 logs in and makes the group 项目组 of him, 张三 and 赵六: its chat, opened from 消息. */
    private ChatDetailActivity lisisGroupChat() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        // createConversation with 100001 and 100004 makes the group from the app side;
        // blockingFirst waits for its first result.
        ServiceManager.getInstance().getConversationManager().createConversation(
                Arrays.asList(new UserVo(100001, "张三"), new UserVo(100004, "赵六")), "项目组", 0, 0).blockingFirst();
        return openProjectGroup(main);
    }

    /** Until the stand-in holds a question asked after {@code before} was taken (its thread {@code aace-held}). */
    private static void waitForHeld(Set<Thread> before) throws Exception {
        // Scans every live thread for one named aace-held that is not in the snapshot.
        Launcher.waitUntil(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "aace-held".equals(t.getName()) && !before.contains(t)));
    }

    /** Back from the members page, back from the chat: the chat closes at once. */
    private static void leaveAtOnce(GroupMemberActivity members, ChatDetailActivity chat) {
        members.onBackPressed();
        chat.onBackPressed();
        // Times only the chat's destroy: under 2 s means it did not wait on the held answer.
        long start = System.currentTimeMillis();
        new Instrumentation().callActivityOnDestroy(chat);
        assertTrue(System.currentTimeMillis() - start < 2000);
    }

    /** From the main screen, 消息 → the group 项目组: its chat. */
    private static ChatDetailActivity openProjectGroup(MainActivity main) throws Exception {
        // Opens the message tab, taps the group's row and returns the chat it starts.
        Launcher.tap(main, "消息");
        tapRow(main, "项目组");
        return Launcher.next(main, ChatDetailActivity.class);
    }

    /** 李四's phone makes a group of him, 张三 and 赵六 and writes 大家好 to it; the group's id. */
    private long groupFromLisisPhone() throws Exception {
        // Only the IM client logs in as 100002; AccountManager is not touched.
        assertEquals(0, IMLoginClient.get().uidTokenLogin("100002", "tok-100002", "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
        MutableLong group = new MutableLong();
        // createGroup writes the new group's id into the MutableLong.
        assertEquals(0, GroupChatClient.get().createGroup("项目组", 0, 0, new ArrayList<>(Arrays.asList(100001L, 100004L)), group));
        AtomicBoolean sent = new AtomicBoolean();
        // The send reports through process; sent becomes true only for return 0, which waitFor
        // polls.
        GroupChatClient.get().async_sendMsg(group.get(), 1, text("李四", "大家好"), new SendMsgCallback() {
            @Override
            protected void process(int ret) {
                sent.set(ret == 0);
            }
        });
        waitFor(sent::get);
        // Drops 100002's connection before returning, so the caller's next login starts from no
        // connection.
        ConnectHolder.get().shutdownConnect();
        return group.get();
    }
}
