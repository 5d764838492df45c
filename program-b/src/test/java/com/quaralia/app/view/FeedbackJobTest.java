package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsania.stubs.rest.PersonalApi;
import com.quaralia.core.application.FrmApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import app.contact.ContactStandIn;

/**
 * J42 (user centre, feedback): a blank feedback is not sent; a written one reaches the platform's
 * feedback list and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class FeedbackJobTest {

    @Test
    public void writtenFeedbackReachesThePlatform() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        int before = PersonalApi.feedback().size();
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FeedbackActivity activity = controller.setup().get();

        activity.binding.content.setText("   ");
        activity.onNbRight(null, 0);
        assertFalse(activity.isFinishing());
        assertEquals(before, PersonalApi.feedback().size());

        activity.binding.content.setText("通讯录搜索希望支持拼音首字母");
        activity.onNbRight(null, 0);
        ContactStandIn.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("通讯录搜索希望支持拼音首字母", PersonalApi.feedback().get(PersonalApi.feedback().size() - 1));
    }
}
