package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.widget.ListView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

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
        // Launcher.tab looks for "tab_contact", the layout's id is tab_contacts
        Launcher.view(main, "tab_contacts").performClick();
        Launcher.settle();
        ListView top = (ListView) Launcher.view(main, "listview");
        Launcher.waitUntil(() -> top.getAdapter() != null && row(top, dept) >= 0);
        int r = row(top, dept);
        top.performItemClick(top.getChildAt(r), r, r);
        OrgStructActivity org = Launcher.next(main, OrgStructActivity.class);
        ListView members = (ListView) Launcher.view(org, "listview");
        Launcher.waitUntil(() -> members.getAdapter() != null && row(members, name) >= 0);
        int m = row(members, name);
        members.performItemClick(null, m, m);
        return Launcher.next(org, PersonDetailActivity.class);
    }

    @Test
    public void aColleaguesDetailsCallTextChatAndUrge() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        PersonDetailActivity detail = colleague(main, "总经办", "张三");
        View page = detail.getWindow().getDecorView();
        assertTrue(Launcher.texts(page).containsAll(Arrays.asList("张三", "13800000001", "总经办", "总经理")));

        // the mobile row: its call and text icons open the dialer and the messages app on the number
        page.findViewById(R.id.img_mobile).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        page.findViewById(R.id.img_msn).performClick();
        assertEquals("smsto:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());

        // a chat, then an urgent message, each sent to the server
        chatAndSend(detail, "chat_btn", "在吗", false);
        chatAndSend(detail, "bida_layout", "速回电话", true);
    }

    private static void chatAndSend(Activity detail, String button, String text, boolean urgent) throws Exception {
        Launcher.settle();
        Launcher.view(detail, button).performClick();
        ChatDetailActivity chat = Launcher.next(detail, ChatDetailActivity.class);
        assertEquals("张三", ((TextView) Launcher.view(chat, "title")).getText().toString());
        ((EditText) Launcher.view(chat, "chat_input")).setText(text);
        Launcher.view(chat, "chat_send").performClick();
        MessageVo sent = chat.mMessageList.get(chat.mMessageList.size() - 1);
        Launcher.waitUntil(() -> sent.status == 0 && sent.messageId > 0);
        assertEquals(text, sent.content);
        assertEquals(urgent, sent.isBida);
        chat.finish();
    }
}
