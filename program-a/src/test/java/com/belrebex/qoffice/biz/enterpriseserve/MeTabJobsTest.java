/*
 * Runs the 我的 tab and the account jobs behind its settings end to end under Robolectric, with an
 * AaceServer started for each test. Each test logs its own user in, either through meTab, which
 * first sets the phone's Android id, or through Launcher.toMainScreen. verify handles the SMS
 * check that guards the nickname, account and password screens by reading the code the server
 * recorded for the number. Other tests cover the trusted devices, logging out and in with an
 * organisation chosen, a logout left before the server answers, the 一码通 tab for a user not
 * verified by real name, and the devices screen opened offline.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.ModifyAccountActivity;
import com.belrebex.qoffice.biz.login.ModifyNicknameActivity;
import com.belrebex.qoffice.biz.login.VerifyCodeActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.MySelfDetailActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.GuardDevicesActivity;
import com.belrebex.qoffice.biz.setting.activity.ModifyPasswordActivity;
import com.belrebex.qoffice.biz.setting.activity.SafeSettingActivity;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The 我的 tab from the start and the account jobs behind its settings: nickname, account
 * and password changed after an SMS check, the trusted login devices; and the 一码通 tab of
 * organisation 1002 for a user not yet verified by real name; the organisation chosen holds after logging out and in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {
    /**
     * Started in setUp and closed in tearDown, so each test logs in against a fresh server.
     */
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
    }

    @After
    public void tearDown() {
        // The client connection is shut before the server is closed.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /** Logs lisi in from the launcher (on a phone with a device id) and opens the 我的 tab. */
    private MainActivity meTab() throws Exception {
        // The Android id is set before login, so the login carries a device id the trusted device
        // list can show as this phone.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a24-phone-0001");
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Launcher.tab(main, "我的");
        return main;
    }

    /**
     * Taps the view whose id name is id and returns the activity of class next that the tap
     * started from from.
     */
    private static <T extends Activity> T tap(Activity from, String id, Class<T> next) throws Exception {
        Launcher.tap(Launcher.view(from, id));
        return Launcher.next(from, next);
    }

    /** Checks the SMS code the stand-in sent to lisi on the verification screen and goes on. */
    private <T extends Activity> T verify(VerifyCodeActivity verify, Class<T> next) throws Exception {
        // Asks for a code, waits until the server has recorded one for the number, types it in and
        // goes on to the screen of class next.
        Launcher.tap(Launcher.view(verify, "tv_get_code"));
        // The code is sent asynchronously, so the test polls until the server holds it.
        Launcher.waitUntil(() -> server.lastSmsCode("13800000002") != null);
        ((EditText) Launcher.view(verify, "et_code")).setText(server.lastSmsCode("13800000002"));
        return tap(verify, "next_step", next);
    }

    @Test
    public void theMeTabShowsTheUserAndItsSettingsListTheTrustedDevices() throws Exception {
        MainActivity main = meTab();
        // The user's info block fills after login, so the test waits for the account line before
        // checking the name.
        Launcher.waitUntil(() -> Launcher.texts(Launcher.view(main, "my_info")).contains("账号：lisi"));
        assertTrue(Launcher.texts(Launcher.view(main, "my_info")).contains("李四"));

        SettingActivity settings = tap(main, "my_setting", SettingActivity.class);
        SafeSettingActivity safe = tap(settings, "set_safe", SafeSettingActivity.class);
        assertEquals("13800000002", ((TextView) Launcher.view(safe, "safe_phone_value")).getText().toString());
        GuardDevicesActivity devices = tap(safe, "safe_devices", GuardDevicesActivity.class);
        ListView list = (ListView) Launcher.view(devices, "device_list_view");
        // header and footer around the one device this login trusted
        Launcher.waitUntil(() -> list.getAdapter().getCount() == 3);
        // Position 1 is the one device row between header and footer. Its view is built straight
        // from the adapter.
        List<String> row = Launcher.texts(list.getAdapter().getView(1, null, list));
        // The device row shows a time that starts with the current year.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(row.toString(), row.stream().anyMatch(text -> text.startsWith(year)));
        // The row is marked as this phone and offers no delete, so the current device cannot be
        // removed from here.
        assertTrue(row.toString(), row.contains("本机") && !row.contains("删除"));
    }

    @Test
    public void aNicknameAnAccountAndAPasswordChangedAfterTheSmsCheckHold() throws Exception {
        MainActivity main = meTab();
        // Opens 设置 and then its safety page, which stays open as the start of each change below.
        SafeSettingActivity safe = tap(tap(main, "my_setting", SettingActivity.class), "set_safe", SafeSettingActivity.class);

        // Each change first passes the SMS check, which then opens the matching edit screen.
        ModifyNicknameActivity nickname = verify(tap(safe, "safe_nickname", VerifyCodeActivity.class), ModifyNicknameActivity.class);
        ((EditText) Launcher.view(nickname, "et_nickname")).setText("小李");
        Launcher.tap(Launcher.view(nickname, "next_step"));
        Launcher.waitUntil(nickname::isFinishing);
        // The saved nickname is read back from AccountManager.
        assertEquals("小李", AccountManager.getInstance().getUserName());

        ModifyAccountActivity account = verify(tap(safe, "safe_account", VerifyCodeActivity.class), ModifyAccountActivity.class);
        // its title bar: 返回 leaves the account as it was
        assertEquals("修改账号", ((TextView) Launcher.view(account, "title_tv")).getText().toString());
        // Back finishes the account screen at once, with nothing sent. The account screen is then
        // reached again through a new SMS check.
        Launcher.tap(Launcher.view(account, "back"));
        assertTrue(account.isFinishing());
        account = verify(tap(safe, "safe_account", VerifyCodeActivity.class), ModifyAccountActivity.class);
        ((EditText) Launcher.view(account, "et_account")).setText("lisi2025");
        Launcher.tap(Launcher.view(account, "next_step"));
        Launcher.waitUntil(account::isFinishing);

        ModifyPasswordActivity password = verify(tap(safe, "safe_password", VerifyCodeActivity.class), ModifyPasswordActivity.class);
        ((EditText) Launcher.view(password, "et_old_password")).setText("Lisi2024");
        ((EditText) Launcher.view(password, "et_new_password")).setText("Lisi2025");
        ((EditText) Launcher.view(password, "et_confirm_password")).setText("Lisi2025");
        Launcher.tap(Launcher.view(password, "next_step"));
        Launcher.waitUntil(password::isFinishing);

        // the profile shows the new nickname and account; the server takes only the new account and password
        MySelfDetailActivity detail = tap(main, "my_detail", MySelfDetailActivity.class);
        assertEquals("小李", ((TextView) Launcher.view(detail, "detail_nickname")).getText().toString());
        assertEquals("lisi2025", ((TextView) Launcher.view(detail, "detail_account")).getText().toString());
        // The connection is dropped so the next call makes a fresh server login with the new
        // account and password.
        ConnectHolder.get().shutdownConnect();
        ServiceManager.getInstance().getLoginManager().login("lisi2025", "Lisi2025").blockingFirst();
        // The nickname is still the new one after this fresh login.
        assertEquals("小李", AccountManager.getInstance().getUserName());
    }

    @Test
    public void loggingOutAndInAgainKeepsTheOrganisationTheUserChose() throws Exception {
        // 张三 is in 1001 and 1002 and chooses the second, 示例街道办事处, whose tabs have 一码通
        MainActivity main = Launcher.toMainScreen(server, "13800000001", "Passw0rd1", 1);
        // The tab bar of organisation 1002 includes 一码通.
        assertTrue(tabs(main).contains("一码通"));
        Launcher.tab(main, "我的");
        SettingActivity settings = tap(main, "my_setting", SettingActivity.class);
        Launcher.tap(settings, "退出登录");
        // The logout asks for confirmation in a dialog, and its confirm button is tapped.
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.dialog_confirm));

        LoginActivity login = Launcher.next(settings, LoginActivity.class);
        Launcher.logIn(login, "13800000001", "Passw0rd1");
        MainActivity again = Launcher.next(login, MainActivity.class); // the server kept his choice: no choosing again
        Launcher.waitUntil(() -> Launcher.view(again, "tab_service").getVisibility() == View.VISIBLE);
        // After logging in again the current organisation is 1002.
        assertEquals(1002L, AccountManager.getInstance().getCurrentOrgId());
        assertTrue(tabs(again).toString(), tabs(again).contains("一码通"));
    }

    @Test
    public void aLogoutBackedOutOfBeforeTheSlowServerAnswersEndsAtTheLoginPage() throws Exception {
        SettingActivity settings = tap(meTab(), "my_setting", SettingActivity.class);
        // The server withholds its answer to the logout call until the returned latch is counted
        // down.
        CountDownLatch answer = server.holdAnswers("BAASLogin", "logOut");
        Launcher.tap(settings, "退出登录");
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.dialog_confirm));
        // back on the progress dialog, back on 设置: the page is gone before the answer
        ShadowDialog.getLatestDialog().onBackPressed();
        settings.onBackPressed();
        // Destroys the settings page explicitly, so the held answer arrives only after the page is
        // gone.
        new Instrumentation().callActivityOnDestroy(settings);
        // Releases the held logout answer.
        answer.countDown();

        // Even with the settings page destroyed, the login page opens and the account is logged
        // out.
        Launcher.next(settings, LoginActivity.class);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    /** The titles of the main screen's tab bar. */
    private static List<String> tabs(MainActivity main) {
        // The parent of tab_service is the bar that holds every tab, so its texts are all the tab
        // titles.
        return Launcher.texts((View) Launcher.view(main, "tab_service").getParent());
    }

    @Test
    public void theOneCodeTabAsksAnUnverifiedUserToVerifyFirst() throws Exception {
        // This user has not been verified by real name.
        MainActivity main = Launcher.toMainScreen(server, "13800000005", "Sunqi2024");
        Launcher.tab(main, "一码通");
        // The page's views may not exist until the tab's content is built, so the view is checked
        // for null before its visibility is read.
        Launcher.waitUntil(() -> Launcher.view(main, "view_not_apply") != null
                && Launcher.view(main, "view_not_apply").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Launcher.view(main, "view_apply").getVisibility());
        Launcher.tap(Launcher.view(main, "button_authentication_ID"));
        AuthenticationActivity auth = Launcher.next(main, AuthenticationActivity.class);
        assertTrue(Launcher.texts(auth.getWindow().getDecorView()).containsAll(Arrays.asList("身份证号", "证件有效期", "长期")));
        // Tapping next with the form empty stops at the first missing field, the name.
        Launcher.tap(auth, "下一步");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTrustedDevicesOpenedWithNoNetworkLeaveNoProgressDialogUp() throws Exception {
        SafeSettingActivity safe = tap(tap(meTab(), "my_setting", SettingActivity.class), "set_safe", SafeSettingActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection when the devices screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GuardDevicesActivity devices = tap(safe, "safe_devices", GuardDevicesActivity.class);
        // Lets the screen's start-up work and any dialog it shows run before the dialogs are
        // checked.
        Launcher.settle();
        // A dialog counts as the devices screen's if its context is the screen itself or a wrapper
        // around it. None of those may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing()
                && (dialog.getContext() == devices || ((ContextWrapper) dialog.getContext()).getBaseContext() == devices)));
    }
}
