package app.contact.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.group.my_group_management.ContactGroupManagementActivity;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;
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
 * From the start, tapped as a user taps: the contacts tab (通讯录) shows the stand-in's dimensions with
 * their top department in its refresh layout; the department's row opens the department page, whose
 * department rows open the next level there and whose person rows open the person's details. The tab's menu (its "+"
 * icon) opens the custom groups (自定义分组).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void theContactsTabListsDimensionsAndOpensADepartment() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "通讯录");
        View root = ContactStandIn.shown(main, "市政府");
        List<String> texts = new ArrayList<>();
        Pages.texts(root, texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("行政组织", "项目组织")));
        for (String text : texts) {
            assertTrue(text, !text.contains("SmartRefreshLayout"));
        }

        Pages.tap(root, "市政府");
        Activity department = ContactStandIn.opened(NextDepartmentActivity.class);
        assertEquals("ou-root", department.getIntent().getStringExtra("ouGuid"));
        // a department row opens its level on the same page (its people and departments)
        Pages.tap(ContactStandIn.shown(department, "办公室"), "办公室");
        Pages.tap(ContactStandIn.shown(department, "张三"), "张三");
        assertEquals("u-0001", ContactStandIn.opened(ContactPeopleDetailActivity.class).getIntent().getStringExtra("userguid"));

        // the tab's menu: its custom groups row
        Pages.tapAt(main.findViewById(R.id.img_header_2));
        View menu = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        Pages.tap(menu, "自定义分组");
        ContactStandIn.opened(ContactGroupManagementActivity.class);
    }
}
