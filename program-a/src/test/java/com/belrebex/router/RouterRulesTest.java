package com.belrebex.router;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.RemindFrequencyActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamMembersStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The router's rules as program A uses them: a page registered under a path opens with the extras the
 * navigator puts (a member row of a reminder's status page opens the person's page, and the row of the
 * logged-in user, whose id comes from the router's account service, reads "me"); a screen resumed after
 * more than three minutes in the background opens the gesture-lock page by its path.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterRulesTest {

    @Before
    public void setUp() throws Exception {
        AccountManager.getInstance().firstHandleLogin("100001", "100001", "", "tok-100001", "");
        AccountManager.getInstance().setCurrentOrgId(1001);
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void aMemberRowOpensThePersonPageThroughTheRouter() throws Exception {
        ArrayList<TeamRemindMemberVo> members = new ArrayList<>();
        members.add(new TeamRemindMemberVo("100001", "李雷"));
        members.add(new TeamRemindMemberVo("100002", "韩梅梅"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TeamMembersStatusActivity.class);
        IntentWrapper.putExtra(start, "members", members);
        TeamMembersStatusActivity screen = Robolectric.buildActivity(TeamMembersStatusActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(com.belrebex.base.R.id.member_recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals(screen.getString(com.belrebex.base.R.string.me),
                ((TextView) list.getChildAt(0).findViewById(com.belrebex.base.R.id.member_name_tv)).getText().toString());

        com.galsania.yiyang.testing.Launcher.tap(list.getChildAt(1).findViewById(com.belrebex.base.R.id.item_root_layout));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100002", next.getStringExtra("uid"));
        assertEquals("韩梅梅", next.getStringExtra("name"));
        assertTrue(next.getBooleanExtra(RouterConstants.IS_ROUTER, false));
    }

    @Test
    @Config(instrumentedPackages = "com.belrebex.base.core") // its clock follows the looper's
    public void aScreenResumedAfterThreeMinutesAwayOpensTheLockPage() {
        SharePrefsManager.getInstance().putBoolean("HasGesture", true);
        SharePrefsManager.getInstance().putBoolean("OpenGesture", true);
        // the app runs in the background while its screen is paused
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, new String[0]);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(app));

        ActivityController<RemindFrequencyActivity> screen = Robolectric.buildActivity(RemindFrequencyActivity.class).setup();
        while (shadowOf(screen.get()).getNextStartedActivity() != null) {
            // the first resume of a screen: what it opened is not this rule's concern
        }

        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        screen.resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        screen.resume();
        assertEquals(LockActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
