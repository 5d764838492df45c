/*
 * Runs two searches after a login against a locally started AaceServer: one from the home search
 * bar and one from the contacts tab. Each test types into et_search, moves the main looper 100 ms
 * forward to pass the delay before a search runs, then waits for the results to show. The first
 * test also checks that the contact sync has ended by the time the search screen opens.
 */
package com.belrebex.qoffice.biz.search;

import android.os.Looper;
import android.widget.EditText;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search from the start: once the login's contact sync has ended, the search screen searches (no
 * "正在更新通讯录" left), and the organisation's items (事项) come from the AACE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    /**
     * Started anew for each test and closed after it.
     */
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
    }

    @After
    public void tearDown() {
        // The shared client connection is shut down before the server closes, so the next test
        // starts with no open connection.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    @Test
    public void theHomeSearchFindsTheOrganisationsItemsOnceTheContactsAreIndexed() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        // jct_search is the search bar on the home screen.
        Launcher.tap(Launcher.view(main, "jct_search"));
        SearchActivity search = Launcher.next(main, SearchActivity.class);
        // The login has finished the contact sync, so the screen shows no notice asking the user
        // to wait.
        assertFalse(Launcher.texts(search.getWindow().getDecorView()).contains("正在更新通讯录，请稍后"));

        ((EditText) Launcher.view(search, "et_search")).setText("社保");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the search runs 50 ms after typing
        // The results arrive from the server, so the test waits for the item 社保卡补办.
        Launcher.waitUntil(() -> Launcher.texts(Launcher.view(search, "global_search_listview")).contains("社保卡补办"));
        List<String> texts = Launcher.texts(Launcher.view(search, "global_search_listview"));
        // texts.toString() is the failure message, so a failed check prints every text the list
        // holds.
        assertTrue(texts.toString(), texts.contains("事项"));
        // 居住证办理 must not show, because it does not match 社保.
        assertFalse(texts.toString(), texts.contains("居住证办理"));
    }

    @Test
    public void theContactsTabsSearchFindsPeopleAndSaysWhenNobodyMatches() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        // Switches to the contacts tab, whose own search field opens the same search screen.
        Launcher.tab(main, "通讯录");
        Launcher.tap(main, "搜索人员、群组、应用");
        SearchActivity search = Launcher.next(main, SearchActivity.class);

        ((EditText) Launcher.view(search, "et_search")).setText("张三");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the search runs 50 ms after typing
        Launcher.waitUntil(() -> Launcher.texts(Launcher.view(search, "global_search_listview")).contains("张三"));

        ((EditText) Launcher.view(search, "et_search")).setText("查无此人");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The empty-result notice is looked for across the whole window rather than inside the
        // result list.
        Launcher.waitUntil(() -> Launcher.texts(search.getWindow().getDecorView()).contains("无搜索结果"));
    }
}
