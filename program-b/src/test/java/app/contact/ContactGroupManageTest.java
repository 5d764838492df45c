package app.contact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayActivity;
import com.quaralia.app.v820.main.contact.group.my_group.ContactMyGroupActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start, tapped as a user taps: a group of 我的分组 is renamed from its page's menu (the new name is
 * its title), and a person chosen in the picker its 添加成员 opens is listed among its members. Creating and
 * deleting a group: GroupManagementJobTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupManageTest {

    @After
    public void logOut() throws Exception {
        // the stand-in's group as it was (its data is shared by the tests of the JVM)
        ContactStandIn.call("contact.provider.serverOperation", Map.of("method", "editMyGroup", "groupguid", "g-0001", "groupname", "项目组"));
        ContactStandIn.call("contact.provider.serverOperation", Map.of("method", "deleteMyGroupMember", "groupguid", "g-0001", "objectguid", "u-0004"));
        ContactStandIn.logOut();
    }

    @Test
    public void aGroupIsRenamedAndGetsAMember() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "通讯录");
        Pages.tap(ContactStandIn.shown(main, "常用联系人"), "常用联系人");
        Pages.tap(ContactStandIn.shown(main, "我的分组"), "我的分组");
        Pages.tap(ContactStandIn.shown(ContactStandIn.opened(ContactMyGroupActivity.class), "项目组"), "项目组");
        ContactMyGroupDisplayActivity group = (ContactMyGroupDisplayActivity) ContactStandIn.opened(ContactMyGroupDisplayActivity.class);
        ContactStandIn.shown(group, "李四");

        Pages.tapAt(group.getNbViewHolder().buttons[0]);
        Pages.tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "修改分组名称");
        group.binding.edtTeam.setText("应急组");
        Pages.tap(group.binding.getRoot(), "确定");
        ContactStandIn.shown(group, "应急组");

        // the button takes a tap again half a second later
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Pages.tapAt(group.getNbViewHolder().buttons[0]);
        Pages.tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "添加成员");
        ChoosePersonActivity picker = (ChoosePersonActivity) ContactStandIn.opened(ChoosePersonActivity.class);
        View root = picker.getWindow().getDecorView();
        for (String row : new String[]{"组织架构", "行政组织", "市政府", "信息中心", "开发科", "赵六"}) {
            Pages.tap(ContactStandIn.shown(root, row), row);
        }
        Pages.tapAt(picker.bottomBar.confirmButton);
        shadowOf(group).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ContactStandIn.shown(group, "赵六");
    }
}
