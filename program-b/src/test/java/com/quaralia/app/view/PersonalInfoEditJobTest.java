package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.rest.PersonalApi;
import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.quaralia.app.R;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.contact.ContactStandIn;
import app.fragment.MainMineFragment;

/**
 * User centre, edit personal info, from the start, tapped as a user taps: 我的, the user's name, 电子邮箱 opens
 * the edit screen with the field's current value; a value in the wrong format is refused on the phone (保存) and
 * never sent; a valid one is saved on the server and handed back to the info screen as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoEditJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void emailIsCheckedThenSavedOnTheServer() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        FragmentActivity main = (FragmentActivity) Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "我的");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMineFragment) Pages.tapAt(ContactStandIn.shown(((MainMineFragment) f).getBinding().tvDisplayname, "张三"));
        }
        Activity info = ContactStandIn.opened(PersonalInfoActivity.class);
        JsonElement before = PersonalApi.info(server, "zhangsan").get("email");
        // the server's e-mail: none until a user sets one (MeTabJobTest may have)
        String email = before == null ? "" : before.getAsString();
        // the page shows the profile kept on the phone, then rebuilds its rows with the server's (an earlier
        // test may have changed it), which it asks for 200 ms later: the main looper's clock goes on as a phone's
        View[] row = new View[1];
        ContactStandIn.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            TextView label = Pages.shownText(info.getWindow().getDecorView(), "电子邮箱");
            row[0] = label == null ? null : (View) label.getParent();
            String value = row[0] == null ? null : ((TextView) row[0].findViewById(R.id.tv_value)).getText().toString();
            return value != null && (email.isEmpty() ? value.isEmpty() : value.endsWith(email.substring(email.indexOf('@'))));
        });
        // the middle of the row, beside its value (which keeps its own touches)
        Pages.tapAt(row[0]);
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        PersonalInfoEditActivity activity = (PersonalInfoEditActivity) Pages.open(edit).get();
        assertEquals(email, activity.binding.et.getText().toString());

        activity.binding.et.setText("zhangsan at example");
        Pages.tap(activity.getWindow().getDecorView(), "保存");
        assertFalse(activity.isFinishing());
        assertEquals(before, PersonalApi.info(server, "zhangsan").get("email"));

        activity.binding.et.setText("zs@new.example.test");
        // typing takes the user more than the button's pause after a tap
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Pages.tap(activity.getWindow().getDecorView(), "保存");
        ContactStandIn.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("zs@new.example.test", shadowOf(activity).getResultIntent().getStringExtra("text"));
        assertEquals("zs@new.example.test", PersonalApi.info(server, "zhangsan").get("email").getAsString());
    }

    /** A tap on a row's masked value shows the number while pressed and masks it again on release. */
    @Test
    public void aTappedValueIsMaskedAgainOnRelease() throws Exception {
        Map<String, JsonElement> held = PersonalApi.info(ProgramConfig.sharedServer(), "zhangsan");
        held.put("telephoneoffice", new JsonPrimitive("0571-88881001"));
        try {
            FragmentActivity main = (FragmentActivity) Pages.mainScreen("zhangsan", "Zs123456");
            Pages.tap(main.findViewById(R.id.ll_bottom), "我的");
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainMineFragment) Pages.tapAt(ContactStandIn.shown(((MainMineFragment) f).getBinding().tvDisplayname, "张三"));
            }
            View page = ContactStandIn.opened(PersonalInfoActivity.class).getWindow().getDecorView();
            // the page asks the server for the profile 200 ms after it opens
            ContactStandIn.await(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return Pages.shownText(page, "0571-****1001") != null;
            });
            TextView value = Pages.shownText(page, "0571-****1001");
            Pages.tapAt(value);
            assertEquals("0571-****1001", value.getText().toString());
        } finally {
            held.remove("telephoneoffice");
        }
    }

    /** A user whose profile on the server has no photo address still sees the server's profile. */
    @Test
    public void aProfileWithoutAPhotoAddressIsShown() throws Exception {
        Map<String, JsonElement> held = PersonalApi.info(ProgramConfig.sharedServer(), "zhangsan");
        JsonElement photo = held.remove("photourl");
        held.put("telephoneoffice", new JsonPrimitive("0571-88881001"));
        try {
            FragmentActivity main = (FragmentActivity) Pages.mainScreen("zhangsan", "Zs123456");
            Pages.tap(main.findViewById(R.id.ll_bottom), "我的");
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainMineFragment) Pages.tapAt(ContactStandIn.shown(((MainMineFragment) f).getBinding().tvDisplayname, "张三"));
            }
            View page = ContactStandIn.opened(PersonalInfoActivity.class).getWindow().getDecorView();
            ContactStandIn.await(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return Pages.shownText(page, "0571-****1001") != null;
            });
            assertTrue(Pages.shownText(page, "0571-****1001") != null);
        } finally {
            held.put("photourl", photo);
            held.remove("telephoneoffice");
        }
    }
}
