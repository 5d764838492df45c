package com.belrebex.qoffice.biz.admin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.qoffice.biz.admin.ui.AddOrEditDeptmentActivity;
import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.admin.ui.AdminOrgStructActivity;
import com.belrebex.qoffice.biz.admin.ui.ChatConfigActivity;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.admin.ui.HidePhoneActivity;
import com.belrebex.qoffice.biz.admin.ui.PCManagerActivity;
import com.belrebex.qoffice.biz.admin.ui.SetOrgLogoActivity;
import com.belrebex.qoffice.biz.admin.ui.SetOrgNameActivity;
import com.belrebex.qoffice.biz.contacts.InviteAllActivity;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.stubs.aace.SmsGateway;
import com.tencent.smtt.sdk.WebView;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belrebex.base.core.exception.AceException;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start: applying to be a department's admin, the admin console (members,
 * departments, name, logo, phone hiding, chat settings, the PC client) with its invitations, through
 * the web page's native calls, against the AACE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    /**
     * Created in setUp, so each test has its own server.
     */
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
    }

    @After
    public void tearDown() {
        // The connection kept by ConnectHolder is shut down before the server closes, so the next
        // test does not start with the old connection still open.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /** The H5 app 办事指南, found with the home page's search, as the page a native call comes from. */
    public static CommonWebViewActivity webPage(MainActivity main) throws Exception {
        // Opens search from the home page.
        Launcher.tap(Launcher.view(main, "jct_search"));
        SearchActivity search = Launcher.next(main, SearchActivity.class);
        ((EditText) Launcher.view(search, "et_search")).setText("办事指南");
        // Lets the work started by typing the query run before the results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = (ListView) Launcher.view(search, "global_search_listview");
        // More than one result is needed because the row at adapter position 1 is the one tapped.
        Launcher.waitUntil(() -> list.getAdapter().getCount() > 1);
        // Lets the list lay out its rows so that getChildAt finds the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Subtracting the first visible position turns adapter position 1 into a child index; with
        // the list at the top, that is child 1.
        tapItem(list.getChildAt(1 - list.getFirstVisiblePosition()));
        // The tapped result opens a redirect screen first, which then opens the web view.
        return Launcher.next(Launcher.next(search, CommonRedirectActivity.class), CommonWebViewActivity.class);
    }

    public static void call(CommonWebViewActivity page, String action, String data) throws Exception {
        WebView web = page.findViewById(com.belrebex.uban.R.id.common_webview);
        // Uri.encode keeps the JSON's quotes, braces and commas inside a single query value.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "native://" + action + "?callback=cb&data=" + Uri.encode(data));
        // Lets the call's work finish before the caller looks for the screen it opened.
        Launcher.settle();
    }

    /** Types into the last dialog's text box and confirms it. */
    static void answer(String text) throws Exception {
        // The cast requires the latest dialog to be a CommonDialog; any other dialog fails here
        // with a ClassCastException.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.belrebex.push.R.id.editText)).setText(text);
        Launcher.tap(dialog.findViewById(com.belrebex.base.R.id.dialog_confirm));
    }

    /** Taps a list's row, which takes the tap once the finger has been down a moment. */
    static void tapItem(View row) throws Exception {
        Launcher.tap(row);
        // 300 ms on the main looper is the time the row needs after the tap before it acts on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Polls until the latest toast's text equals text. Callers reset ShadowToast first when an
     * older toast could still be the latest.
     */
    static void toastSays(String text) throws Exception {
        Launcher.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMemberAppliesToBeTheAdminOfHisDepartment() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        CommonWebViewActivity page = webPage(main);
        // The JSON carries the organisation and department ids the apply screen works on.
        call(page, "openrecommandmanager", "{\"orgid\":1001,\"departid\":2002}");
        ApplyAdminActivity apply = Launcher.next(page, ApplyAdminActivity.class);
        assertEquals("申请成为部门管理员", ((TextView) Launcher.view(apply, "title")).getText().toString());

        Launcher.tap(Launcher.view(apply, "btn_apply"));
        answer("我负责研发部的日常管理");
        toastSays("申请已提交，请等待审核");
        // the server takes one application per department
        ShadowToast.reset();
        Launcher.tap(Launcher.view(apply, "btn_apply"));
        answer("再申请一次");
        // A second application for the same department gets the refusal toast.
        toastSays("你已申请过或已是管理员");
        // or recommends a colleague for it (OrgAdmin.recommendAdmin)
        ShadowToast.reset();
        Launcher.tap(Launcher.view(apply, "btn_recommend"));
        answer("王五 13800000003");
        toastSays("推荐已提交");
    }

    /**
     * Taps the view with the given id on from and returns the screen of type next that from
     * started.
     */
    private static <T extends Activity> T tap(Activity from, String id, Class<T> next) throws Exception {
        Launcher.tap(Launcher.view(from, id));
        return Launcher.next(from, next);
    }

    private static String text(Activity activity, String id) {
        return ((TextView) Launcher.view(activity, id)).getText().toString();
    }

    /** The list's shown row showing text (null when none does). */
    private static View row(RecyclerView list, String text) {
        // Only children that are currently laid out are searched, so a row scrolled out of view is
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Launcher.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the row showing text and taps it. */
    private static void tapRow(RecyclerView list, String text) throws Exception {
        // The row is looked up again after the wait, because the list may have rebound its
        // children in between.
        Launcher.waitUntil(() -> row(list, text) != null);
        Launcher.tap(row(list, text));
    }

    private static void save(Activity form, String name) throws Exception {
        ((EditText) Launcher.view(form, "edit_name")).setText(name);
        // title_action saves the form, and waiting for the form to finish is how the caller knows
        // the save went through.
        Launcher.tap(Launcher.view(form, "title_action"));
        Launcher.waitUntil(form::isFinishing);
    }

    /** 张三, the organisation's admin, opens the admin console from a page. */
    private AdminMainActivity console() throws Exception {
        // Signs in with the organisation admin's account before opening the console.
        MainActivity main = Launcher.toMainScreen(server, "13800000001", "Passw0rd1");
        CommonWebViewActivity page = webPage(main);
        call(page, "opencontactmanager", "{}");
        return Launcher.next(page, AdminMainActivity.class);
    }

    @Test
    public void theAdminRunsTheConsole() throws Exception {
        AdminMainActivity admin = console();
        assertEquals("示例科技有限公司", text(admin, "org_name_tv"));

        // the organisation's short name, saved on the server and shown on return
        save(tap(admin, "org_name_item", SetOrgNameActivity.class), "示例科技");
        // The console shows the new name after it reloads on return from the form.
        Launcher.waitUntil(() -> "示例科技".equals(text(admin, "org_name_tv")));

        // a logo picked with the system's picker
        Launcher.installApp("com.android.documentsui", new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE));
        SetOrgLogoActivity logo = tap(admin, "org_logo_item", SetOrgLogoActivity.class);
        Launcher.tap(Launcher.view(logo, "org_logo_change"));
        // The logo screen asks for a file with ACTION_GET_CONTENT, and the test answers that
        // request itself below.
        Intent pick = shadowOf(logo).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 300×300 PNG written to the cache directory serves as the picked image.
        File png = new File(logo.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowToast.reset();
        // Returns the file's URI as a successful pick, which makes the screen upload the logo.
        shadowOf(logo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        toastSays("已保存");
        // Reading the logo of organisation 1001 back through AdminManager checks that non-empty
        // bytes were stored on the server.
        assertTrue(new AdminManager().getOrgLogo(1001).blockingFirst().length > 0);

        // phone hiding and a chat setting, each a switch kept on the server
        HidePhoneActivity hide = tap(admin, "number_check_item", HidePhoneActivity.class);
        ShadowToast.reset();
        Launcher.tap(Launcher.view(hide, "hide_phone_item"));
        toastSays("已保存");
        // The switch reads true on the server after the single tap.
        assertTrue(new AdminManager().getSwitch(1001, AdminManager.SETTING_HIDE_PHONE).blockingFirst());
        ChatConfigActivity chat = tap(admin, "org_chat_item", ChatConfigActivity.class);
        Launcher.tap(Launcher.view(chat, "group_by_admin_item"));
        // No toast is awaited for the chat switch, so the test polls the server until the setting
        // reads true.
        Launcher.waitUntil(() -> new AdminManager().getSwitch(1001, AdminManager.SETTING_GROUP_BY_ADMIN).blockingFirst());

        // the PC client the admin logged in earlier: shown, then logged out
        ServiceManager.getInstance().getLoginManager().confirmWebLogin(true).blockingSubscribe();
        PCManagerActivity pc = tap(admin, "pc_manager_item", PCManagerActivity.class);
        Launcher.waitUntil(() -> "电脑端已登录".equals(text(pc, "pc_status")));
        Launcher.tap(Launcher.view(pc, "pc_logout"));
        // The status text changes only after the server has answered the logout.
        Launcher.waitUntil(() -> "电脑端未登录".equals(text(pc, "pc_status")));

        // a department, a member added into it, then the member edited
        // shown to the organisation's admin (the sync marks where the user may change the contacts)
        assertEquals(View.VISIBLE, Launcher.view(admin, "manager_dept_item").getVisibility());
        AdminOrgStructActivity depts = tap(admin, "manager_dept_item", AdminOrgStructActivity.class);
        save(tap(depts, "add_dept_btn", AddOrEditDeptmentActivity.class), "市场部");
        RecyclerView list = (RecyclerView) Launcher.view(depts, "recycler_view");
        // Tapping the new department opens it within the same screen, whose title then becomes the
        // department's name.
        tapRow(list, "市场部");
        Launcher.waitUntil(() -> "市场部".equals(text(depts, "title")));
        Launcher.tap(Launcher.view(depts, "add_user_btn"));
        // The add-member button shows a ListDialog; tapping row 0 leads to the AddUserActivity
        // form.
        ListDialog ways = (ListDialog) ShadowDialog.getLatestDialog();
        tapItem(((ListView) ways.findViewById(com.belrebex.uban.R.id.dialog_list)).getChildAt(0));
        AddUserActivity add = Launcher.next(depts, AddUserActivity.class);
        // The form comes preset with the department the list was showing.
        assertEquals("市场部", text(add, "select_dept_tv"));
        ((EditText) Launcher.view(add, "name_et")).setText("周八");
        ((EditText) Launcher.view(add, "phone_et")).setText("13800000088");
        Launcher.tap(Launcher.view(add, "bt_submit"));
        Launcher.waitUntil(add::isFinishing);
        // The new member's row shows up in the same list once it has reloaded.
        tapRow(list, "周八");
        EditUserActivity edit = Launcher.next(depts, EditUserActivity.class);
        // Waits for the edit form to show the saved phone number, so the name is changed on loaded
        // data.
        Launcher.waitUntil(() -> "13800000088".equals(text(edit, "phone_et")));
        ((EditText) Launcher.view(edit, "name_et")).setText("周小八");
        Launcher.tap(Launcher.view(edit, "bt_submit"));
        Launcher.waitUntil(edit::isFinishing);
        // The list shows the new name once the edit has been saved.
        Launcher.waitUntil(() -> row(list, "周小八") != null);

        // the members not active yet (陈七, and 周八 who has no account), each invited by SMS
        InviteAllActivity invite = tap(admin, "inactivated_item", InviteAllActivity.class);
        ListView inactive = (ListView) Launcher.view(invite, "invite_list");
        // Two members are expected to be not yet activated.
        Launcher.waitUntil(() -> inactive.getAdapter().getCount() == 2);
        assertEquals("共2位成员尚未激活", text(invite, "invite_summary"));
        // The order of the two rows is not fixed, so the row to check is picked from row 0's
        // texts: 0 if the name is there, otherwise 1.
        int chen = Launcher.texts(inactive.getAdapter().getView(0, null, inactive)).contains("陈七") ? 0 : 1;
        // getView with a null convertView builds the row afresh, so its first text is checked
        // without depending on what is laid out.
        assertEquals("陈七", Launcher.texts(inactive.getAdapter().getView(chen, null, inactive)).get(0));
        // As in webPage, the adapter index minus the first visible position gives the child to
        // tap.
        tapItem(inactive.getChildAt(chen - inactive.getFirstVisiblePosition()));
        toastSays("已向陈七发送邀请短信");
        // The SMS recorded by SmsGateway for that member's number must begin with the invitation
        // wording.
        assertTrue(SmsGateway.lastCode("13800000007").startsWith("张三邀请你加入示例科技"));
    }

    @Test
    public void theAdminTurnsTheWatermarkOn() throws Exception {
        AdminMainActivity admin = console();
        ShadowToast.reset();
        Launcher.tap(Launcher.view(admin, "watermark_item"));
        toastSays("设置成功");
        // The setup detail of organisation 1001 reads 1 once the watermark is on.
        assertEquals(1, (int) new AdminManager().getSetupDetail(1001).blockingFirst());
    }

    /**
     * Casts the error to AceException to read its code; any other Throwable fails the cast.
     */
    private static int code(Throwable e) {
        return ((AceException) e).getCode();
    }

    @Test
    public void consoleChangesNeedAnAdminAndADepartmentIsDeletedOnlyEmpty() throws Exception {
        // Signs in as a member who is not an admin, so the AdminManager calls below run for that
        // member.
        Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        // These AdminManager calls hand back the error itself from blockingGet, so the test
        // inspects it instead of catching it.
        AdminManager manager = new AdminManager();
        // a member who is no admin changes nothing, but reads the settings
        assertEquals(403, code(manager.addUser(1001, Collections.singletonList(2002L), "某人", "13800000077", "", "")
                .blockingGet()));
        // A 403 from both calls shows that changes are refused for a non-admin.
        assertEquals(403, code(manager.setSwitch(1001, AdminManager.SETTING_HIDE_PHONE, true).blockingGet()));
        // Reading a switch is allowed, and the phone-hiding switch is still off.
        assertEquals(false, manager.getSwitch(1001, AdminManager.SETTING_HIDE_PHONE).blockingFirst());
        // a department with members is refused before the server is asked
        Throwable refused = manager.delDept(1001, 2002).blockingGet();
        assertEquals("请删除部门下面的人员", refused.getMessage());
    }

    @Test
    public void theAdminsPageIsUsedOnASmallScreen() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        RuntimeEnvironment.setQualifiers("w320dp-h470dp"); // the login page needs a phone's height; the screens after it a small one
        CommonWebViewActivity page = webPage(main);
        // This action, with organisation id 1001, opens the contact-admin screen.
        call(page, "opencontractmanager", "{\"orgid\":1001}");
        ContactAdminActivity admins = Launcher.next(page, ContactAdminActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(admins.getWindow().getDecorView()).contains("张三"));
        assertEquals("联系管理员", ((TextView) Launcher.view(admins, "title")).getText().toString());
        // The apply button here leads to the same apply screen that the first test reaches through
        // a native call.
        Launcher.tap(admins, "申请成为管理员");
        Launcher.next(admins, ApplyAdminActivity.class);
    }
}
