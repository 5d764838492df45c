/*
 * Opens the person picker the way a caller does, through the component action
 * "valvirio.provider.openNewPage" with method goSelectPerson, then builds the ChoosePersonActivity
 * from the intent that call started. One test passes two preselected user ids with a limit of one
 * and checks that confirming is refused with the over-limit toast while the picker stays open. The
 * other passes no limit and no preselection, walks the organisation rows by their shown text down
 * to a person, and checks that tapping the person chooses them. Each test logs in from the main
 * screen, and the account is logged out after every test.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;


import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.contact.ContactStandIn;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import app.component.manager.ComponentManager;

/**
 * The person picker as a caller opens it ("valvirio.provider.openNewPage", goSelectPerson):
 * people chosen beforehand count against the caller's limit (confirming more than the limit is
 * refused with a notice and the picker stays open).
 */
@RunWith(RobolectricTestRunner.class)
public class PickerLimitsJobTest {

    /**
     * Each test passes its limit as a string in the params map, and the two ids in selectedusers
     * make up the preselection that is counted against that limit.
     */
    private static ChoosePersonActivity open(Activity caller, String max) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("method", "goSelectPerson");
        params.put("maxchoosecount", max);
        params.put("selectedusers", "[\"u-0002\",\"u-0003\"]");
        params.put("requestcode", "7");
        // Login may also start activities, so the list is cleared here; the next started activity
        // read below is then the one this call opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ComponentManager.getInstance().callActionByName(caller, "valvirio.provider.openNewPage", params, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChoosePersonActivity.class.getName(), next.getComponent().getClassName());
        ChoosePersonActivity picker = Robolectric.buildActivity(ChoosePersonActivity.class, next).setup().get();
        // Setup returns before the preselected ids are counted, so this waits until entry 3 of
        // getChoosedCount reaches 2, the two ids above; a confirm tap before that would see too
        // few chosen.
        ContactStandIn.await(() -> picker.getChoosedCount()[3] == 2);
        return picker;
    }

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void preselectedPeopleCountAgainstTheCallersLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramConfig.sharedServer();
        // A limit of "1" with two people already chosen means 2 > 1, so the confirm tap below has
        // to be refused.
        ChoosePersonActivity picker = open(Pages.mainScreen("zhangsan", "Zs123456"), "1");
        Pages.tapAt(picker.bottomBar.confirmButton);
        // The toast text is compared with the app's own string resource, so the check does not
        // depend on the wording.
        assertEquals(app.getString(com.quaralia.app.R.string.choose_person_more_than_max), ShadowToast.getTextOfLatestToast());
        // A refused confirm leaves the picker open, so the user can change the selection.
        assertFalse(picker.isFinishing());
    }

    /**
     * From the start, tapped as a user taps: the picker a page opens (goSelectPerson) shows its entries; the
     * organisation entry lists the dimensions, a dimension its departments, a department its people, and
     * tapping a person chooses them.
     */
    @Test
    public void aPersonIsChosenThroughTheOrganisationEntry() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Map<String, String> params = new HashMap<>();
        params.put("method", "goSelectPerson");
        params.put("requestcode", "7");
        // Without maxchoosecount or selectedusers, the picker opens with nobody chosen.
        ComponentManager.getInstance().callActionByName(main, "valvirio.provider.openNewPage", params, null);
        Intent next = Pages.next();
        assertEquals(ChoosePersonActivity.class.getName(), next.getComponent().getClassName());
        ChoosePersonActivity picker = (ChoosePersonActivity) Pages.open(next).get();
        android.view.View root = picker.getWindow().getDecorView();
        // Each level of rows appears only after the tap on the row above it, so every row is
        // awaited before it is tapped.
        for (String row : new String[]{"组织架构", "行政组织", "市政府", "办公室"}) {
            ContactStandIn.await(() -> Pages.shownText(root, row) != null);
            Pages.tap(root, row);
        }
        ContactStandIn.await(() -> Pages.shownText(root, "张三") != null);
        Pages.tap(root, "张三");
        // Nobody was preselected, so the single tap accounts for the whole count of 1.
        assertEquals(1, picker.getChoosedCount()[3]);
    }
}
