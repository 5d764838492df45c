/*
 * Drives the login manager's account calls against an AACE test server started for each test,
 * blocking on every reactive result and then checking the server's answers and the state left in
 * AccountManager. startServer points ConnectHolder's allot address at the new server and calls
 * recycle on ServiceManager; stopServer shuts the client connection and then closes the server.
 * Refusals are read through errorCode, which turns the expected failure into the server's numeric
 * code. Results that arrive on the main looper are awaited by idling Robolectric's main looper in
 * a bounded poll loop.
 */
package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.ILoginManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.router.model.EventLogout;
import com.belrebex.base.core.utils.ApiCallback;
import com.galsania.stubs.aace.AaceServer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account jobs through the program's login manager against the AACE stand-in: SMS code
 * login, several organisations, reset password, change password and nickname,
 * trusted devices, confirm a PC login, forced logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private AaceServer server;

    @Before
    public void startServer() throws Exception {
        // start(0) is followed by reading getHost and getPort back, so no test depends on a fixed
        // port.
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv(server.getHost(), server.getPort(), -1);
        ServiceManager.getInstance().recycle();
    }

    @After
    public void stopServer() {
        // The connection is shut while the server is still up, before close takes the server away.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /**
     * Looked up on every call rather than kept in a field, because ServiceManager is recycled
     * before each test.
     */
    private static ILoginManager lm() {
        return ServiceManager.getInstance().getLoginManager();
    }

    /**
     * Runs a call that must fail and returns the code of the AceException found as the cause of
     * the RuntimeException the blocking call throws. Any other RuntimeException is rethrown
     * unchanged, and a call that returns normally fails the test.
     */
    private static int errorCode(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            if (cause instanceof AceException) {
                return ((AceException) cause).getCode();
            }
            throw e;
        }
        fail("the server accepted the call");
        // Never reached, since fail throws; it only satisfies the int return type.
        return 0;
    }

    @Test
    public void smsCodeLoginTakesOnlyTheCodeTheServerSent() {
        // Asking for a login code makes the server send one to this number, which lastSmsCode
        // reads back on the next line.
        lm().getLZLoginCode("13800000002").blockingFirst();
        String code = server.lastSmsCode("13800000002");
        assertNotNull(code);
        // The wrong code can never equal the real one: it is 000000, or 111111 when the server
        // happened to send 000000. The refusal must carry 303 before the real code logs the user
        // in.
        assertEquals(303, errorCode(() -> lm().codeLoginC("13800000002", "000000".equals(code) ? "111111" : "000000").blockingFirst()));
        lm().codeLoginC("13800000002", code).blockingFirst();
        assertEquals("100002", AccountManager.getInstance().getUserId());
    }

    @Test
    public void anAccountInSeveralOrganisationsGetsThemAllAndTheChoiceSticks() {
        lm().login("zhangsan", "Passw0rd1").blockingFirst();
        assertEquals(2, ServiceManager.getInstance().getBaasOrgManager().getOrgMapByUid(100001L).blockingFirst().size());
        // getFirst is true for a login made before any organisation is chosen. After
        // firstSelectOrg(1002) the same login reports false, so the choice is kept across logins.
        assertTrue(lm().login("zhangsan", "Passw0rd1").blockingFirst().getFirst());
        lm().firstSelectOrg(1002L).blockingAwait();
        assertFalse(lm().login("zhangsan", "Passw0rd1").blockingFirst().getFirst());
    }

    @Test
    public void aResetPasswordIsTheOneTheNextLoginNeeds() {
        lm().getCheckCode("13800000001", 2).blockingFirst();
        // The code passed here is the one the getCheckCode call above made the server send to this
        // phone.
        lm().resetPassword("13800000001", server.lastSmsCode("13800000001"), "Reset2026").blockingAwait();
        // The old password is now refused with 308, and only the new one logs in as user 100001.
        assertEquals(308, errorCode(() -> lm().login("13800000001", "Passw0rd1").blockingFirst()));
        lm().login("13800000001", "Reset2026").blockingFirst();
        assertEquals("100001", AccountManager.getInstance().getUserId());
    }

    @Test
    public void aChangedPasswordAndNicknameHoldForTheNextLogin() {
        lm().login("lisi", "Lisi2024").blockingFirst();
        // A wrong old password is refused with 307 and changes nothing, so the real change on the
        // next line still starts from the original password.
        assertEquals(307, errorCode(() -> lm().modifyPassword("not-mine", "Lisi2025").blockingAwait()));
        lm().modifyPassword("Lisi2024", "Lisi2025").blockingAwait();
        lm().modifyLZNickname("lisi", "李四四").blockingFirst();
        assertEquals(308, errorCode(() -> lm().login("lisi", "Lisi2024").blockingFirst()));
        lm().login("lisi", "Lisi2025").blockingFirst();
        assertEquals("李四四", AccountManager.getInstance().getUserName());
    }

    @Test
    public void aGuardedAccountRefusesAnUnknownDeviceAndListsItsTrustedOnes() throws Exception {
        // The password login from this device is refused with 325. The SMS code login for the
        // account's phone number then opens the session that getGuardDevice needs.
        assertEquals(325, errorCode(() -> lm().login("wangwu", "Wangwu2024").blockingFirst()));
        lm().getLZLoginCode("13800000003").blockingFirst();
        lm().codeLoginC("13800000003", server.lastSmsCode("13800000003")).blockingFirst();
        // Capacity one is enough for the single list the callback adds; the loop below polls for
        // it.
        BlockingQueue<ArrayList<GuardDevice>> devices = new ArrayBlockingQueue<>(1);
        lm().getGuardDevice(new ApiCallback<ArrayList<GuardDevice>>() {
            @Override
            public void onDataReceived(ArrayList<GuardDevice> list) {
                devices.add(list);
            }

            @Override
            public void onException(int code, String msg) {
                fail(code + " " + msg);
            }

            @Override
            public void onProgress(Object object, int progress) {
            }
        });
        ArrayList<GuardDevice> list = null;
        // Up to 100 rounds of idling the main looper and waiting 50 ms for the list, about five
        // seconds, in case the callback is delivered through the main looper.
        for (int i = 0; i < 100 && list == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = devices.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(list);
        assertTrue(list.size() >= 1);
        assertEquals("HUAWEI_P40", list.get(0).getModel());
    }

    @Test
    public void theServersKickOutEndsTheSessionAndPostsTheLogout() throws Exception {
        // Screens of earlier tests in this JVM never stopped, so they are still registered on the
        // default bus and would take the sticky event away as a screen in front does: a new bus.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        YbApplication.getInstance().lazyInit();
        lm().login("lisi", "Lisi2024").blockingFirst();
        assertFalse(TextUtils.isEmpty(AccountManager.getInstance().getToken()));
        // The server must report 1 for user 100002, the session opened by the login above.
        assertEquals(1, server.forceLogout("100002"));
        EventLogout logout = null;
        // The logout is posted as a sticky event, so it is read with getStickyEvent after the fact
        // instead of by registering a subscriber.
        for (int i = 0; i < 100 && logout == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            logout = EventBus.getDefault().getStickyEvent(EventLogout.class);
            Thread.sleep(50);
        }
        assertNotNull(logout);
        assertTrue(TextUtils.isEmpty(AccountManager.getInstance().getToken()));
    }

    @Test
    public void aConfirmedPcLoginOpensTheWebSessionOnlyForALoggedInUser() throws Exception {
        // Before any login the confirmation is refused with 306. ignoreElements drops the emitted
        // items so only completion or error is awaited.
        assertEquals(306, errorCode(() -> lm().confirmWebLogin(true).ignoreElements().blockingAwait()));
        lm().login("lisi", "Lisi2024").blockingFirst();
        lm().confirmWebLogin(true).ignoreElements().blockingAwait();
        // The value of getWebLogin is not used; the loop below polls isWebLogin for up to about
        // five seconds.
        lm().getWebLogin();
        for (int i = 0; i < 100 && !lm().isWebLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(lm().isWebLogin());
    }
}
