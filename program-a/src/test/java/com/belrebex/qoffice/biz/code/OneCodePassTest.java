/*
 * Tests the one-code pass and mini-app grants along two paths. Most tests call login for an
 * account in organisation 1001, then call OneCodeManagerImp or AppCenterApiWrapper directly and
 * read each Observable with blockingFirst. One test switches to YbApplication and drives the 一码通
 * tab from the launcher. It applies for a health code, registers one through 委托申领, and restarts
 * the app from its launch intent to check that the code was kept. setUp points the long connection
 * and Constants.URL_FILE at local servers, and tearDown closes both servers.
 */
package com.belrebex.qoffice.biz.code;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.ApplicationContext;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.code.data.CheckCodeRecordData;
import com.belrebex.qoffice.biz.code.data.CodeRespData;
import com.belrebex.qoffice.biz.code.data.HealthCodeRespData;
import com.belrebex.qoffice.biz.code.data.OneCodeManagerImp;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.stubs.aace.CodeHttpServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-code pass (my ID code, health code, registering one) and the mini-app grant rule (asked once
 * per user and app), through the program's managers against the AACE stand-in, logged in to organisation 1001; and
 * from the launcher, the 一码通 tab of organisation 1002 for a verified user (吴九): the ID code and a health code applied for
 * and one registered through 委托申领.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneCodePassTest {
    private AaceServer server;
    private CodeHttpServer http;

    @Before
    public void setUp() throws Exception {
        // Registers the Robolectric application as ApplicationContext before any manager is
        // created.
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
        http = CodeHttpServer.start(server, 0);
        // Makes the HTTP server's base address the program-wide file URL.
        Constants.URL_FILE = http.baseUrl();
    }

    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        http.close();
        server.close();
    }

    private static void login(String uid) {
        // The account's token is "tok-" + uid and its business token is "biz-tok-" + uid; a later
        // test swaps the business token to sign a request wrongly.
        AccountManager.getInstance().firstHandleLogin(uid, uid, "", "tok-" + uid, "biz-tok-" + uid);
        AccountManager.getInstance().setCurrentOrgId(1001);
        assertEquals(0, IMLoginClient.get().uidTokenLogin(uid, "tok-" + uid, "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    @Test
    public void myCodesShowAndAHealthCodeIsRegistered() {
        login("100001");
        OneCodeManagerImp manager = new OneCodeManagerImp();
        // blockingFirst waits for the first item and throws on an error, and the failure tests
        // below rely on that.
        CodeRespData code = manager.getMyCode().blockingFirst();
        assertEquals("YM-880001-100001", code.getCodeStr());
        assertEquals(60, code.getRefresh());
        assertEquals("HC-100001", manager.getHealthCode().blockingFirst().getEhealthCode());

        HealthCodeRespData registered = manager.registerHealthCode("李四", "330102199001011234", "13900000002", "1").blockingFirst();
        assertEquals("李四", registered.getName());
        assertEquals("13900000002", registered.getCellphone());
        // The reply carries a newly issued code that is not empty.
        assertFalse(registered.getEhealthCode().isEmpty());
    }

    /**
     * Overrides the plain Application set on the class with YbApplication, so the launcher can
     * start the real app.
     */
    @Test
    @Config(application = YbApplication.class)
    public void theOneCodeTabShowsMyCodeAndAVerifiedUserAppliesForAHealthCode() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000006", "Wujiu2024"); // 吴九, verified, organisation 1002
        Launcher.tab(main, "一码通");
        ImageView qr = (ImageView) Launcher.view(main, "qr_code");
        Launcher.waitUntil(() -> qr.isShown() && qr.getDrawable() != null);
        // Decodes the drawn QR bitmap back into text, so the check covers the image itself rather
        // than just the string given to the view.
        assertEquals("YM-880006-100006", AppCommonUtils.parseQRcodeBitmap(((BitmapDrawable) qr.getDrawable()).getBitmap()).getText());

        Launcher.tap(main, "健康码");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager slides to the page in the next frame
        View screen = main.getWindow().getDecorView();
        // Draws the whole window once into an off-screen bitmap, so that layout and drawing have
        // happened before isShown is polled.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        Launcher.waitUntil(() -> Launcher.view(main, "button_apply_health").isShown());
        // Before applying, the holder's name is shown masked to its first character.
        assertEquals("吴*", ((TextView) Launcher.view(main, "text_health_name")).getText().toString());
        Launcher.tap(main, "申领健康码");
        ImageView health = (ImageView) Launcher.view(main, "img_health_code");
        Launcher.waitUntil(() -> health.isShown() && health.getDrawable() != null);
        assertEquals("低风险", ((TextView) Launcher.view(main, "text_code_risk")).getText().toString());
        assertEquals("吴九", ((TextView) Launcher.view(main, "text_apply_name")).getText().toString()); // the name it was applied with
        assertHolderRowsShown(main);

        // 委托申领 (for another person) opens under a title bar whose 返回 closes it; a missing ID number is told as such
        Launcher.tap(Launcher.view(main, "to_other_apply"));
        RegisterHealthyCodeActivity entrust = Launcher.next(main, RegisterHealthyCodeActivity.class);
        assertEquals("委托申领", ((TextView) Launcher.view(entrust, "title_tv")).getText().toString());
        assertEquals("请输入手机号码", String.valueOf(((EditText) Launcher.view(entrust, "et_register_phone")).getHint()));
        ((EditText) Launcher.view(entrust, "et_register_name")).setText("李四");
        // Tapping 登记 with a name but no ID number is refused with a toast, and the screen stays
        // open.
        Launcher.tap(entrust, "登记");
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        Launcher.tap(Launcher.view(entrust, "back"));
        assertTrue(entrust.isFinishing());

        // a code registered through 委托申领 for 吴九's own ID number becomes his health code
        Launcher.tap(Launcher.view(main, "to_other_apply"));
        RegisterHealthyCodeActivity entrusted = Launcher.next(main, RegisterHealthyCodeActivity.class);
        ((EditText) Launcher.view(entrusted, "et_register_name")).setText("吴九");
        ((EditText) Launcher.view(entrusted, "et_register_id")).setText("330102199001010012");
        ((EditText) Launcher.view(entrusted, "et_register_phone")).setText("13900000009");
        Launcher.tap(entrusted, "登记");
        // A complete registration closes the screen once the server answers.
        Launcher.waitUntil(entrusted::isFinishing);

        // the app started again: 身份码 → 健康码 shows the code registered, not 申领健康码
        main.finish();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent opens SplashActivity, just as a cold start would.
        SplashActivity splash = (SplashActivity) Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The skip button's label includes its countdown; tapping it goes on to MainActivity.
        Launcher.tap(splash, "跳过 3");
        MainActivity again = Launcher.next(splash, MainActivity.class);
        // Waits for tab_service to turn visible before any tab is tapped.
        Launcher.waitUntil(() -> Launcher.view(again, "tab_service").getVisibility() == View.VISIBLE);
        Launcher.tab(again, "一码通");
        Launcher.tap(again, "健康码");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View apply = Launcher.view(again, "button_apply_health");
        ImageView code = (ImageView) Launcher.view(again, "img_health_code");
        // Either view may be the first to show. Waiting for one of them and then asserting the
        // apply button is hidden avoids passing while the page is still loading.
        Launcher.waitUntil(() -> apply.isShown() || code.isShown());
        assertFalse(apply.isShown());
        assertEquals("吴九", ((TextView) Launcher.view(again, "text_apply_name")).getText().toString());
        // This is the phone number entered in 委托申领, not the account's login number.
        assertEquals("13900000009", ((TextView) Launcher.view(again, "text_apply_phone")).getText().toString());
        assertHolderRowsShown(again);
    }

    /** The health code page shows its holder's name and ID rows (证件号码 and the number) and when it was updated. */
    private static void assertHolderRowsShown(MainActivity main) {
        View page = Launcher.view(main, "lin_apply"); // the ID code's page has rows of the same ids
        TextView id = page.findViewById(R.id.text_apply_id);
        assertTrue(page.findViewById(R.id.text_apply_name).isShown());
        assertTrue(id.isShown());
        assertEquals("证件号码", ((TextView) page.findViewById(R.id.card_tv)).getText().toString());
        // The code applied for and the code registered both carry this ID number, so one helper
        // serves both calls.
        assertEquals("330102199001010012", id.getText().toString());
        String updated = ((TextView) page.findViewById(R.id.text_update_time)).getText().toString();
        // Requires a yyyy-MM-dd date and an HH:mm time after the label, and the text itself
        // becomes the failure message.
        assertTrue(updated, updated.matches("更新时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void aCheckedCodeShowsInTheCheckersRecords() {
        login("100002");
        OneCodeManagerImp manager = new OneCodeManagerImp();
        // Account 100002 checks a code issued to 100001; an unknown code returns false rather than
        // an error.
        assertTrue(manager.codeCheck("YM-880001-100001").blockingFirst());
        assertFalse(manager.codeCheck("YM-000000-000000").blockingFirst());
        CheckCodeRecordData records = manager.getCodeRecord(1, 20, 0).blockingFirst();
        // Only the valid check is recorded, giving one record with the holder's name masked.
        assertEquals(1, records.getRecords().size());
        assertEquals("张*", records.getRecords().get(0).getUserName());

        // a request signed with another token is refused
        AccountManager.getInstance().firstHandleLogin("100002", "100002", "", "tok-100002", "biz-wrong");
        try {
            manager.codeCheck("YM-880001-100001").blockingFirst();
            fail("a code checked with a wrong token");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aUserWithoutAnIdCodeGetsTheServersError() {
        login("100002");
        try {
            new OneCodeManagerImp().getMyCode().blockingFirst();
            fail("a code for a user who has none");
        } catch (RuntimeException e) {
            // The AceException may arrive wrapped by the blocking call or unwrapped, and both
            // cases are read.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            assertTrue(String.valueOf(cause), cause instanceof AceException);
            assertEquals(801, ((AceException) cause).getCode());
        }
    }

    @Test
    public void aMiniAppIsGrantedOncePerUser() {
        login("100001");
        AppCenterApiWrapper api = AppCenterApiWrapper.getInstance();
        // 900002 has no grant before grantAuth; afterwards only that app is granted, and 900001
        // stays ungranted.
        assertFalse(api.checkGrantAuth(900002).blockingFirst());
        assertTrue(api.grantAuth(900002).blockingFirst());
        assertTrue(api.checkGrantAuth(900002).blockingFirst());
        assertFalse(api.checkGrantAuth(900001).blockingFirst());

        // Drops the connection so that the next login starts a fresh session for the other
        // account.
        ConnectHolder.get().shutdownConnect();
        login("100002");
        // Grants are kept per user, so the second account sees no grant for the same app.
        assertFalse(api.checkGrantAuth(900002).blockingFirst());
    }
}
