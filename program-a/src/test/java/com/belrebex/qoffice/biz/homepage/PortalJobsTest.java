/*
 * Robolectric tests of the home portal, whose cards are built from the local server's
 * configuration. They cover each card's texts and their order, opening apps of each kind, the
 * native calls a portal web page makes, list cards and their more screens, the approval card,
 * choosing an area and editing cards, switching portals through the drawer, and the main screen
 * after a logout and a new login. setUp only starts the server, so each test logs in through
 * asLisi, afterSunqi or directly. The helpers portalTexts, more and scrollTo walk the card list
 * one position at a time and force a layout, so each card's holder is bound before it is read.
 * portalTexts is public and is reused by the function tests.
 */
package com.belrebex.qoffice.biz.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.component.util.Jsons;
import com.belrebex.miniapp.MiniAppActivity;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.qoffice.biz.function.CustomAppActivity;
import com.belrebex.qoffice.biz.homepage.activity.EditPortalActivity;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BasePortalViewHolder;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.belrebex.qoffice.biz.homepage.activity.PortalSortNewsActivity;
import com.belrebex.qoffice.biz.homepage.activity.SelectAreaActivity;
import com.belrebex.qoffice.biz.homepage.activity.PortalTaskActivity;
import com.belrebex.qoffice.biz.homepage.activity.PortalWorkActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home portal built from the server's cards, opening an app of each kind from the portal: from the
 * launcher as user 李四 (organisation 1001 of the AACE stand-in); a portal of a group chosen in the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {
    /**
     * Closed after every test.
     */
    private AaceServer server;
    /**
     * Set by asLisi, afterSunqi or the test itself, since each test picks its own user.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
    }

    /** 李四 of organisation 1001 on the main screen. */
    private void asLisi() throws Exception {
        main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void thePortalShowsTheCardsItsConfigNames() throws Exception {
        asLisi();
        List<String> texts = new ArrayList<>();
        // The list is cleared and refilled on each poll, so the assertions below see the snapshot
        // that satisfied the wait.
        Launcher.waitUntil(() -> {
            texts.clear();
            texts.addAll(portalTexts(main));
            return texts.contains("新办公楼启用") && texts.contains("待处理(2)");
        });
        // top bar, notice, app card (4 of its 5 apps and "more"), to-do and news, in the config's order
        assertTrue(texts.toString(), texts.indexOf("扫一扫") < texts.indexOf("关于元旦放假的通知"));
        assertTrue(texts.indexOf("关于元旦放假的通知") < texts.indexOf("我的应用"));
        assertEquals("公告", texts.get(texts.indexOf("我的应用") + 1));
        assertTrue(texts.indexOf("报修") < texts.indexOf("更多"));
        // The card's fifth app is not shown on it; it is reached only through 更多.
        assertTrue(!texts.contains("移动审批"));
        assertTrue(texts.toString(), texts.indexOf("更多") < texts.indexOf("待办事项"));
        assertTrue(texts.indexOf("待处理(2)") < texts.indexOf("新闻动态"));

        // Camera permission is granted first; the assertion expects QrcodeActivity as the activity
        // started next from main.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Launcher.tap(main, "扫一扫");
        assertEquals(QrcodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNoticeAndTheToDoCountOpenTheirLists() throws Exception {
        asLisi();
        Launcher.waitUntil(() -> portalTexts(main).contains("待处理(2)"));
        Launcher.tap(main, "关于元旦放假的通知");
        Activity notices = Launcher.next(main, CommonRedirectActivity.class);
        // The redirect carries the notice's page in its "url" extra.
        assertEquals("https://www.example.org/notice", shadowOf(notices).getNextStartedActivity().getStringExtra("url"));

        RecyclerView rv = (RecyclerView) Launcher.view(main, "prv_portal_module");
        // Scrolls so the holder at position 4 is bound and its text can be tapped.
        scrollTo(rv, 4); // the to-do card
        Launcher.tap(main, "待处理(2)"); // the card's list app (an H5 app)
        Intent todo = shadowOf(Launcher.next(main, CommonRedirectActivity.class)).getNextStartedActivity();
        assertTrue(todo.getStringExtra("url"), todo.getStringExtra("url").startsWith("https://www.example.org/todo"));
    }

    @Test
    public void anAppOfEachKindOpensFromThePortalCard() throws Exception {
        asLisi();
        Launcher.waitUntil(() -> portalTexts(main).contains("报修"));

        Launcher.tap(main, "公告"); // native app by id: its action names the app
        Activity redirect = Launcher.next(main, CommonRedirectActivity.class);
        assertEquals(AnnouncementActivity.class.getName(), shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());

        Launcher.tap(main, "办事指南"); // H5
        redirect = Launcher.next(main, CommonRedirectActivity.class);
        Intent web = shadowOf(redirect).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("https://www.example.org/guide"));

        Launcher.tap(main, "报修"); // mini-app
        // A mini-app is started straight from main, with no redirect activity between.
        Intent mini = shadowOf(main).getNextStartedActivity();
        assertTrue(mini.getComponent().getClassName(), mini.getComponent().getClassName().startsWith(MiniAppActivity.class.getName()));

        // the third-party APK is the card's fifth app: the "more" tile lists them all
        PackageInfo approval = new PackageInfo();
        approval.packageName = "org.example.approval";
        // The package is registered with the package manager, and installApp gives it an intent to
        // resolve. The launch is then checked by package and data.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(approval);
        Launcher.installApp("org.example.approval", new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapproval:")));
        Launcher.tap(main, "更多");
        CustomAppActivity all = Launcher.next(main, CustomAppActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(all.getWindow().getDecorView()).contains("移动审批"));
        Launcher.tap(all, "移动审批");
        redirect = Launcher.next(all, CommonRedirectActivity.class);
        Intent third = shadowOf(redirect).getNextStartedActivity();
        assertEquals("org.example.approval", third.getPackage());
        assertEquals("exampleapproval://home", third.getDataString());
    }

    @Test
    public void aPageOpenedFromANewsCardGetsOneAnswerPerCall() throws Exception {
        asLisi();
        // every card's rows: a card that loads later lays the list out again and moves the news row
        Launcher.waitUntil(() -> portalTexts(main).containsAll(java.util.Arrays.asList("新办公楼启用", "会议室维修", "春节值班安排")));
        RecyclerView rv = (RecyclerView) Launcher.view(main, "prv_portal_module");
        // Scrolls to the last card, where the news rows are.
        scrollTo(rv, rv.getAdapter().getItemCount() - 1);
        Launcher.tap(main, "新办公楼启用");
        CommonRedirectActivity redirect = Launcher.next(main, CommonRedirectActivity.class);
        CommonWebViewActivity page = Launcher.next(redirect, CommonWebViewActivity.class);
        Object fragment = page.getSupportFragmentManager().findFragmentById(com.belrebex.uban.R.id.common_webview_fragment);
        // mWebView is declared on the fragment's superclass and is not public, hence getSuperclass
        // and setAccessible. getView then yields the Android WebView that Robolectric shadows.
        java.lang.reflect.Field field = fragment.getClass().getSuperclass().getDeclaredField("mWebView");
        field.setAccessible(true);
        WebView webView = (WebView) ((com.tencent.smtt.sdk.WebView) field.get(fragment)).getView();
        ShadowWebView shadow = shadowOf(webView);
        // each synchronous call is answered once, with its value (a second, empty answer would come last)
        String[][] calls = {{"getversion", "{\\\"version\\\":\\\"1.2.1\\\"}"}, {"islogin", "{\\\"isLogin\\\":true}"},
                {"getCurrentOrgInfo", "1001"}, {"getLoginUserInfo", "李四"}};
        for (String[] call : calls) {
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "native://" + call[0] + "?callback=cb&data=%7B%7D"));
            // Lets the queued answer run before the last loaded URL is read.
            Launcher.settle();
            // The answer is loaded as a javascript: URL calling the named callback, so only the
            // latest load is inspected after each call.
            String answer = shadow.getLastLoadedUrl();
            assertTrue(call[0] + ": " + answer, answer.startsWith("javascript:cb(") && answer.contains(call[1]));
        }
    }

    @Test
    public void theListCardsShowTheirRowsAndTheirMoreListsAll() throws Exception {
        asLisi();
        // to-do rows (title and business type), then a task, a work and a category news card, each with its "more"
        Launcher.waitUntil(() -> portalTexts(main).containsAll(java.util.Arrays.asList("王五的出差申请", "整理年度预算", "会议室维修", "春节值班安排")));
        List<String> texts = portalTexts(main);
        assertTrue(texts.toString(), texts.indexOf("王五的出差申请") < texts.indexOf("审批"));
        // These rows exist only beyond what each card shows and appear only on the card's more
        // screen.
        assertTrue(!texts.contains("检查消防设施") && !texts.contains("车辆年检") && !texts.contains("停电检修通知"));

        Activity all = more(main, "我的任务", PortalTaskActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(all.getWindow().getDecorView()).contains("检查消防设施"));
        Activity works = more(main, "办事事项", PortalWorkActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(works.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("车辆年检", "已完结")));
        Activity news = more(main, "分类资讯", PortalSortNewsActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(news.getWindow().getDecorView()).contains("停电检修通知"));
        Launcher.tap(news, "政策");
        Launcher.waitUntil(() -> Launcher.texts(news.getWindow().getDecorView()).contains("差旅费管理办法"));
        // Choosing the 政策 category replaces the list, so the earlier row is gone.
        assertTrue(!Launcher.texts(news.getWindow().getDecorView()).contains("停电检修通知"));
        Launcher.tap(news, "差旅费管理办法");
        assertEquals(CommonRedirectActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anApprovalCardShowsWhenItHasItemsAndHidesWhenItHasNone() throws Exception {
        asLisi();
        Launcher.waitUntil(() -> portalTexts(main).contains("新闻动态"));
        RecyclerView rv = (RecyclerView) Launcher.view(main, "prv_portal_module");
        // the stand-in's portals have no approval card: one is made by the portal's adapter and bound to cached content
        View shown = approvalCard(rv, 7401, "[{\"user\":\"王五\",\"status\":0,\"time\":1765700000000}]");
        assertEquals(View.VISIBLE, shown.getVisibility());
        ViewPager pages = shown.findViewById(com.belrebex.uban.R.id.vp_approval);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(Arrays.asList("待 王五 审批"), Launcher.texts((View) pages.getAdapter().instantiateItem(pages, 0)));
        // With no items the card is made INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, approvalCard(rv, 7402, "[]").getVisibility());
    }

    /**
     * Builds a card element of view type 14 whose settings carry the given source id. Its content
     * is saved to PortalCache before binding so setComponentData can read it, and each call uses
     * its own source id.
     */
    private static View approvalCard(RecyclerView rv, long source, String items) {
        AppPortalElementVo card = new AppPortalElementVo(14);
        card.setElementName("审批");
        card.setSettings("{\"id\":" + source + "}");
        card.setConfig("{}");
        PortalCache.getInstance().saveContent(card, Jsons.fromJson("{\"items\":" + items + "}", PortalContentVo.class));
        // The holder is created by the portal's own adapter with the card's view type, then bound
        // to the card.
        BasePortalViewHolder holder = (BasePortalViewHolder) rv.getAdapter().onCreateViewHolder(rv, 14);
        holder.setComponentData(card);
        return holder.itemView;
    }

    @Test
    public void theAreaIsChosenFromTheTopBarAndAPageEditsThePortalsCards() throws Exception {
        asLisi();
        Launcher.waitUntil(() -> portalTexts(main).contains("我的任务"));
        Launcher.tap(main, "选择地区");
        SelectAreaActivity area = Launcher.next(main, SelectAreaActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(area.getWindow().getDecorView()).contains("西湖区"));
        Launcher.tap(area, "萧山区"); // no portal group serves it
        assertEquals("该地区暂未开通", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000); // the list takes one tap a second
        Launcher.tap(area, "西湖区");
        Launcher.waitUntil(area::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
        // The chosen group arrives as the "groupId" extra; 0 would mean the extra is missing.
        assertEquals(3002L, shadowOf(area).getResultIntent().getLongExtra("groupId", 0));
        // Hands the area screen's result to main by hand, as if main had started it for a result.
        shadowOf(main).receiveResult(area.getIntent(), Activity.RESULT_OK, shadowOf(area).getResultIntent());
        Launcher.settle();
        // the main screen keeps the area (what pages ask for) and loads the tabs of its group
        assertEquals("西湖区", com.belrebex.base.core.utils.SharePrefsManager.getCommonInstance().getString("select_area_name"));
        assertEquals(3002L, com.belrebex.base.core.utils.SharePrefsManager.getCommonInstance().getLong("select_area_groupId"));

        // a page of the portal asks for the card editor (native://editportal): the task card is hidden
        Launcher.waitUntil(() -> portalTexts(main).contains("新办公楼启用"));
        RecyclerView rv = (RecyclerView) Launcher.view(main, "prv_portal_module");
        scrollTo(rv, rv.getAdapter().getItemCount() - 1);
        Launcher.tap(main, "新办公楼启用");
        CommonWebViewActivity page = Launcher.next(Launcher.next(main, CommonRedirectActivity.class), CommonWebViewActivity.class);
        Object fragment = page.getSupportFragmentManager().findFragmentById(com.belrebex.uban.R.id.common_webview_fragment);
        java.lang.reflect.Field field = fragment.getClass().getSuperclass().getDeclaredField("mWebView");
        field.setAccessible(true);
        WebView webView = (WebView) ((com.tencent.smtt.sdk.WebView) field.get(fragment)).getView();
        // The page's request for the card editor goes through the same native URL handling as any
        // other call.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "native://editportal?callback=cb&data=%7B%7D");
        EditPortalActivity edit = Launcher.next(main, EditPortalActivity.class);
        RecyclerView shown = edit.findViewById(com.belrebex.uban.R.id.rv_show);
        Launcher.waitUntil(() -> Launcher.texts(shown).contains("我的任务"));
        // Tapping the switch moves the matching row from the shown list to the hidden list, so the
        // hidden list then holds one card.
        for (int i = 0; i < shown.getChildCount(); i++) {
            if (Launcher.texts(shown.getChildAt(i)).contains("我的任务")) {
                Launcher.tap(shown.getChildAt(i).findViewById(com.belrebex.uban.R.id.iv_switch));
            }
        }
        Launcher.settle();
        assertEquals(1, ((RecyclerView) edit.findViewById(com.belrebex.uban.R.id.rv_hide)).getAdapter().getItemCount());
        Launcher.tap(edit, "完成");
        // After 完成 the hidden card leaves the portal while the other cards stay.
        Launcher.waitUntil(() -> !portalTexts(main).contains("我的任务"));
        assertTrue(portalTexts(main).contains("办事事项"));
    }

    @Test
    public void thePortalOfAGroupIsSwitchedThroughTheDrawer() throws Exception {
        // 孙七 of organisation 1002, whose 首页 is a group of two portals
        main = Launcher.toMainScreen(server, "13800000005", "Sunqi2024");
        Launcher.waitUntil(() -> portalTexts(main).contains("防汛物资发放通知"));
        Launcher.tap(main, "▾"); // the title bar's arrow opens the drawer of the group's portals
        DrawerLayout drawer = (DrawerLayout) Launcher.view(main, "drawer_layout");
        // Runs the drawer's animation before checking that it is open.
        frames(main.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        Launcher.tap(main, "便民服务");
        frames(main.getWindow().getDecorView());
        Launcher.waitUntil(() -> portalTexts(main).contains("社保卡办理"));
        assertTrue(!drawer.isDrawerOpen(Gravity.START) && !portalTexts(main).contains("防汛物资发放通知"));
    }

    @Test
    public void theNextUsersHomeIsTheirOwnOrganisationsPortal() throws Exception {
        ActivityController<MainActivity> controller = afterSunqi("13800000002", "Lisi2024"); // 李四 of 1001
        MainActivity next = controller.get();
        // the tabs the screen is first built with, before the server's answer: none of 孙七's organisation
        assertTrue(!Launcher.texts((View) Launcher.view(next, "tab_service").getParent()).contains("一码通"));
        // The rest of the lifecycle is run, which lets the new main screen load from the server.
        controller.start().postCreate(null).resume().visible();
        // the area comes with its own answer, which may come after the portal's
        Launcher.waitUntil(() -> portalTexts(next).contains("待处理(2)")
                && Launcher.texts(next.getWindow().getDecorView()).contains("杭州市"));
        List<String> shown = Launcher.texts(next.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("关于元旦放假的通知") && !shown.contains("暂无消息"));
        // 首页 names 李四's own area, asked anew, not 孙七's 上城区
        assertTrue(shown.toString(), shown.contains("杭州市") && !shown.contains("上城区"));
    }

    @Test
    public void aUserOfAnOrganisationWithNoAreaGroupsIsShownNoArea() throws Exception {
        // 钱八 of 1003, which has no area groups: 首页 is named by its portal, as on a fresh phone
        MainActivity next = afterSunqi("13800000008", "Qianba2024").start().postCreate(null).resume().visible().get();
        TextView greeting = (TextView) Launcher.view(next, "dzt_main_title");
        // The greeting begins with the logged-in user's name and a comma.
        Launcher.waitUntil(() -> greeting.getText().toString().startsWith("钱八，"));
        assertEquals("物业首页", ((TextView) Launcher.view(next, "main_title")).getText().toString());
    }

    /**
     * 孙七 of 1002 (上城区; tabs 首页, 消息, 一码通, 通讯录, 我的) logs out through 设置 and the next user logs in:
     * their main screen, created.
     */
    private ActivityController<MainActivity> afterSunqi(String phone, String password) throws Exception {
        main = Launcher.toMainScreen(server, "13800000005", "Sunqi2024");
        Launcher.tab(main, "我的");
        Launcher.tap(Launcher.view(main, "my_setting"));
        SettingActivity settings = Launcher.next(main, SettingActivity.class);
        EventBus.getDefault().unregister(main); // as its onStop does once 设置 covers it
        Launcher.tap(settings, "退出登录");
        // Confirms logout in the dialog it opens.
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.dialog_confirm));
        LoginActivity login = Launcher.next(settings, LoginActivity.class);
        Launcher.logIn(login, phone, password);
        // A one-slot array lets the polling lambda store the intent it found, since a lambda can
        // only assign into an effectively final holder.
        Intent[] started = new Intent[1];
        Launcher.waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Builds the main activity from the intent that login started, created only; callers run
        // the later lifecycle steps themselves.
        return Robolectric.buildActivity(MainActivity.class, started[0]).create();
    }

    /** Lets a second of the screen's animation run: the clock moves on and each frame is drawn, as the display does. */
    private static void frames(View root) {
        // The root must already have a nonzero size, since createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Sixty steps of 16 ms move the clock about 960 ms, and each step draws the frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
    }

    /** Taps the "more" of the portal card titled so, and returns the screen it opened. */
    private static <T extends Activity> T more(MainActivity main, String title, Class<T> screen) throws Exception {
        RecyclerView rv = (RecyclerView) Launcher.view(main, "prv_portal_module");
        // Scrolls position by position until a bound card holds the title, then taps that card's
        // own tv_more.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            scrollTo(rv, i);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null && Launcher.texts(holder.itemView).contains(title)) {
                Launcher.tap(holder.itemView.findViewById(com.belrebex.uban.R.id.tv_more));
                return Launcher.next(main, screen);
            }
        }
        throw new AssertionError("no card " + title);
    }

    /** The texts of every card of the portal, scrolled through from top to bottom. */
    public static List<String> portalTexts(MainActivity main) {
        RecyclerView rv = (RecyclerView) Launcher.view(main, "prv_portal_module");
        List<String> texts = new ArrayList<>();
        // Returns an empty list before the portal view or its adapter exists, so polling callers
        // can call it early.
        if (rv == null || rv.getAdapter() == null) {
            return texts;
        }
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            scrollTo(rv, i);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                texts.addAll(Launcher.texts(holder.itemView));
            }
        }
        // Scrolls back to the top so later taps find the first cards bound.
        scrollTo(rv, 0);
        return texts;
    }

    /**
     * scrollToPosition only requests a layout; measuring at the current size and laying out at the
     * current bounds binds the rows at that position at once.
     */
    static void scrollTo(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
    }
}
