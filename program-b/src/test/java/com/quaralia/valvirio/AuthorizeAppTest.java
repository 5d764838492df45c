package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.service2.ServiceLocator;
import app.valvirio.login.AuthResultRouter;
import sso.auth.SsoClient;

/**
 * J10: another app opens the scheme link /action/authlogin with its app key: the program (already logged
 * in) comes up through its launcher, shows the authorisation page with the name the server holds for
 * that app, and the user's consent gets an authorisation code for it, which goes back to the calling app
 * on its scheme (/action/dealjumpresult).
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

    @Test
    public void anotherAppIsAuthorisedWithThisAccount() throws Exception {
        ProgramConfig.sharedServer();
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("wpl://auth/action/authlogin?appkey=demo-app&packagename=com.example.demo"));
        Robolectric.buildActivity(
                Class.forName("com.quaralia.valvirio.features.mutualpull.WplProtocolAnalysisActivity")
                        .asSubclass(Activity.class), link).setup();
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
        ScreenActions.find(root, "btn_auth_agree").performClick();
        for (int i = 0; i < 10 && !auth.isFinishing(); i++) {
            StartProgramB.idle();
        }
        assertTrue("the authorisation page stayed", auth.isFinishing());
        // the calling app gets the result on its scheme: the code it trades for the user's token
        Intent result = Pages.next();
        assertNotNull("no answer to the calling app", result);
        Uri answer = result.getData();
        assertEquals("com.example.demo", answer.getHost());
        assertEquals("/action/dealjumpresult", answer.getPath());
        assertEquals("1", answer.getQueryParameter("code"));
        assertTrue(answer.toString(), answer.getQueryParameter("authcode").matches("[0-9a-f]{32}"));
    }
}
