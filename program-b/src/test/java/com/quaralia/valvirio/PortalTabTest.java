package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.quaralia.app.widget.card.gridcard.GridCardView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.ybs.view.YBSMainActivity;
import com.quaralia.workarea.ybs.weight.banner.BannerCardView;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.login.remote.AuthRepository;
import app.main.home.MainModuleFragment;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * J14 from the start: after the login, the main screen's first tab (工作台, /fragment/mainmodule) loads
 * the tab's portal from the platform host and shows its cards in order, each in the layout of its
 * type (type 0 an app grid with the portal's apps, type 3 a banner); the top bar's message badge shows
 * the unread count of all the user's messages that the oauth host answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalTabTest {

    @After
    public void stop() {
        SsoClient.releaseInstance();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
    }

    @Test
    public void theWorkbenchTabShowsThePortalCardsByTypeAndTheUnreadBadge() throws Exception {
        ProgramConfig.sharedServer();
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        YBSMainActivity main = Robolectric.buildActivity(YBSMainActivity.class).setup().get();
        MainModuleFragment portal = null;
        for (int i = 0; i < 10 && (portal == null || portal.binding.llCardContainer.getChildCount() < 2
                || portal.topbarBinding.tvMessageNum.getVisibility() != View.VISIBLE); i++) {
            Pages.idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainModuleFragment) portal = (MainModuleFragment) f;
            }
        }
        assertNotNull(portal);
        LinearLayout cards = portal.binding.llCardContainer;
        assertEquals(2, cards.getChildCount());
        assertTrue(cards.getChildAt(0) instanceof GridCardView);
        List<String> apps = new ArrayList<>();
        Pages.texts(cards.getChildAt(0), apps);
        assertTrue(apps.toString(), apps.containsAll(List.of("协同办公", "邮件")));
        assertTrue(cards.getChildAt(1) instanceof BannerCardView);

        // the count the oauth host answers for the user (the call the badge makes)
        String[] unread = new String[1];
        AuthRepository.INSTANCE.getMessages().subscribeOn(Schedulers.io()).subscribe(
                answer -> unread[0] = answer.custom.get("messagenum").getAsString(), error -> unread[0] = "failed " + error);
        Pages.await(unread);
        assertTrue(unread[0], Integer.parseInt(unread[0]) > 0);
        assertEquals(View.VISIBLE, portal.topbarBinding.tvMessageNum.getVisibility());
        assertEquals(unread[0], portal.topbarBinding.tvMessageNum.getText().toString());
    }
}
