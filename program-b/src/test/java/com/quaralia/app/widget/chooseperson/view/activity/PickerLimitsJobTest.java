package com.quaralia.app.widget.chooseperson.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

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
import app.component.manager.ComponentManager;

/**
 * J27: the person picker as a caller opens it ("valvirio.provider.openNewPage", goSelectPerson):
 * people chosen beforehand count against the caller's limit (confirming more than the limit is
 * refused with a notice and the picker stays open).
 */
@RunWith(RobolectricTestRunner.class)
public class PickerLimitsJobTest {

    private static ChoosePersonActivity open(Activity caller, String max) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("method", "goSelectPerson");
        params.put("maxchoosecount", max);
        params.put("selectedusers", "[\"u-0002\",\"u-0003\"]");
        params.put("requestcode", "7");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ComponentManager.getInstance().callActionByName(caller, "valvirio.provider.openNewPage", params, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChoosePersonActivity.class.getName(), next.getComponent().getClassName());
        ChoosePersonActivity picker = Robolectric.buildActivity(ChoosePersonActivity.class, next).setup().get();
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
        ContactStandIn.logIn();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ChoosePersonActivity picker = open(caller, "1");
        picker.bottomBar.confirmButton.performClick();
        assertEquals(app.getString(com.quaralia.app.R.string.choose_person_more_than_max), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
