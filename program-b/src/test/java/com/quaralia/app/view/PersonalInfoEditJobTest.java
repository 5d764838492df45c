package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.rest.PersonalApi;
import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.contact.ContactStandIn;
import app.fragment.MainMineFragment;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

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

    /**
     * From the start, tapped as a user taps: 我的 → the user's name opens the personal info page; a tap on the
     * 电子邮箱 row (beside its value) opens the row's edit page with the field.
     */
    @Test
    public void aTapOnAnInfoRowOpensItsEditPage() throws Exception {
        ProgramConfig.sharedServer();
        try {
            FragmentActivity main = (FragmentActivity) Pages.mainScreen("zhangsan", "Zs123456");
            Pages.tap(main.findViewById(R.id.ll_bottom), "我的");
            View name = null;
            for (int i = 0; i < 10 && name == null; i++) {
                Pages.idle();
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof MainMineFragment && f.getView() != null) name = f.getView().findViewById(R.id.tv_displayname);
                }
            }
            Pages.tapAt(name);
            Intent next = Pages.next();
            assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
            View info = Pages.open(next).get().getWindow().getDecorView();
            for (int i = 0; i < 10 && Pages.shownText(info, "电子邮箱") == null; i++) {
                Pages.idle();
            }
            // the middle of the row: beside the value, which keeps its own touches
            Pages.tapAt((View) Pages.shownText(info, "电子邮箱").getParent());
            Intent edit = Pages.next();
            assertEquals(PersonalInfoEditActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals("email", edit.getStringExtra("key"));
        } finally {
            SsoClient.releaseInstance();
            ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
        }
    }
}
