/*
 * Robolectric tests that drive a logged-in user's main screen against a local server. They tap app
 * tiles and search results and check which activity each tap starts, edit the app lists of a
 * portal card and of the work tab, and reorder and show the work scenes. Each test gets a fresh
 * server and main screen from setUp, and tearDown closes the server. Two helpers find rows by
 * text: tapAfter finds the action button in an edit-screen row, and position finds an app row in
 * the search adapter.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.miniapp.MiniAppActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.search.ViewItem;
import com.belrebex.qoffice.biz.workbench.ScheduleActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static com.belrebex.qoffice.biz.homepage.PortalJobsTest.portalTexts;
import static com.galsania.yiyang.testing.Launcher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app opens from the 工作台 tab (an office app and the agenda, by their icons) and from search, the apps of a portal card are edited: from the
 * launcher as user 李四 (organisation 1001 of the AACE stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AppsJobsTest {
    /**
     * Started before each test and closed after it; main is logged in against it.
     */
    private AaceServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
        // Every test drives this activity and starts other screens from it.
        main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void anAppOpensFromTheWorkTabAndFromSearch() throws Exception {
        Launcher.tab(main, "工作台");
        // Waits until a known app text is on screen, so the order checks below read a filled tab
        // rather than an empty one.
        Launcher.waitUntil(() -> Launcher.texts(main.getWindow().getDecorView()).contains("办事指南"));
        List<String> texts = Launcher.texts(main.getWindow().getDecorView());
        // Texts come in view order, so comparing indexes checks layout order; passing the whole
        // list as the message shows it on failure.
        assertTrue(texts.toString(), texts.indexOf("办公") < texts.indexOf("公告"));
        assertTrue(texts.indexOf("服务") < texts.indexOf("移动审批"));
        tap(main, "办事指南");
        // Launcher.next gives the activity started from main. The redirect then starts the real
        // target, which is read from its shadow's next started intent.
        CommonRedirectActivity redirect = Launcher.next(main, CommonRedirectActivity.class);
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());

        tap(main, "搜索应用");
        SearchActivity search = Launcher.next(main, SearchActivity.class);
        ((EditText) Launcher.view(search, "et_search")).setText("报修");
        // Advances the main looper clock so the delayed search can run; without this the result
        // list would not fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the search runs 50 ms after typing
        ListView results = (ListView) Launcher.view(search, "global_search_listview");
        // position stays -1 until an app-type row named 报修 is in the adapter, so the wait ends
        // only once the result is listed.
        Launcher.waitUntil(() -> position(results.getAdapter(), ViewItem.TYPE_APP, "报修") >= 0);
        // getChildAt indexes visible rows only, so the first visible position is subtracted:
        // adapter position 3 with row 1 first on screen taps child 2.
        tap(results.getChildAt(position(results.getAdapter(), ViewItem.TYPE_APP, "报修") - results.getFirstVisiblePosition()));
        Intent mini = shadowOf(search).getNextStartedActivity();
        // Only the prefix of the class name is checked, so any class whose name begins with
        // MiniAppActivity's name passes.
        assertTrue(mini.getComponent().getClassName(), mini.getComponent().getClassName().startsWith(MiniAppActivity.class.getName()));
    }

    @Test
    public void theOfficeAppsAndTheAgendaOpenFromTheirIconsOnTheWorkTab() throws Exception {
        Launcher.tab(main, "工作台");
        Launcher.waitUntil(() -> Launcher.texts(main.getWindow().getDecorView()).contains("会议室"));
        tap(main, "会议室");
        CommonRedirectActivity redirect = Launcher.next(main, CommonRedirectActivity.class);
        assertEquals(RoomIndexActivity.class.getName(), shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());

        Thread.sleep(500); // a second tap, past the bridge's double-tap guard
        tap(main, "日程");
        redirect = Launcher.next(main, CommonRedirectActivity.class);
        assertEquals(ScheduleActivity.class.getName(), shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppsOfAPortalCardAreEdited() throws Exception {
        // The portal card is on the tab shown after login, so no tab switch is needed.
        Launcher.waitUntil(() -> portalTexts(main).contains("报修"));
        tap(main, "更多");
        CustomAppActivity all = Launcher.next(main, CustomAppActivity.class);
        tap(all, "编辑");
        EditCustomAppActivity edit = Launcher.next(all, EditCustomAppActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(edit.getWindow().getDecorView()).contains("移动审批"));
        List<String> texts = Launcher.texts(edit.getWindow().getDecorView());
        // shown: 公告 工作圈 办事指南 报修, each with "－"; more: 移动审批 with "＋"
        assertEquals("－", texts.get(texts.indexOf("公告") + 1));
        assertEquals("＋", texts.get(texts.indexOf("移动审批") + 1));
        // The first tap removes a shown app (－) and the second adds one from the more list (＋).
        tapAfter(edit, "公告");
        tapAfter(edit, "移动审批");
        tap(edit, "完成");
        // Checked right after the tap, with no wait.
        assertTrue(edit.isFinishing());

        Launcher.waitUntil(() -> portalTexts(main).contains("移动审批"));
        texts = portalTexts(main);
        assertFalse(texts.toString(), texts.contains("公告"));
        // The added app sits last among the card's apps, directly before the 更多 tile.
        assertEquals("移动审批", texts.get(texts.indexOf("更多") - 1));
    }

    @Test
    public void myAppsAreEditedFromTheWorkTab() throws Exception {
        Launcher.tab(main, "工作台");
        Launcher.waitUntil(() -> Launcher.texts(main.getWindow().getDecorView()).contains("办事指南"));
        tap(main, "编辑");
        EditToolsActivity edit = Launcher.next(main, EditToolsActivity.class);
        Launcher.waitUntil(() -> Launcher.texts(edit.getWindow().getDecorView()).contains("办事指南"));
        tapAfter(edit, "公告");
        tapAfter(edit, "办事指南");
        tap(edit, "完成");
        // Unlike the portal card editor, this screen is waited on until it finishes before the
        // saved list is read.
        Launcher.waitUntil(edit::isFinishing);
        List<String> mine = new java.util.ArrayList<>();
        // Reads the saved list back for organisation 1001, blocking on the first emission;
        // getSecond holds the app details whose names are compared in order.
        for (com.belrebex.protocol.baasappclient.BaasAppDetail app : com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper
                .getInstance().getAllFunctions(1001L).blockingFirst().getSecond()) {
            mine.add(app.getAppName());
        }
        assertEquals(java.util.Arrays.asList("工作圈", "办事指南"), mine);
    }

    /** Taps the action (－ or ＋) beside an app of the edit screen. */
    private static void tapAfter(android.app.Activity edit, String app) throws Exception {
        // getTouchables lists only touchable views. The action view is matched by id, and its
        // parent, the row, must hold the app's name.
        for (android.view.View v : edit.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == com.belrebex.uban.R.id.tv_tool_action && Launcher.texts((android.view.View) v.getParent()).contains(app)) {
                tap(v);
                return;
            }
        }
        // Fails the test when no row carries that app's name.
        throw new AssertionError("no " + app);
    }

    /**
     * Linear scan of the adapter. A null adapter or no match gives -1, and items that are not
     * ViewItem or are of another type are skipped.
     */
    private static int position(ListAdapter adapter, int type, String name) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ViewItem && ((ViewItem) item).type == type) {
                ViewItem v = (ViewItem) item;
                if (name.equals(v.appInfo.getAppName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Test
    public void theWorkScenesAreReorderedShownAndSaved() throws Exception {
        // nothing in the program starts the scene settings yet: opened the way its for-result caller would
        com.belrebex.qoffice.biz.work.WorkSceneSettingActivity.startActivity(main, 1);
        android.app.Activity scenes = Launcher.next(main, com.belrebex.qoffice.biz.work.WorkSceneSettingActivity.class);
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) Launcher.view(scenes, "rv_list");
        Launcher.waitUntil(() -> Launcher.texts(rv).contains("数据看板"));
        // The third row's checkbox, which starts unchecked.
        android.widget.CheckBox hidden = rv.getChildAt(2).findViewById(com.belrebex.uban.R.id.cb_show);
        assertFalse(hidden.isChecked());
        tap(hidden);
        ((com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter) rv.getAdapter()).onItemMove(0, 1); // a drag
        tap(scenes, "完成");
        Launcher.waitUntil(scenes::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(scenes).getResultCode());

        // Opening the screen a second time shows whether the new order and the checked state were
        // saved.
        com.belrebex.qoffice.biz.work.WorkSceneSettingActivity.startActivity(main, 1);
        android.app.Activity again = Launcher.next(main, com.belrebex.qoffice.biz.work.WorkSceneSettingActivity.class);
        android.support.v7.widget.RecyclerView saved = (android.support.v7.widget.RecyclerView) Launcher.view(again, "rv_list");
        Launcher.waitUntil(() -> Launcher.texts(saved).contains("数据看板"));
        assertEquals(java.util.Arrays.asList("会议安排", "日常办公", "数据看板"), Launcher.texts(saved));
        assertTrue(((android.widget.CheckBox) saved.getChildAt(2).findViewById(com.belrebex.uban.R.id.cb_show)).isChecked());
    }
}
