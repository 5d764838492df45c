package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galsania.stubs.rest.PersonalApi;
import com.galsania.stubs.rest.RestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.contact.ContactStandIn;

/**
 * J42 (user centre, edit personal info): the edit screen opens with the field's current value; a
 * value in the wrong format is refused on the phone and never sent; a valid one is saved on the
 * server and handed back to the info screen as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoEditJobTest {

    @Test
    public void emailIsCheckedThenSavedOnTheServer() throws Exception {
        RestServer server = ContactStandIn.signIn("zhangsan", "Zs123456");
        // the presenter pool's generated name map (factorypool) is not in the build yet: the entry the screen asks for
        Intent edit = new Intent().putExtra("key", "email").putExtra("text", "zs@old.example.test").putExtra("title", "邮箱");

        ActivityController<PersonalInfoEditActivity> controller = Robolectric.buildActivity(PersonalInfoEditActivity.class, edit);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        PersonalInfoEditActivity activity = controller.setup().get();
        assertEquals("zs@old.example.test", activity.binding.et.getText().toString());

        activity.binding.et.setText("zhangsan at example");
        activity.onNbRight(null, 0);
        assertFalse(activity.isFinishing());

        activity.binding.et.setText("zhangsan@oa.example.test");
        activity.onNbRight(null, 0);
        ContactStandIn.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("zhangsan@oa.example.test", shadowOf(activity).getResultIntent().getStringExtra("text"));
        assertEquals("zhangsan@oa.example.test", PersonalApi.info(server, "zhangsan").get("email").getAsString());
    }
}
