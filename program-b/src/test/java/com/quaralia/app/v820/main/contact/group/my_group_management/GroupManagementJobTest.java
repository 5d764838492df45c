package com.quaralia.app.v820.main.contact.group.my_group_management;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.quaralia.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contact.ContactStandIn;
import app.contact.main.ContactMainFragment;
import app.contacts.holder.groupnav.ContactMineGroupCommonFragment;

/**
 * J24 from the main screen: the contacts tab's menu opens group management, which lists my groups
 * from the stand-in; a group created in its dialog is one the list shows next.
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

    @Test
    public void aGroupCreatedOnThePageIsInTheNextList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContactMainFragment tab = (ContactMainFragment) ContactStandIn.mainTab("/fragment/m820contact");
        shadowOf(app).clearNextStartedActivities();
        tab.binding.headerImage2.performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.lin_item4).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactGroupManagementActivity.class.getName(), next.getComponent().getClassName());

        ContactGroupManagementActivity page = Robolectric.buildActivity(ContactGroupManagementActivity.class, next).setup().get();
        ContactMineGroupCommonFragment mine = (ContactMineGroupCommonFragment) page.commonFragment;
        ContactStandIn.await(() -> !mine.groupList.isEmpty());
        assertEquals(List.of("项目组"), names(mine.groupList));

        mine.contentBinding.btNewAddGroup.performClick();
        mine.dialogBinding.edtTeam.setText("值班组");
        mine.dialogBinding.tvSub.performClick();
        ContactStandIn.await(() -> mine.groupList.size() > 1);
        assertEquals(List.of("项目组", "值班组"), names(mine.groupList));
    }
}
