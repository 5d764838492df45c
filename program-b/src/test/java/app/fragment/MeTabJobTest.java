package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galsania.stubs.rest.PersonalApi;
import com.galsania.stubs.rest.RestServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralia.app.R;
import com.quaralia.app.adapter.FileManagePagerView;
import com.quaralia.app.v820.main.bind_phone.BindPhoneActivity;
import com.quaralia.app.v820.main.bind_phone.CheckPwdActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.PersonalInfoActivity;
import com.quaralia.app.view.PersonalInfoEditActivity;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.valvirio.AppApplication;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import com.quaralia.workarea.ybs.view.YBSSystemSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.nio.file.Files;
import java.util.Map;

import app.common.ConfigStore;
import app.common2.StorageDirs;
import app.contact.ContactStandIn;
import app.contact.db.ContactDao;
import app.common.util.PermissionUtils;

/**
 * From the start: the "me" tab (我的) of the main screen after the login from the launcher (the
 * tab list of system/tablist): its rows open the personal info, security,
 * system settings and file pages, which work against the REST stand-in; with the rules they rest on
 * (the cache size shown and cleared, the viewer chosen by the file's type).
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobTest {

    private RestServer server;

    /** From the start, tapped as a user taps: the "me" tab (我的) of the main screen after the login. */
    private MainMineFragment meTab() throws Exception {
        server = ProgramConfig.sharedServer();
        FragmentActivity main = (FragmentActivity) Pages.mainScreen("zhangsan", "Zs123456");
        ConfigStore.instance.putString("sm2-public-key", server.sm2PublicKey());
        Pages.tap(main.findViewById(R.id.ll_bottom), "我的");
        MainMineFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMineFragment) tab = (MainMineFragment) f;
        }
        return tab;
    }

    /** Runs the main looper (its clock too: the pages post delayed work) until done or 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Taps the text shown in the page (or view) and starts the page it opens, as the system would. */
    private static <T extends Activity> T open(View within, String text, Class<T> page) throws Exception {
        Pages.tap(within, text);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    /** The settings list's row of that id, laid out (also used by FeedbackJobTest). */
    public static View row(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getId() == id) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + id);
    }

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    /** From the start, tapped as a user taps: the "me" tab's department opens the user's departments by name, the current one ticked. */
    @Test
    public void theDepartmentsOfAPartTimerShowTheirNames() throws Exception {
        MainMineFragment tab = meTab();
        Pages.tapAt(ContactStandIn.shown(tab.getBinding().tvOu, "办公室"));
        RecyclerView ous = tab.getBinding().rvOus;
        ContactStandIn.shown(ous, "信息中心");
        View current = ous.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("办公室", ((TextView) current.findViewById(R.id.tv_ouname)).getText().toString());
        assertTrue(current.getHeight() > 0 && current.findViewById(R.id.iv_check).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // 系统设置 is the list's 5th row, below a small screen's fold
    public void settingsShowTheCacheSizeAndClearIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // UIL's ImageLoader is one per JVM and ignores a second init, so its disk cache would still be the first
        // test's cache dir (with that test's Glide files): set it up again on this test's Application, as the app does
        ImageLoader.getInstance().destroy();
        ((AppApplication) app).initDownloader();
        MainMineFragment tab = meTab();
        File cached = new File(app.getCacheDir(), "page-cache.tmp");
        Files.write(cached.toPath(), new byte[3000]);

        YBSSystemSettingActivity settings = open(tab.getView(), "系统设置", YBSSystemSettingActivity.class);
        View clean = settings.getBinding().rvSettingItem.findViewById(R.id.setting_item_clean);
        String size = ((TextView) clean.findViewById(R.id.tv_cache)).getText().toString();
        assertNotEquals("0B", size);

        Pages.tap(clean, "清除缓存");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(size, ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        Pages.tap(confirm.getWindow().getDecorView(), "确定");
        assertFalse(cached.exists());
        clean = settings.getBinding().rvSettingItem.findViewById(R.id.setting_item_clean);
        assertEquals("0B", ((TextView) clean.findViewById(R.id.tv_cache)).getText().toString());
    }

    @Test
    public void personalInfoComesFromTheServerAndAnEditIsSavedThere() throws Exception {
        // The contact database is a static singleton kept from an earlier test's Application, with the organisation
        // a test synced there (OfflineDetailSmsJobTest): the page would show that local copy first and rebuild its
        // rows from the server while the e-mail row is tapped. Emptied, as on a fresh install.
        ContactDao.clearAllContacts();
        MainMineFragment tab = meTab();
        PersonalInfoActivity info = open(tab.getBinding().tvDisplayname, "张三", PersonalInfoActivity.class);
        await(() -> "科员".contentEquals(info.binding.tvTitle.getText()));
        assertEquals("科员", info.binding.tvTitle.getText().toString());
        assertEquals("张三", info.binding.tvName.getText().toString());
        // the e-mail row (office, short and home numbers, e-mail) opens the edit page with its value
        View emailRow = info.binding.llParent.getChildAt(3);
        Pages.tap(info.binding.llParent, "电子邮箱");
        Intent editIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("email", editIntent.getStringExtra("key"));
        PersonalInfoEditActivity edit = Robolectric.buildActivity(PersonalInfoEditActivity.class, editIntent).setup().get();
        edit.binding.et.setText("zhangsan@oa.example.test");
        edit.onNbRight(null, 0);
        await(edit::isFinishing);
        assertEquals("zhangsan@oa.example.test", PersonalApi.info(server, "zhangsan").get("email").getAsString());
        shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // shown masked, as every value on the page
        assertEquals("z***@oa.example.test", ((TextView) emailRow.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void aPhoneChangeStartsWithThePasswordCheck() throws Exception {
        MainMineFragment tab = meTab();
        SecuritySettingActivity security = open(tab.getView(), "账号与安全", SecuritySettingActivity.class);
        assertEquals("zhangsan", security.binding.tvLoginid.getText().toString());
        // the page keeps the user's number from the server (personal_getdetail_v7) for the change
        await(() -> !ConfigStore.instance.getString("zhangsan_mobile").isEmpty());

        // changing the phone: the current password first (checked at the platform), then the new number's page
        CheckPwdActivity check = open(security.binding.rlPhone, "绑定手机", CheckPwdActivity.class);
        assertEquals(PersonalApi.info(server, "zhangsan").get("mobile").getAsString(), check.getIntent().getStringExtra("phone"));
        check.binding.pwdInput.setText("Zs123456");
        Pages.tap(check.binding.confirmButton, "下一步");
        await(check::isFinishing);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), check.isFinishing());
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(bind);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(check.getEncryptedPwd(), bind.getStringExtra("pwd"));
    }

    @Test
    public void aFileOpensInTheViewerForItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainMineFragment tab = meTab();
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSION_STORAGE);
        // FileProvider keeps the folders of the first Application of the JVM (each test has its own)
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        File dir = new File(StorageDirs.getDefaultAttachDir());
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Files.write(new File(dir, "通知.pdf").toPath(), "%PDF-1.4".getBytes());
        Pages.installApp("com.android.pdfviewer", new Intent(Intent.ACTION_VIEW).setType("application/pdf"));

        FileManageActivity files = open(tab.getView(), "手机文件", FileManageActivity.class);
        Pages.tap(((FileManagePagerView) files.pagerViews.get(0)).recyclerView, "通知.pdf");
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }
}
