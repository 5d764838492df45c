/*
 * Runs the entries of the 我的 tab end to end under Robolectric against an AaceServer started for
 * each test. setUp logs a user in and opens the tab, and the tests drive screens by tapping views
 * found by id name through Launcher. Launcher.next picks up each screen a tap opens, and
 * Launcher.waitUntil polls for results that arrive after server answers. Scanning has no camera on
 * the host, so scan feeds text straight into the scanner's decode callback. tearDown closes the
 * app's connection first and then the server.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventOpenPortalDrawer;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeActivity;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeLoginActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.AuthListActivity;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.qoffice.biz.setting.activity.GestureLoginSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.UpgradeActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockPatternView;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.service.MailService;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.sankuai.waimai.router.Router;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The entries of the 我的 tab from the start: my QR card and from it a PC login confirmed by
 * scanning, grants listed and cancelled, feedback, a gesture set in the settings,
 * the new release offered in the settings, its package downloaded, checked and handed to the installer, the portal
 * drawer's page, and a mail bound to the login for the mail module.
 */
@RunWith(RobolectricTestRunner.class)
public class MeEntriesJobsTest {
    /**
     * Created fresh in setUp for every test and closed in tearDown, so no server state carries
     * from one test to the next.
     */
    private AaceServer server;
    private MainActivity main;

    /**
     * The order matters: the server must be running before toMainScreen logs in against it, and
     * the tab is chosen only once the main screen exists.
     */
    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
        main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Launcher.tab(main, "我的");
    }

    @After
    public void tearDown() {
        // The client connection is shut before the server it is connected to is closed.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /**
     * Taps the view whose id name is id on from, then returns the activity of class next that the
     * tap started from from.
     */
    private static <T extends Activity> T tap(Activity from, String id, Class<T> next) throws Exception {
        Launcher.tap(Launcher.view(from, id));
        return Launcher.next(from, next);
    }

    /** The scanner of the scan screen reports this text (no camera frames on the host). */
    private static void scan(QrcodeActivity scanner, String text) throws Exception {
        // The id names a CompoundBarcodeView, and the decode callback sits on the BarcodeView it
        // wraps, reached through getBarcodeView.
        CompoundBarcodeView view = (CompoundBarcodeView) Launcher.view(scanner, "barcode_scanner");
        // The callback is read from BarcodeView's declared field by reflection. The scan screen
        // sets it when it starts decoding, so calling it delivers the text as a decoded QR result
        // with no raw bytes or points.
        Field field = BarcodeView.class.getDeclaredField("callback");
        // Lets the field be read whatever its declared access.
        field.setAccessible(true);
        ((BarcodeCallback) field.get(view.getBarcodeView())).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    /** The shown row of a list. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // first wait for the adapter's item count.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myCardLeadsToTheScannerThatConfirmsAPcLogin() throws Exception {
        // The card screen shows the logged-in user's name and organisation, read from the name and
        // orgname views.
        ShowCodeActivity card = tap(main, "my_card", ShowCodeActivity.class);
        assertEquals("李四", ((TextView) Launcher.view(card, "name")).getText().toString());
        assertEquals("示例科技有限公司", ((TextView) Launcher.view(card, "orgname")).getText().toString());

        // The camera permission is granted on the shadow application before the scan screen opens,
        // so the scanner can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrcodeActivity scanner = tap(card, "scan_layout", QrcodeActivity.class);
        // A PC login link with a uuid is expected to take the scanner to the login confirmation
        // screen rather than another handler.
        scan(scanner, "https://web.teamcloud.example/qrlogin?uuid=pc-7f3a2c");
        QrcodeLoginActivity confirm = Launcher.next(scanner, QrcodeLoginActivity.class);
        assertTrue(Launcher.texts(confirm.getWindow().getDecorView()).contains("电脑端登录确认"));
        Launcher.tap(confirm, "确定");
        // Confirming finishes the screen once the app has handled the tap, so the test polls
        // instead of checking at once.
        Launcher.waitUntil(confirm::isFinishing);
        ServiceManager.getInstance().getLoginManager().getWebLogin();
        // The web login flag is set only after the server's answer, hence the wait.
        Launcher.waitUntil(() -> ServiceManager.getInstance().getLoginManager().isWebLogin());
    }

    @Test
    public void aGrantIsListedAndCancelled() throws Exception {
        // the app's first guarded call granted it (MiniAuthorityActivity)
        assertTrue(AppCenterApiWrapper.getInstance().grantAuth(900002).blockingFirst());
        // The grant for app 900002 is made through the API before the list opens, so the list is
        // expected to hold exactly this one grant.
        AuthListActivity auths = tap(main, "my_auth", AuthListActivity.class);
        RecyclerView list = (RecyclerView) Launcher.view(auths, "auth_list");
        // The list fills after a server call, so the test waits for the single row.
        Launcher.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(Launcher.texts(row(list, 0)).get(0).isEmpty());

        // Edit mode must be on before a tap selects a row. The cancel button then counts the rows
        // selected, so one row gives the label with 1.
        Launcher.tap(Launcher.view(auths, "auth_edit"));
        Launcher.tap(row(list, 0));
        TextView cancel = (TextView) Launcher.view(auths, "auth_cancel");
        assertEquals("取消授权(1)", cancel.getText().toString());
        Launcher.tap(cancel);
        // After the cancellation the list is empty, the empty view is visible, and the API no
        // longer reports the grant for 900002.
        Launcher.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, Launcher.view(auths, "auth_empty").getVisibility());
        assertFalse(AppCenterApiWrapper.getInstance().checkGrantAuth(900002).blockingFirst());
    }

    @Test
    public void feedbackNeedsAWordAndIsSent() throws Exception {
        FeedbackActivity feedback = tap(main, "my_feedback", FeedbackActivity.class);
        RecyclerView types = (RecyclerView) Launcher.view(feedback, "feedback_types");
        // The four feedback types load asynchronously. Row 2 selects the third, and a type is
        // chosen before either submit.
        Launcher.waitUntil(() -> types.getAdapter().getItemCount() == 4);
        Launcher.tap(row(types, 2));

        // Submitting with empty content only shows the reminder toast and leaves the screen open.
        Launcher.tap(Launcher.view(feedback, "feedback_submit"));
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) Launcher.view(feedback, "feedback_content")).setText("通讯录搜索不到新同事");
        // With a type and text filled in, the submit goes to the server and the screen finishes
        // after the thanks toast.
        Launcher.tap(Launcher.view(feedback, "feedback_submit"));
        Launcher.waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMailIsBoundToTheLoginForTheMailModule() throws Exception {
        // no screen of this build binds a mail: the mail module asks the router's MailService
        Launcher.waitUntil(() -> !DatabaseManager.getInstance().getContactManager().queryUsersByOrgIdAndUid(1001, 100002).isEmpty());
        // The wait above makes sure the user's contact row for organisation 1001 is stored
        // locally. The MailService behind the router key app binds the mail to it, and the test
        // then looks the uid up by that mail.
        MailService mail = Router.getService(MailService.class, "app");
        // blockingAwait holds the test until the bind completes, so the lookup below sees the
        // stored mail.
        mail.bindMailForLogin(new ArrayList<>(Arrays.asList(1001L)), "lisi@example.org").blockingAwait();
        assertEquals(100002, DatabaseManager.getInstance().getContactManager().getUserByMail("lisi@example.org").uid);
    }

    @Test
    public void aGestureIsSetFromTheSettings() throws Exception {
        SettingActivity settings = tap(main, "my_setting", SettingActivity.class);
        GestureLoginSettingActivity gesture = tap(settings, "set_gesture", GestureLoginSettingActivity.class);
        LockSetupActivity setup = tap(gesture, "switch_btn_gesture", LockSetupActivity.class);
        // A four-cell pattern along the diagonal and then one cell back along the bottom row.
        java.util.List<LockPatternView.Cell> pattern = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 1),
                LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1));
        // The first detection records the pattern. Idling the main looper one second runs the
        // screen's delayed step before the same pattern is drawn again to confirm it.
        setup.onPatternDetected(pattern);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        setup.onPatternDetected(pattern);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A matching second drawing finishes the setup, stores the pattern's string form under
        // lock_key, and sets HasGesture.
        assertTrue(setup.isFinishing());
        assertEquals(LockPatternView.patternToString(pattern), SharePrefsManager.getInstance().getString("lock_key"));
        assertTrue(SharePrefsManager.getInstance().getBoolean("HasGesture"));
    }

    @Test
    public void theDrawersPageIsTheMePage() throws Exception {
        // The event is built with 0 and null, and type is set to 1 afterwards. This test expects
        // that value to open the portal drawer with the me page.
        EventOpenPortalDrawer open = new EventOpenPortalDrawer(0, null);
        open.type = 1;
        EventBus.getDefault().post(open);
        // Lets the EventBus delivery and the resulting layout run before the drawer's visibility
        // is read.
        Launcher.settle();
        View drawer = Launcher.view(main, "drawer_container");
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // The drawer's page fills in after loading, so its name, account and settings texts are
        // polled for.
        Launcher.waitUntil(() -> Launcher.texts(drawer).containsAll(Arrays.asList("李四", "账号：lisi", "设置")));
    }

    @Test
    public void theSettingsOfferTheNewReleaseWhosePackageOpensTheInstaller() throws Exception {
        // the start-up check found 1.10.0
        Launcher.waitUntil(() -> Launcher.texts(Launcher.view(main, "my_setting")).contains("发现新版本 1.10.0"));
        // The release label on the settings entry is awaited first, so the upgrade screen opens
        // with the new version already known.
        SettingActivity settings = tap(main, "my_setting", SettingActivity.class);
        UpgradeActivity upgrade = tap(settings, "set_upgrade", UpgradeActivity.class);
        assertEquals("1.10.0", ((TextView) Launcher.view(upgrade, "tvNewVersion")).getText().toString());

        // the package is downloaded from the server, checked against its MD5 and handed to the system
        // installer through the app's file provider
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.galsania.yiyang_1.10.0.apk");
        // The Download folder may not exist on the host, and the download needs it.
        apk.getParentFile().mkdirs();
        // as on a phone, the public Download folder lies in the shared storage (the host keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        // Registers an installer package that answers ACTION_INSTALL_PACKAGE for apk content URIs,
        // so the app's install intent resolves.
        Launcher.installApp("com.android.packageinstaller", new Intent(Intent.ACTION_INSTALL_PACKAGE)
                .setDataAndType(Uri.parse("content:"), "application/vnd.android.package-archive"));
        Launcher.tap(Launcher.view(upgrade, "setting_upgrade_download"));
        // A one-element array lets the lambda below keep the intent it finds.
        Intent[] install = new Intent[1];
        // The download and the MD5 check run asynchronously, so the test polls until the screen
        // starts the next activity.
        Launcher.waitUntil(() -> (install[0] = shadowOf(upgrade).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install[0].getAction());
        // The package reaches the installer as a content URI from the app's file provider, not as
        // a file path.
        assertEquals("com.galsania.yiyang.fileProvider", install[0].getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith("/Download/com.galsania.yiyang_1.10.0.apk"));
        // The saved file holds the content the server served for release 1.10.0.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Stand-in package of release 1.10.0"));
    }
}
