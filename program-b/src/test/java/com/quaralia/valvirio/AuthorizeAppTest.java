package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.service2.ServiceLocator;
import app.valvirio.login.AuthResultRouter;
import sso.auth.SsoClient;

/**
 * Another app (installed, with its own wpl link) opens the scheme link /action/authlogin meant for
 * this program (its package as the link's host) with its app key: the program (logged in from the launcher) comes
 * up through its launcher, shows the authorisation page with the name the server holds for that app, and
 * the user's tap on 同意 gets an authorisation code for it, which goes back on the calling app's link
 * (/action/dealjumpresult) and is taken by that app only.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeAppTest {

    private final ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);

    @After
    public void stop() {
        // the page the link asked for stays pending in the program (nothing clears it after the consent)
        AuthResultRouter.instance.setPendingActivityUrl("");
        SsoClient.releaseInstance();
        info.setLoginState(false);
    }

    /** The activities of the phone that take the link. */
    private static List<ResolveInfo> takers(Intent link) {
        return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
    }

    @Test
    public void anotherAppIsAuthorisedWithThisAccountAndOnlyItGetsTheAnswer() throws Exception {
        ProgramConfig.sharedServer();
        Pages.mainScreen("zhangsan", "Zs123456");
        Application app = RuntimeEnvironment.getApplication();
        ComponentName caller = new ComponentName("com.example.demo", "com.example.demo.EntryActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(caller);
        IntentFilter callerLinks = new IntentFilter(Intent.ACTION_VIEW);
        callerLinks.addCategory(Intent.CATEGORY_DEFAULT);
        callerLinks.addDataScheme("wpl");
        callerLinks.addDataAuthority("com.example.demo", null);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(caller, callerLinks);

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("wpl://" + app.getPackageName() + "/action/authlogin?appkey=demo-app&packagename=com.example.demo"));
        List<ResolveInfo> handlers = takers(link);
        assertEquals(1, handlers.size());
        ActivityInfo handler = handlers.get(0).activityInfo;
        assertEquals(app.getPackageName(), handler.packageName);
        Pages.open(link.setComponent(new ComponentName(handler.packageName, handler.name)));
        Intent next = Pages.next();
        // the scheme activity brings the program up through its launcher, which opens the pending page
        for (int i = 0; i < 3 && next != null && !next.getComponent().getClassName().endsWith("AuthActivity"); i++) {
            Activity page = Pages.open(next).get();
            ScreenActions.agreePrivacy(page);
            next = Pages.next();
        }
        assertNotNull("no authorisation page", next);
        assertEquals("com.quaralia.valvirio.features.auth.view.AuthActivity", next.getComponent().getClassName());
        assertEquals("demo-app", next.getStringExtra("appkey"));

        Activity auth = Pages.open(next).get();
        View root = auth.getWindow().getDecorView();
        String apply = ((TextView) ScreenActions.find(root, "tv_auth_apply")).getText().toString();
        assertTrue(apply, apply.startsWith("示例应用"));
        assertNotNull(((android.widget.ImageView) ScreenActions.find(root, "iv_auth_icon")).getDrawable());
        assertNotNull(Pages.shownText(root, "拒绝"));
        Pages.tap(root, "同意");
        for (int i = 0; i < 10 && !auth.isFinishing(); i++) {
            StartProgramB.idle();
        }
        assertTrue("the authorisation page stayed", auth.isFinishing());
        // the calling app gets the result on its link: the code it trades for the user's token
        Intent result = Pages.next();
        assertNotNull("no answer to the calling app", result);
        Uri answer = result.getData();
        assertEquals("com.example.demo", answer.getHost());
        assertEquals("/action/dealjumpresult", answer.getPath());
        assertEquals("1", answer.getQueryParameter("code"));
        assertTrue(answer.toString(), answer.getQueryParameter("authcode").matches("[0-9a-f]{32}"));
        List<ResolveInfo> answerTakers = takers(result);
        assertEquals(1, answerTakers.size());
        assertEquals("com.example.demo", answerTakers.get(0).activityInfo.packageName);
    }
}
