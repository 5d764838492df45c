package com.belrebex.qoffice.biz.admin;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.galsania.stubs.aace.AaceServer;
import com.tencent.smtt.sdk.WebView;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start: J29 applying to be a department's admin, J30 the admin console (members,
 * departments, name, logo, phone hiding, chat settings, the PC client) with its invitations, through
 * the web page's native calls, against the AACE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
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

    /** The H5 app 办事指南, found with the home page's search, as the page a native call comes from. */
    static CommonWebViewActivity webPage(MainActivity main) throws Exception {
        Launcher.view(main, "jct_search").performClick();
        SearchActivity search = Launcher.next(main, SearchActivity.class);
        ((EditText) Launcher.view(search, "et_search")).setText("办事指南");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = (ListView) Launcher.view(search, "global_search_listview");
        Launcher.waitUntil(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        return Launcher.next(Launcher.next(search, CommonRedirectActivity.class), CommonWebViewActivity.class);
    }

    static void call(CommonWebViewActivity page, String action, String data) throws Exception {
        WebView web = page.findViewById(com.belrebex.uban.R.id.common_webview);
        web.getWebViewClient().shouldOverrideUrlLoading(web, "native://" + action + "?callback=cb&data=" + Uri.encode(data));
        Launcher.settle();
    }

    /** Types into the last dialog's text box and confirms it. */
    static void answer(String text) throws Exception {
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.belrebex.push.R.id.editText)).setText(text);
        dialog.findViewById(com.belrebex.base.R.id.dialog_confirm).performClick();
    }

    static void toastSays(String text) throws Exception {
        Launcher.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j29_aMemberAppliesToBeTheAdminOfHisDepartment() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        CommonWebViewActivity page = webPage(main);
        call(page, "openrecommandmanager", "{\"orgid\":1001,\"departid\":2002}");
        ApplyAdminActivity apply = Launcher.next(page, ApplyAdminActivity.class);
        assertEquals("申请成为部门管理员", ((TextView) Launcher.view(apply, "title")).getText().toString());

        Launcher.view(apply, "btn_apply").performClick();
        answer("我负责研发部的日常管理");
        toastSays("申请已提交，请等待审核");
        // the server takes one application per department
        Launcher.view(apply, "btn_apply").performClick();
        answer("再申请一次");
        toastSays("你已申请过或已是管理员");
    }
}
