package com.quaralia.app.v820.main.contact.group.my_group_management;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.quaralia.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contact.ContactStandIn;
import com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayActivity;
import com.quaralia.app.v820.main.contact.group.my_group.ContactMyGroupActivity;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import app.contact.main.ContactMainFragment;
import app.contacts.holder.groupnav.ContactMineGroupCommonFragment;

/**
 * From the start: the contacts tab's menu opens group management, which lists my groups from the
 * stand-in; a group created in its dialog is one the list shows next, and one deleted goes. The
 * frequent contacts' and my groups' rows open what they show.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManagementJobTest {

    private static List<String> names(List<Map<String, String>> groups) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> g : groups) names.add(g.get("groupname"));
        return names;
    }

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    /**
     * From the start, tapped as a user taps: the contacts tab's menu opens group management, which lists my groups;
     * a group created in its dialog is listed next, and deleted from its row's menu it goes.
     */
    @Test
    public void aGroupIsCreatedAndDeletedOnThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramConfig.sharedServer();
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "通讯录");
        ContactMainFragment tab = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactMainFragment) tab = (ContactMainFragment) f;
        }
        Pages.tapAt(tab.binding.headerImage2);
        Pages.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "自定义分组");
        ContactGroupManagementActivity page = (ContactGroupManagementActivity) ContactStandIn.opened(ContactGroupManagementActivity.class);
        ContactMineGroupCommonFragment mine = (ContactMineGroupCommonFragment) page.commonFragment;
        ContactStandIn.await(() -> !mine.groupList.isEmpty());
        assertEquals(List.of("项目组"), names(mine.groupList));

        Pages.tap(page.getWindow().getDecorView(), "新建分组");
        mine.dialogBinding.edtTeam.setText("值班组");
        Pages.tap(mine.dialogBinding.getRoot(), "确定");
        ContactStandIn.shown(page, "值班组  (0)");
        assertEquals(List.of("项目组", "值班组"), names(mine.groupList));

        Pages.tapAt(mine.contentBinding.rvMineCommon.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_after));
        Pages.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "删除");
        ContactStandIn.await(() -> mine.groupList.size() == 1);
        assertEquals(List.of("项目组"), names(mine.groupList));
    }

    /** From the start, tapped as a user taps: the frequent contacts' row opens the person; "my groups" lists my groups, a group opens its members. */
    @Test
    public void myGroupsAndFrequentContactsOpenWhatTheirRowsShow() throws Exception {
        ProgramConfig.sharedServer();
        android.app.Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "通讯录");
        Pages.tap(ContactStandIn.shown(main, "常用联系人"), "常用联系人");
        Pages.tap(ContactStandIn.shown(main, "李四"), "李四");
        assertEquals("u-0002", ContactStandIn.opened(ContactPeopleDetailActivity.class).getIntent().getStringExtra("userguid"));

        Pages.tap(ContactStandIn.shown(main, "我的分组"), "我的分组");
        android.app.Activity groups = ContactStandIn.opened(ContactMyGroupActivity.class);
        Pages.tap(ContactStandIn.shown(groups, "项目组"), "项目组");
        ContactStandIn.opened(ContactMyGroupDisplayActivity.class);
    }
}
