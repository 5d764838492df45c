/*
 * Drives the start-up and login screens the way a user would, under Robolectric, against one AACE
 * test server shared by the whole class. The server starts once, and its address goes to the
 * aace.allot system property and, before every test, to ConnectHolder; pointAtServer also
 * re-enables ButterKnife's click debouncing and grants the storage and phone-state permissions.
 * Screens are built with Robolectric.buildActivity or opened through Launcher, and progress is
 * awaited by idling the main looper: waitForStart returns the next activity a screen starts, and
 * waitForToast waits for a toast. passwordLogin fills in the login form on a bare login screen,
 * while passwordLoginScreen reaches the form from the app's launch intent through the consent
 * page.
 */
package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.eventbus.EventWXInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/**
 * Start-up with privacy consent, the main screen's tabs, log in by password (or call the help desk), log in
 * with WeChat and choose the organisation, from the launcher's screens against the AACE stand-in; a
 * yiyangc://launch/main link opened from outside the app brings the main screen back; one opened before login
 * opens once after the consent and the login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginJobsTest {

    private static AaceServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AaceServer.start(0);
        // The address is published as a system property once per class, while ConnectHolder gets
        // it again before every test in pointAtServer.
        System.setProperty("aace.allot", server.getHost() + ":" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void pointAtServer() throws Exception {
        // ButterKnife lets one click through until a runnable posted to the main looper runs; a click
        // at the end of an earlier test leaves that runnable in a looper that is gone.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Forcing the shared static flag back to true lets this test's first click through,
        // whatever an earlier test left behind.
        enabled.setBoolean(null, true);
        ConnectHolder.get().setAllotSrv(server.getHost(), server.getPort(), -1);
        // Granted up front, so the screens find these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Idles the main looper and checks the activity's next started intent up to 100 times, 50 ms
     * apart, which is about five seconds. It returns null when nothing started, so callers that
     * read the intent's component fail there.
     */
    static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Uses the same bounded wait but ends as soon as any toast exists. It does not fail on a
     * timeout; the caller's assertion on the toast text does.
     */
    static void waitForToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void consentIsAskedFirstAndStoredOnlyByTheUsersTap() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the consent page during setup, so the intent is already there with no
        // waiting, and AgreePrivacy is still false.
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertFalse(SharePrefsManager.getCommonInstance().getBoolean("AgreePrivacy", false));

        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        // The tap on 同意 is what stores AgreePrivacy and sets RESULT_OK on the consent page.
        Launcher.tap(page, "同意");
        assertTrue(SharePrefsManager.getCommonInstance().getBoolean("AgreePrivacy", false));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The two activities were built separately, so the consent page's result is handed to the
        // splash by hand. Only after this does the splash go on to the login screen.
        shadowOf(splash).receiveResult(privacy, Activity.RESULT_OK, null);
        Intent next = waitForStart(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingConsentClosesTheStart() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        Launcher.tap(page, "不同意");
        // The refusing page's own result code is passed back as it stands. The splash must then
        // finish without any consent stored.
        shadowOf(splash).receiveResult(privacy, shadowOf(page).getResultCode(), null);
        assertFalse(SharePrefsManager.getCommonInstance().getBoolean("AgreePrivacy", false));
        assertTrue(splash.isFinishing());
    }

    /**
     * Builds the login screen directly, without the launcher. The password field is filled only
     * after the tap on 密码登录 switches the screen to password login; the agreement is ticked and the
     * form submitted. It returns at once, so callers wait for the outcome themselves.
     */
    private LoginActivity passwordLogin(String account, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.belrebex.uban.R.id.tvPhone)).setText(account);
        Launcher.tap(login, "密码登录");
        ((EditText) login.findViewById(com.belrebex.uban.R.id.tvPasswd)).setText(password);
        Launcher.tap(login.findViewById(com.belrebex.uban.R.id.iv_agree));
        Launcher.tap(login, "登录");
        return login;
    }

    @Test
    public void passwordLoginReachesTheMainScreen() throws Exception {
        LoginActivity login = passwordLogin("13800000002", "Lisi2024");
        Intent next = waitForStart(login);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100002", AccountManager.getInstance().getUserId());
        // tok-100002 is the token the server issues for user 100002.
        assertEquals("tok-100002", AccountManager.getInstance().getToken());
    }

    @Test
    public void aPasswordLoginFromTheLauncherClosesTheLoginPage() throws Exception {
        // With checkActivities on, Robolectric refuses to start activities that the manifest does
        // not declare, as a device would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LoginActivity login = passwordLoginScreen("13800000002", "Lisi2024");
        Launcher.tap(login, "登录");
        Launcher.next(login, MainActivity.class);
        // the login page and its progress dialog go once the main screen is open
        Launcher.waitUntil(() -> login.isFinishing() && ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing()
                && (dialog.getContext() == login || ((ContextWrapper) dialog.getContext()).getBaseContext() == login)));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsNoToken() throws Exception {
        LoginActivity login = passwordLogin("13800000002", "wrong-password");
        // The failure shows only as a toast: no token is stored and the login screen starts no
        // other screen.
        waitForToast();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(AccountManager.getInstance().getToken()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWithoutTheAgreementTickSendsNothing() throws Exception {
        // The same steps as passwordLogin without the tap on iv_agree. The refusal toast must
        // already be there right after the tap, with no waiting and no request to the server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.belrebex.uban.R.id.tvPhone)).setText("13800000002");
        Launcher.tap(login, "密码登录");
        ((EditText) login.findViewById(com.belrebex.uban.R.id.tvPasswd)).setText("Lisi2024");
        Launcher.tap(login, "登录");
        assertEquals("请先勾选同意用户协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginLogsInTheBoundAccountAndSendsAnUnboundOneToBindAPhone() throws Exception {
        // A new default bus: screens of earlier tests never stopped and would take the WeChat reply too.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // What the WeChat app hands back after the user agreed (the stand-in's codes carry the openId).
        EventBus.getDefault().post(new EventWXInfo("wxcode-o-wx-new"));
        // A code for an openId with no bound account leads to WXBindActivity, which carries that
        // openId as an extra. The same login screen then takes a second reply for a bound account
        // and opens the main screen as user 100002.
        Intent bind = waitForStart(login);
        assertEquals(WXBindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("o-wx-new", bind.getStringExtra("openId"));

        EventBus.getDefault().post(new EventWXInfo("wxcode-o-wx-lisi"));
        Intent main = waitForStart(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("100002", AccountManager.getInstance().getUserId());
    }

    @Test
    public void anAccountInSeveralOrganisationsChoosesOneBeforeTheMainScreen() throws Exception {
        LoginActivity login = passwordLogin("13800000001", "Passw0rd1");
        // This account belongs to two organisations, so the login stops at the organisation choice
        // before the main screen.
        Intent choose = waitForStart(login);
        assertEquals(LoginSelectOrgActivity.class.getName(), choose.getComponent().getClassName());
        LoginSelectOrgActivity screen = Robolectric.buildActivity(LoginSelectOrgActivity.class, choose).setup().get();
        ListView list = screen.findViewById(com.belrebex.base.R.id.select_list);
        // The list fills asynchronously, so this waits up to about five seconds for both rows.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getCount());
        // Tapping the second row sets organisation 1002 and starts MainActivity at once, so the
        // next started activity is read with no waiting.
        Launcher.tap(list.getChildAt(1));
        assertEquals(1002L, AccountManager.getInstance().getCurrentOrgId());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A common phone's screen, taller than Robolectric's default one. */
    private static final String PHONE = "w360dp-h780dp";

    /** From the launcher, as a user: agrees to the privacy terms, types the account and the password and ticks the agreement. */
    private static LoginActivity passwordLoginScreen(String account, String password) throws Exception {
        // The splash comes from the package's launch intent, so the manifest decides the first
        // screen, as on a device.
        android.app.Application app = RuntimeEnvironment.getApplication();
        Activity splash = Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        Activity consent = Launcher.open(privacy);
        Launcher.tap(consent, "同意");
        // The consent result goes back to the splash, which then starts the login screen that
        // Launcher.next returns.
        shadowOf(splash).receiveResult(privacy, shadowOf(consent).getResultCode(), null);
        LoginActivity login = Launcher.next(splash, LoginActivity.class);
        ((EditText) Launcher.view(login, "tvPhone")).setText(account);
        Launcher.tap(login, "密码登录");
        ((EditText) Launcher.view(login, "tvPasswd")).setText(password);
        Launcher.tap(Launcher.view(login, "iv_agree"));
        return login;
    }

    @Test
    @Config(qualifiers = PHONE) // the login screen does not scroll: below its submit button it needs a phone's height
    public void aForgottenPasswordIsResetBySmsAndTheUserIsLoggedInWithTheNewOne() throws Exception {
        LoginActivity login = passwordLoginScreen("13800000005", "forgotten");
        for (int i = 0; i < 3; i++) { // the third wrong password: the server offers a reset
            Launcher.tap(login, "登录");
            // Each round waits until ib_submit is enabled again, so every attempt has its reply
            // before the next tap.
            Launcher.waitUntil(() -> Launcher.view(login, "ib_submit").isEnabled());
        }
        // The reset offer is a dialog, and its confirm button leads to InputPhoneActivity.
        Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm)); // 重置密码
        InputPhoneActivity phone = Launcher.next(login, InputPhoneActivity.class);
        // No number is typed on this screen; the code it makes the server send goes to this
        // account's phone and is read back with lastSmsCode.
        Launcher.tap(Launcher.view(phone, "next_step"));
        RegisterActivity reset = Launcher.next(phone, RegisterActivity.class);
        ((EditText) Launcher.view(reset, "register_checkcode")).setText(server.lastSmsCode("13800000005"));
        ((EditText) Launcher.view(reset, "register_passwod_1")).setText("Sunqi2027");
        ((EditText) Launcher.view(reset, "register_passwod_2")).setText("Sunqi2027");
        // With the SMS code and the same new password entered twice, the submit logs the user in
        // with the new password and goes straight to the main screen.
        Launcher.tap(Launcher.view(reset, "next_step"));
        Launcher.next(reset, MainActivity.class); // logged in with the new password
        assertEquals("100005", AccountManager.getInstance().getUserId());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void aPasswordLoginOnANewDeviceIsFinishedWithTheSmsCode() throws Exception {
        LoginActivity login = passwordLoginScreen("wangwu", "Wangwu2024");
        Launcher.tap(login, "登录");
        // On an unknown device the password login goes to the guard-device notice, and its 下一步
        // leads to the code page after a code is sent to the account's phone.
        AttentionGuardDevicesActivity attention = Launcher.next(login, AttentionGuardDevicesActivity.class);
        Launcher.tap(attention, "下一步");
        GuardDevicesCheckCodeActivity check = Launcher.next(attention, GuardDevicesCheckCodeActivity.class);
        String code = server.lastSmsCode("13800000003");
        EditText field = (EditText) Launcher.view(check, "register_checkcode");
        // The wrong code is chosen as in the account tests and never equals the real one. Setting
        // the text is enough because a full six-digit code submits by itself.
        field.setText("000000".equals(code) ? "111111" : "000000"); // six digits go off by themselves
        waitForToast();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The real code then completes the login as user 100003.
        field.setText(code);
        Launcher.next(check, MainActivity.class);
        assertEquals("100003", AccountManager.getInstance().getUserId());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void cannotLogInOffersTheHelpDeskWhoseRowsShowAndCallTheirNumbers() throws Exception {
        // The empty password is never submitted: this test only opens the 无法登录？ help dialog.
        LoginActivity login = passwordLoginScreen("13800000002", "");
        Launcher.tap(login, "无法登录？");
        ListView help = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Row 1 of the first dialog is the help desk entry. Tapping it shows a dialog with the
        // same title, listing the two numbers in the order asserted below.
        assertEquals("联系客服", ((TextView) help.getChildAt(1)).getText().toString());
        Launcher.tap(help.getChildAt(1));
        assertEquals("联系客服", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        assertEquals(java.util.Arrays.asList("400-000-0001", "400-000-0000"), Launcher.texts(rows));

        // Placing the call needs CALL_PHONE and an installed app that handles ACTION_CALL for tel:
        // URIs, both set up before the first number is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Launcher.installApp("com.android.server.telecom", new Intent(Intent.ACTION_CALL, Uri.parse("tel:")));
        Launcher.tap(rows.getChildAt(0));
        // The call intent is found among the activities the login screen started, with the tapped
        // row's number as its tel: data.
        Intent call = waitForStart(login);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0001", call.getDataString());
    }

    @Test
    public void theMainScreenBuildsItsTabsFromTheServersPortalTree() throws Exception {
        LoginActivity login = passwordLogin("13800000002", "Lisi2024");
        // The main screen is built from the intent the login screen started, so it gets whatever
        // the login put into that intent.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, waitForStart(login)).setup().get();
        int[] titles = {R.id.tab_message_tv, R.id.tab_agenda_tv, R.id.tab_work_tv, R.id.tab_contact_tv, R.id.tab_service_tv};
        StringBuilder shown = new StringBuilder();
        // The titles are read only once tab_service is visible, which serves as the sign that the
        // tabs are built, for up to about five seconds.
        for (int i = 0; i < 100 && shown.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (screen.findViewById(R.id.tab_service).getVisibility() == View.VISIBLE) {
                for (int id : titles) {
                    shown.append(((TextView) screen.findViewById(id)).getText()).append('|');
                }
            }
        }
        // The five menus of the user's organisation (1001 in the stand-in's data), in the server's order.
        assertEquals("消息|首页|工作台|通讯录|我的|", shown.toString());
        // The menu marked defaultIndex 1 (the home portal) is the tab that opens first.
        assertTrue(screen.findViewById(R.id.tab_agenda).isSelected());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aLinkOpenedBeforeLoginGoesThroughTheLauncherFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SplashActivity splash = null;
        Intent privacy = null;
        // Each link is resolved as a phone would resolve it for another app and opened before
        // anyone is logged in. The second one is the last link opened, and it is the one the main
        // screen acts on after login.
        for (String url : new String[]{"yiyangc://launch/main", "yiyangc://opennative?data=%7B%22appid%22%3A%2244321846%22%7D"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
            // setClassName pins the activity that the package manager resolves for the link, so
            // the manifest's choice of handler is what gets tested.
            link.setClassName(RuntimeEnvironment.getApplication(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
            Activity handler = Launcher.open(link);
            // nobody is logged in: the launcher asks for the consent (then the login), no main screen opens
            splash = Launcher.next(handler, SplashActivity.class);
            // The handler finishes once it has passed the user on to the splash.
            assertTrue(handler.isFinishing());
            privacy = shadowOf(splash).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        }
        // after the consent and the login the main screen opens the last link (公告), once
        PrivacyActivity consent = (PrivacyActivity) Launcher.open(privacy);
        Launcher.tap(consent, "同意");
        shadowOf(splash).receiveResult(privacy, shadowOf(consent).getResultCode(), null);
        LoginActivity login = Launcher.next(splash, LoginActivity.class);
        // Launcher.logIn logs in through the login screen's own form, so the main screen that
        // follows is the one started by the login.
        Launcher.logIn(login, "13800000002", "Lisi2024");
        MainActivity main = Launcher.next(login, MainActivity.class);
        // the main screen handles what it was opened for 500 ms after it starts
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The link passes through CommonRedirectActivity, which must then open the announcement
        // screen.
        Launcher.next(Launcher.next(main, CommonRedirectActivity.class), com.belrebex.qoffice.biz.announcement.AnnouncementActivity.class);
        // back to the main screen later: the link does not open again
        Activity again = Launcher.open(new Intent(main, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Nothing is started after another second of idling, so the saved link is used only once.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aLaunchLinkFromOutsideTheAppOpensTheMainScreen() throws Exception {
        // Launcher.toMainScreen logs in first, so the link arrives while a session exists.
        Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yiyangc://launch/main")).addCategory(Intent.CATEGORY_BROWSABLE);
        // as a phone picks the screen for a link that another app (a browser, a chat) opens
        link.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity handler = Launcher.open(link);
        // The manifest resolves the link to CommonRedirectActivity, which starts MainActivity and
        // finishes itself.
        assertEquals(CommonRedirectActivity.class, handler.getClass());
        MainActivity main = Launcher.next(handler, MainActivity.class);
        // The main screen counts as ready once its last tab, tab_service, is visible.
        Launcher.waitUntil(() -> main.findViewById(R.id.tab_service).getVisibility() == View.VISIBLE);
        assertTrue(handler.isFinishing());
    }
}
