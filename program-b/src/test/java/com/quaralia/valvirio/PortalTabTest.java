/*
 * Each of the first three tests logs in through Pages.mainScreen against the shared stub server,
 * then polls the main screen's fragment manager with Pages.idle until the MainModuleFragment
 * exists and, where the test needs it, its cards or badge have loaded. Only then does it read the
 * fragment's bindings. The after-method resets SSO and login state so the next test's login starts
 * logged out. The last test needs neither server nor login: it hosts a ZzbFloatButton in a bare
 * activity and drives it with raw touch events.
 */
package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;
import com.quaralia.app.widget.card.gridcard.GridCardView;
import com.quaralia.scan.custom.CustomCaptureActivity;
import com.quaralia.valvirio.features.notice.WplNoticeFloatingPanel;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.ybs.view.YBSMainActivity;
import com.quaralia.workarea.ybs.weight.ZzbFloatButton;
import com.quaralia.workarea.ybs.weight.banner.BannerCardView;

import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.view.EditCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.login.remote.AuthRepository;
import app.theme.PageDelegate;
import app.main.home.MainModuleFragment;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * From the start: after the login, the main screen's first tab (工作台, /fragment/mainmodule) loads
 * the tab's portal from the platform host and shows its cards in order, each in the layout of its
 * type (type 0 an app grid with the portal's apps, type 3 a banner); the top bar's message badge shows
 * the unread count of all the user's messages that the oauth host answers. 编辑卡片 lists the portal's
 * cards and those it can add (usercard/getcanoperatecard). The top bar shows its scan and message icons;
 * the scan icon opens the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalTabTest {

    /**
     * Runs after every test, including failed ones, so that no logged-in SSO client or login flag
     * carries over into the next test's launcher run.
     */
    @After
    public void stop() {
        SsoClient.releaseInstance();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
    }

    @Test
    public void theWorkbenchTabShowsThePortalCardsByTypeAndTheUnreadBadge() throws Exception {
        ProgramConfig.sharedServer();
        YBSMainActivity main = (YBSMainActivity) Pages.mainScreen("zhangsan", "Zs123456");
        MainModuleFragment portal = null;
        // Up to 10 rounds of about a second each. The fragment list is scanned again every round
        // because the tab's fragment may be attached only after the login's page opens. The loop
        // stops once there are two cards and the badge is visible.
        for (int i = 0; i < 10 && (portal == null || portal.binding.llCardContainer.getChildCount() < 2
                || portal.topbarBinding.tvMessageNum.getVisibility() != View.VISIBLE); i++) {
            Pages.idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // If several MainModuleFragments are attached, the last one in the manager's list
                // is kept.
                if (f instanceof MainModuleFragment) portal = (MainModuleFragment) f;
            }
        }
        assertNotNull(portal);
        LinearLayout cards = portal.binding.llCardContainer;
        // Exactly two cards in this order: the app grid first, then the banner. The grid's texts
        // are collected recursively, so the app names may sit at any depth.
        assertEquals(2, cards.getChildCount());
        assertTrue(cards.getChildAt(0) instanceof GridCardView);
        List<String> apps = new ArrayList<>();
        Pages.texts(cards.getChildAt(0), apps);
        assertTrue(apps.toString(), apps.containsAll(List.of("协同办公", "邮件")));
        assertTrue(cards.getChildAt(1) instanceof BannerCardView);

        // the count the oauth host answers for the user (the call the badge makes)
        String[] unread = new String[1];
        // Asks for the count on an io thread, as the badge's call does. A failure also fills
        // unread[0], which ends the await early; the "failed ..." text then makes parseInt throw,
        // so the test stops there.
        AuthRepository.INSTANCE.getMessages().subscribeOn(Schedulers.io()).subscribe(
                answer -> unread[0] = answer.custom.get("messagenum").getAsString(), error -> unread[0] = "failed " + error);
        Pages.await(unread);
        assertTrue(unread[0], Integer.parseInt(unread[0]) > 0);
        assertEquals(View.VISIBLE, portal.topbarBinding.tvMessageNum.getVisibility());
        // The badge must show the count as the same string, not merely some number.
        assertEquals(unread[0], portal.topbarBinding.tvMessageNum.getText().toString());

        // card editing (its 编辑卡片 button): the portal's cards, then those it can add
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The clear just above makes Pages.next return the page this tap opens rather than one
        // still queued from the login.
        Pages.tapAt(portal.binding.qbtnEditCard);
        Intent edit = Pages.next();
        assertNotNull("编辑卡片 opened nothing", edit);
        assertEquals(EditCardActivity.class.getName(), edit.getComponent().getClassName());
        EditCardActivity cardsPage = (EditCardActivity) Pages.open(edit).get();
        List<String> shown = new ArrayList<>();
        // Cards load asynchronously, so each round gathers all texts again from an empty list. It
        // stops once 常用工具 appears or after 10 rounds.
        for (int i = 0; i < 10 && !shown.contains("常用工具"); i++) {
            Pages.idle();
            shown.clear();
            Pages.texts(cardsPage.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.containsAll(List.of("常用应用", "轮播", "常用工具")));
    }

    @Test
    public void theCardEditingPageHidesItsLoadingWhenTheServerFails() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        YBSMainActivity main = (YBSMainActivity) Pages.mainScreen("zhangsan", "Zs123456");
        MainModuleFragment portal = null;
        // Here only the cards are awaited; the badge plays no part in this test.
        for (int i = 0; i < 10 && (portal == null || portal.binding.llCardContainer.getChildCount() < 2); i++) {
            Pages.idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainModuleFragment) portal = (MainModuleFragment) f;
            }
        }
        // the server fails (503) while 编辑卡片 loads the cards
        server.setDown(true);
        // The finally brings the shared server back up even if an assertion fails; otherwise later
        // tests on the same server would get 503s.
        try {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Pages.tapAt(portal.binding.qbtnEditCard);
            EditCardActivity cardsPage = (EditCardActivity) Pages.open(Pages.next()).get();
            Pages.idle();
            // A null loadingDialog on the page's delegate is taken to mean the loading indicator
            // was dismissed after the failure.
            assertNull(((PageDelegate) cardsPage.pageControl).loadingDialog);
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void theTitleBarShowsTheScanAndMessageIconsAndScanOpensTheScanner() throws Exception {
        ProgramConfig.sharedServer();
        YBSMainActivity main = (YBSMainActivity) Pages.mainScreen("zhangsan", "Zs123456");
        MainModuleFragment portal = null;
        // Only the fragment's presence is awaited, because just its top bar is used.
        for (int i = 0; i < 10 && portal == null; i++) {
            Pages.idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainModuleFragment) portal = (MainModuleFragment) f;
            }
        }
        ImageView scan = portal.topbarBinding.icScan;
        ImageView message = portal.topbarBinding.ivMessage;
        // each shows its own image (two plain shapes of different colours)
        assertTrue(scan.isShown() && message.isShown());
        // Both casts require GradientDrawable images; any other drawable fails the test with a
        // ClassCastException.
        assertNotEquals(((GradientDrawable) scan.getDrawable()).getColor().getDefaultColor(),
                ((GradientDrawable) message.getDrawable()).getColor().getDefaultColor());

        // the notice shown after the login covers the title bar: the user swipes it up first
        for (View card : new ArrayList<View>(((WplNoticeFloatingPanel) main.findViewById(R.id.wpl_notice_floating_panel)).getMCardList())) {
            // Each card is swiped by one down at its centre and one up 60 px higher 100 ms later,
            // with no moves between. The list is copied so that cards leaving the panel's list do
            // not disturb the loop.
            int[] at = new int[2];
            card.getLocationInWindow(at);
            float x = at[0] + card.getWidth() / 2f, y = at[1] + card.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            card.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            card.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 60, 0));
        }
        // Granted beforehand so the scan tap is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Pages.tapAt(scan);
        // If no page opened, next() returns null and the test ends with a NullPointerException
        // rather than an assertion message.
        assertEquals(CustomCaptureActivity.class.getName(), Pages.next().getComponent().getClassName());
    }

    @Test
    public void theFloatButtonDraggedAndHeldStillBeforeLiftingDoesNotClick() {
        // A bare host activity: the button is tested on its own, with no login and no server.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        ZzbFloatButton button = new ZzbFloatButton(host);
        // A 100 by 100 px button at the parent's top-left, so the touch at (50, 50) lands on its
        // centre and its y starts at 0.
        parent.addView(button, new FrameLayout.LayoutParams(100, 100));
        Pages.idle();
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        // dragged 30 px down, then the finger rests (a move of zero) and lifts
        long t = SystemClock.uptimeMillis();
        // Trace: down at y 50, a move to y 80 (a drag of +30), a move of zero at y 80, then up at
        // y 80.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 80, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 80, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 80, 0));
        Pages.idle();
        // 0 + 30 = 30: the drag moved the button. The still move and the lift must neither move it
        // further nor count as a click.
        assertEquals(30f, button.getY(), 0f);
        assertEquals(0, clicks[0]);
    }
}
