package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.rest.PersonalApi;
import com.galsania.stubs.rest.RestServer;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.app.R;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import app.contact.ContactStandIn;
import app.launcher.AppletLauncher;
import app.network.ApiClient;
import app.toolbar.ECWebFragment;

/**
 * User centre, feedback, from the start, after the login from the launcher: the "me" tab's
 * feedback row opens the feedback mini-program (mini_feedback) in the EC container; the native
 * feedback page (/activity/feedback) sends no blank feedback and puts a written one in the
 * platform's feedback list, then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void theMeTabsFeedbackRowOpensTheFeedbackMiniProgram() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        // the applet client and launcher keep the platform URL of the first test that used them
        AppletLauncher.Companion.setCachedPlatformUrl(server.platformRestUrl());
        // Clears the static apiService by reflection so this test does not reuse a client built
        // against an earlier test's server.
        Field api = ApiClient.class.getDeclaredField("apiService");
        api.setAccessible(true);
        api.set(null, null);
        FragmentActivity main = (FragmentActivity) Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "我的");
        Pages.tap(ContactStandIn.shown(main, "意见反馈"), "意见反馈");
        Intent next = Pages.next();
        assertNotNull("the feedback row opened no page", next);
        assertEquals("com.quaralia.ec.view.ECWebActivity", next.getComponent().getClassName());
        FragmentActivity page = (FragmentActivity) Pages.open(next).get();
        // A one-element array is used because the lambda cannot assign a local variable; the loop
        // keeps the last ECWebFragment it finds.
        ECWebFragment[] web = new ECWebFragment[1];
        ContactStandIn.await(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof ECWebFragment) {
                    web[0] = (ECWebFragment) f;
                }
            }
            // Waits until the fragment exists and its web view has been asked to load a page.
            return web[0] != null && shadowOf(web[0].wvContainer).getLastLoadedUrl() != null;
        });
        ShadowWebView webView = shadowOf(web[0].wvContainer);
        assertTrue(webView.getLastLoadedUrl(), webView.getLastLoadedUrl().contains("mini_feedback/1.0.0/index.html"));
    }

    @Test
    public void writtenFeedbackReachesThePlatform() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        // The count is taken first so the checks below look only at what this test adds.
        int before = PersonalApi.feedback().size();
        PageRouter.getsInstance().build("/activity/feedback").navigation(main);
        Intent next = Pages.next();
        assertNotNull(next);
        Activity page = Pages.open(next).get();
        assertTrue(page instanceof FeedbackActivity);
        FeedbackActivity activity = (FeedbackActivity) page;

        // Three spaces count as blank: the page must stay open and the platform list must keep its
        // size.
        activity.binding.content.setText("   ");
        Pages.tap(activity.getWindow().getDecorView(), "提交");
        assertFalse(activity.isFinishing());
        assertEquals(before, PersonalApi.feedback().size());

        activity.binding.content.setText("通讯录搜索希望支持拼音首字母");
        // typing takes the user more than the button's 500 ms pause after a tap
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After a real submit the page finishes once the send is done, and the newest entry in the
        // list must be the exact text.
        Pages.tap(activity.getWindow().getDecorView(), "提交");
        ContactStandIn.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("通讯录搜索希望支持拼音首字母", PersonalApi.feedback().get(PersonalApi.feedback().size() - 1));
    }
}
