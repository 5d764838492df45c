/*
 * Drives the contacts search page end to end after a login: it opens the contacts tab and then the
 * search page, runs two keyword searches and checks that a section title is shown above the
 * expected row. The search helper submits the keyword and polls the result list, so the test reads
 * the page's rendered texts rather than its data.
 */
package app.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.quaralia.app.R;
import com.quaralia.app.view.SearchActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.contact.ContactStandIn;

/**
 * From the start: the contacts tab's search page asks the contact component for people and departments
 * matching the keyword typed; the component calls the business host, and the page shows a section title
 * followed by the matching rows.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    private static List<String> search(SearchActivity page, String keyword, String row) {
        page.toolbarBinding.searchInput.setText(keyword);
        page.toolbarBinding.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        List<String> shown = new ArrayList<>();
        // Polls at most ten idle rounds and stops as soon as the expected row is shown. The list
        // is cleared each round so only the latest render counts, and it is returned even if the
        // row never appeared, so the assertion can print it.
        for (int i = 0; i < 10 && !shown.contains(row); i++) {
            Pages.idle();
            shown.clear();
            Pages.texts(page.resultRecyclerView, shown);
        }
        return shown;
    }

    @Test
    public void peopleAndDepartmentsMatchingTheKeyword() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "通讯录");
        Pages.tapAt(main.findViewById(R.id.img_header_1));
        SearchActivity page = (SearchActivity) ContactStandIn.opened(SearchActivity.class);

        List<String> shown = search(page, "李", "李四");
        assertTrue(shown.toString(), shown.contains("联系人") && shown.indexOf("联系人") < shown.indexOf("李四"));
        shown = search(page, "信息", "信息中心");
        assertTrue(shown.toString(), shown.contains("部门") && shown.indexOf("部门") < shown.indexOf("信息中心"));
    }
}
