package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.galsania.stubs.aace.AaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat (J31, J32) and the picker (J28) of program A through the program's own classes, against the
 * AACE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static final long ORG = 1001;
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
    }

    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    private static void login(String uid) {
        AccountManager.getInstance().firstHandleLogin(uid, uid, "", "tok-" + uid, "");
        AccountManager.getInstance().setCurrentOrgId(ORG);
        assertEquals(0, IMLoginClient.get().uidTokenLogin(uid, "tok-" + uid, "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aMessageSentByOneAccountIsTheOneTheOtherReceives() throws Exception {
        login("100002");
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName("李四");
        message.setMessage("明天九点开会".getBytes(StandardCharsets.UTF_8));
        message.setExtdata(new byte[0]);
        assertEquals(0, SingleChatClient.get().sendMsg("100001", 1, PackData.struct2String(message), false, false, ""));

        // 100001 comes online; the waiting message reaches it with its next call
        login("100001");
        new ContactManager().doSync(false);
        waitFor(() -> ServiceManager.getInstance().getConversationManager().getConversation("100002") != null);
        ConversationImpl chat = (ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation("100002");
        assertEquals("明天九点开会", chat.getLastMessage().content);
        assertEquals(1, chat.getUnreadCount());
    }

    @Test
    public void thePickerStopsAtItsCountAndReturnsThePeoplePicked() throws Exception {
        login("100002");
        new ContactManager().doSync(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPersonActivity.class);
        intent.putExtra(SelectPersonActivity.EXTRA_ORG_ID, ORG);
        intent.putExtra(SelectPersonActivity.EXTRA_COUNT, 1);
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, intent).setup().get();
        assertTrue(picker.toggle(new UserVo(100002, "李四")));
        assertFalse(picker.toggle(new UserVo(100004, "赵六")));
        assertEquals(1, picker.getSelected().size());
        picker.findViewById(com.belrebex.uban.R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
