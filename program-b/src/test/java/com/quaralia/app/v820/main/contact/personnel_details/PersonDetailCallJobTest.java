package com.quaralia.app.v820.main.contact.personnel_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.util.PermissionUtils;
import com.quaralia.app.R;
import app.contact.ContactStandIn;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import app.ui.popup.ActionSheet;

/**
 * From the start, tapped as a user taps: a frequent contact on the contacts tab opens the person's detail page
 * with the stand-in's data; its call button offers the person's numbers and dials the one picked
 * (an ACTION_CALL intent); without the phone permission it asks for it and dials nothing. From the start,
 * a person in no group is starred and added to a group through the pop-up the star offers; a starred
 * colleague's page shows the star, which unstars and stars him again.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailCallJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void aFrequentContactsDetailDialsThePickedNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the permission pages of the host (Robolectric's name for the phone's permission controller)
        Pages.installApp("org.robolectric.permissioncontroller", new Intent("android.content.pm.action.REQUEST_PERMISSIONS"));
        Pages.installApp("com.android.dialer", new Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:1")));
        ContactPeopleDetailActivity detail = frequentContact();
        assertEquals("李四", detail.binding.tvName.getText().toString());

        // no phone permission yet: the page asks for it and dials nothing
        Pages.tapAt(detail.binding.ivCall);
        pick((ActionSheet) shadowOf(app).getLatestPopupWindow(), "13800000002");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(PermissionUtils.PHONE_PERMISSIONS);
        Pages.tapAt(detail.binding.ivCall);
        ActionSheet sheet = (ActionSheet) shadowOf(app).getLatestPopupWindow();
        assertEquals(List.of("13800000002", "0571-88881002"), items(sheet));
        pick(sheet, "0571-88881002");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88881002", call.getDataString());
    }

    /** From the start: 通讯录, 常用联系人, 李四's detail page with his data. */
    private static ContactPeopleDetailActivity frequentContact() throws Exception {
        ProgramConfig.sharedServer();
        android.app.Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "通讯录");
        Pages.tap(ContactStandIn.shown(main, "常用联系人"), "常用联系人");
        Pages.tap(ContactStandIn.shown(main, "李四"), "李四");
        ContactPeopleDetailActivity detail = (ContactPeopleDetailActivity) ContactStandIn.opened(ContactPeopleDetailActivity.class);
        ContactStandIn.await(() -> detail.binding.tvName.getText().length() > 0);
        return detail;
    }

    private static List<String> items(ActionSheet sheet) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < sheet.itemContainer.getChildCount(); i++) {
            View v = sheet.itemContainer.getChildAt(i);
            if (v instanceof TextView && v.getTag() != null) items.add(((TextView) v).getText().toString());
        }
        return items;
    }

    private static void pick(ActionSheet sheet, String item) {
        for (int i = 0; i < sheet.itemContainer.getChildCount(); i++) {
            View v = sheet.itemContainer.getChildAt(i);
            if (v instanceof TextView && v.getTag() != null && item.equals(((TextView) v).getText().toString())) {
                Pages.tapAt(v);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** From the start, tapped as a user taps: 李四, a frequent contact, shows as starred; the star unstars him on the stand-in and stars him again. */
    @Test
    public void aStarredColleagueIsUnstarredAndStarredAgain() throws Exception {
        ContactPeopleDetailActivity detail = frequentContact();
        assertTrue(detail.isStarUser);
        Pages.tapAt(detail.getNbViewHolder().imageButtons[0]);
        ContactStandIn.await(() -> !detail.isStarUser);
        assertFalse(starred().contains("u-0002"));
        // the button takes a tap again half a second later
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Pages.tapAt(detail.getNbViewHolder().imageButtons[0]);
        ContactStandIn.await(() -> detail.isStarUser);
        assertTrue(starred().contains("u-0002"));
    }

    private static String starred() throws InterruptedException {
        return ContactStandIn.call("contact.provider.serverOperation", java.util.Map.of("method", "starUserList")).toString();
    }

    /**
     * From the start, tapped as a user taps: a person in no group (赵六, reached through the departments) is
     * starred, and the group pop-up the star offers adds the person to a group on the stand-in.
     */
    @Test
    public void aPersonInNoGroupIsAddedToAGroupFromTheStarsPopup() throws Exception {
        ProgramConfig.sharedServer();
        android.app.Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "通讯录");
        Pages.tap(ContactStandIn.shown(main.getWindow().getDecorView(), "市政府"), "市政府");
        android.view.View page = ContactStandIn.opened(NextDepartmentActivity.class).getWindow().getDecorView();
        for (String row : new String[]{"信息中心", "开发科", "赵六"}) {
            Pages.tap(ContactStandIn.shown(page, row), row);
        }
        ContactPeopleDetailActivity detail = (ContactPeopleDetailActivity) ContactStandIn.opened(ContactPeopleDetailActivity.class);
        ContactStandIn.await(() -> detail.binding.tvName.getText().length() > 0);
        assertFalse(detail.isStarUser);
        // a bar an earlier test left stays the snackbar manager's current one (its timeout and slide-out went with the
        // looper's reset), and the star's bar would wait for it: start from a new manager, as a new process does
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        try {
            Pages.tapAt(detail.getNbViewHolder().imageButtons[0]);
            ContactStandIn.await(() -> detail.isStarUser);
            assertTrue("the star did not take", detail.isStarUser);
            // the bar that offers the groups shows as time passes
            View detailPage = detail.getWindow().getDecorView();
            for (int i = 0; i < 50 && Pages.shownText(detailPage, "选择分组") == null; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            Pages.tap(ContactStandIn.shown(detailPage, "选择分组"), "选择分组");
            android.view.View popup = detail.popupBinding.getRoot();
            Pages.tap(ContactStandIn.shown(popup, "项目组（2）"), "项目组（2）");
            assertEquals(List.of("g-0001"), detail.groupAdapter.getSelectedGroupGuids());
            Pages.tapAt(detail.popupBinding.tvSub);
            ContactStandIn.await(() -> List.of("g-0001").equals(detail.groupAdapter.allGroupGuids));
            assertEquals(List.of("g-0001"), detail.groupAdapter.allGroupGuids);
        } finally {
            // the stand-in's groups and stars as they were
            detail.presenter.addUserToGroup("", "u-0004");
            detail.presenter.deleteStarUser("u-0004");
            Pages.idle();
        }
    }
}
