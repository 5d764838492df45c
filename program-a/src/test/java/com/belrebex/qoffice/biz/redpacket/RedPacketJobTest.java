/*
 * Runs two flows after a login against a locally started AaceServer: a red packet sent and then
 * opened, and a bonus sent to picked people. Each test reaches the main screen through Launcher,
 * opens the web page from AdminJobsTest.webPage and calls its bridge functions by name with a JSON
 * argument. The test hands each child screen's result back to the screen that started it with
 * receiveResult. setUp starts a fresh server for each test, and tearDown closes the client
 * connection before it closes the server.
 */
package com.belrebex.qoffice.biz.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.admin.AdminJobsTest;
import com.belrebex.qoffice.biz.bonus.presenter.SendBonusActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatJobsTest;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenPacketDialog;
import com.belrebex.qoffice.common.ServiceManager;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start: a web page sends a red packet to a colleague (the chat opens after it), and the
 * user opens the red packet a colleague sent him from his records, against the AACE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest {
    /**
     * Started anew for each test in setUp and closed in tearDown, so no server data carries from
     * one test to the next.
     */
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
    }

    @After
    public void tearDown() {
        // ConnectHolder.get() is shared by all tests, so its connection is shut down first and the
        // next test does not reuse a connection to a closed server.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    @Test
    public void aRedPacketIsSentAndOneReceivedIsOpened() throws Exception {
        // Logs in as the user of phone 13800000002 and returns once the main screen is up.
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        CommonWebViewActivity page = AdminJobsTest.webPage(main);

        // The JSON names the receiver (uid 100001, 张三) and the wish; the page answers by starting
        // the send screen.
        AdminJobsTest.call(page, "opensingleredpacket", "{\"uid\":\"100001\",\"name\":\"张三\",\"desc\":\"辛苦了\"}");
        // getNextStartedActivity removes the intent from the queue, so it is kept in start and
        // used again to route the send screen's result back.
        Intent start = shadowOf(page).getNextStartedActivity();
        SendSinglePacketActivity send = (SendSinglePacketActivity) Launcher.open(start);
        // The receiver line is built from the name in the JSON: "张三" shows as "发给 张三".
        assertEquals("发给 张三", ((TextView) Launcher.view(send, "packet_receiver")).getText().toString());
        ((EditText) Launcher.view(send, "packet_amount")).setText("6.66");
        // The total follows the typed amount: typing 6.66 shows "6.66元".
        assertEquals("6.66元", ((TextView) Launcher.view(send, "packet_total")).getText().toString());
        Launcher.tap(Launcher.view(send, "packet_send"));
        // The send screen finishes once the send is done, which is when its result is ready to
        // read.
        Launcher.waitUntil(send::isFinishing);
        // The result goes back under the same start intent, so the page matches it to its own
        // request.
        shadowOf(page).receiveResult(start, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        // Lets pending work end, so the new record is stored before it is read.
        Launcher.settle();
        // blockingFirst takes the first list the records call emits; its first entry carries the
        // wish "辛苦了" as its title.
        assertEquals("辛苦了", ServiceManager.getInstance().getRedPacketManager().getPacketRecords(1).blockingFirst().get(0).title);
        // the chat it opens has the sender's own red-packet bubble, and the message tab its preview
        ChatDetailActivity chat = Launcher.next(page, ChatDetailActivity.class);
        ListView messages = (ListView) Launcher.view(chat, "chat_list");
        // The bubble shows the wish, and "红包" marks it as a red packet.
        Launcher.waitUntil(() -> Launcher.texts(messages).contains("辛苦了"));
        assertTrue(Launcher.texts(messages).contains("红包"));
        Launcher.tap(main, "消息");
        ListView chats = (ListView) Launcher.view(main, "message_tab_list");
        // Row 0 of the message tab is the chat with 张三, its preview being the wish prefixed with
        // "[红包]".
        assertTrue(Launcher.texts(chats.getAdapter().getView(0, null, chats)).containsAll(Arrays.asList("张三", "[红包]辛苦了")));

        // 张三's red packet, not opened yet, in the records: opened in its dialog, then its details
        AdminJobsTest.call(page, "openotherpage", "{\"type\":100}");
        // The bridge call with type 100 opens the records screen.
        PacketRecordsActivity records = Launcher.next(page, PacketRecordsActivity.class);
        ListView list = (ListView) Launcher.view(records, "packet_records");
        // The list fills only after the server answers, so the test waits for exactly one record.
        Launcher.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(Launcher.texts(list.getAdapter().getView(0, null, list)).containsAll(Arrays.asList("张三的红包", "未领取")));
        Launcher.tap(list.getChildAt(0));
        // The dialog appears only once the tap has been handled, so the test waits for it.
        Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenPacketDialog);
        OpenPacketDialog dialog = (OpenPacketDialog) ShadowDialog.getLatestDialog();
        assertEquals("恭喜发财，大吉大利", ((TextView) dialog.findViewById(com.belrebex.uban.R.id.title)).getText().toString());
        Launcher.tap(dialog.findViewById(com.belrebex.uban.R.id.open));
        // Tapping open leads from the records screen to the details of that packet.
        PacketDetailActivity detail = Launcher.next(records, PacketDetailActivity.class);
        // The amount received, 8.88元, comes from the server, so the test waits for it to show.
        Launcher.waitUntil(() -> "8.88元".equals(((TextView) Launcher.view(detail, "packet_mine")).getText().toString()));
        assertEquals("已领取1/1个，共8.88元", ((TextView) Launcher.view(detail, "packet_summary")).getText().toString());

        // opened once: the same packet cannot be opened again
        assertEquals(2, ServiceManager.getInstance().getRedPacketManager().checkRedPacket("7001").blockingFirst().getCheckStatus());
    }

    @Test
    public void aBonusIsSentToChosenReceivers() throws Exception {
        // Logs in as another user, 13800000001, who starts the bonus.
        MainActivity main = Launcher.toMainScreen(server, "13800000001", "Passw0rd1");
        CommonWebViewActivity page = AdminJobsTest.webPage(main);
        // The JSON sets 50 for each person and 100 in total, with no departments chosen
        // beforehand.
        AdminJobsTest.call(page, "launchbonus", "{\"single\":50,\"total\":100,\"trafficId\":7001,\"departments\":[]}");
        SendBonusActivity bonus = Launcher.next(page, SendBonusActivity.class);
        Launcher.tap(bonus, "发放对象");
        SelectPersonActivity picker = Launcher.next(bonus, SelectPersonActivity.class);
        // Each step taps a row: two enter departments (研发部, then 移动组) and two pick people (李四,
        // 赵六); two people at 50 each make the total of 100.
        for (String step : new String[]{"研发部 >", "李四", "移动组 >", "赵六"}) {
            ChatJobsTest.tapRow(picker, step);
        }
        Launcher.tap(Launcher.view(picker, "btn_confirm"));
        // A new intent naming the picker class is passed in place of the one the bonus screen
        // started.
        shadowOf(bonus).receiveResult(new Intent(bonus, SelectPersonActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // getText returns a CharSequence, so contentEquals compares its characters with "100".
        Launcher.waitUntil(() -> "100".contentEquals(((TextView) Launcher.view(bonus, "tv_total_bonus_amount")).getText()));
        Launcher.tap(bonus, "发红包");
        // The success panel is shown only after the send has gone through.
        Launcher.waitUntil(() -> Launcher.view(bonus, "ll_success").isShown());
        assertEquals("100", ((TextView) Launcher.view(bonus, "tv_bonus_amount")).getText().toString());
    }
}
