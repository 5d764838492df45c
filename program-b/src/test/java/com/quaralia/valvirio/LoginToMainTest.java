package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.view.LoginDeviceCodeActivity;
import com.quaralia.app.view.LoginSmsValidateActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.features.notice.WplNoticeFloatingPanel;
import com.quaralia.workarea.ybs.adapter.YBSMainPagerAdapter;
import com.quaralia.workarea.ybs.view.YBSMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.ConfigStore;
import app.fragment.MainMessageFragment;
import app.usercenter.ui.UserCenterFragment;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * J2: from the launcher, the YBS login page logs a stand-in user in by account and password (token
 * through the sso component, user info through the contact component) and opens the main screen, whose
 * bottom bar holds the tabs of the stand-in's tab list; a wrong password keeps the page.
 * J7: on a device the account does not trust, the login goes through the device check, which offers
 * a trusted device's code and an SMS code: the code a trusted device shows makes this device trusted
 * and logs in, and so does the SMS code sent to the account's phone (tapped as a finger does).
 * The bottom bar switches the main screen's tabs; the message tab's badge counts the unread
 * messages, and the avatar in its title bar opens the user-centre drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginToMainTest {

    private ICommonInfoProvider info;

    private RestServer server;

    @Before
    public void start() throws Exception {
        server = ProgramConfig.sharedServer();
        info = ServiceLocator.getService(ICommonInfoProvider.class);
        info.setLoginState(false);
        info.setUserInfo("{}");
        ConfigStore.INSTANCE.removeKey("key_userToken");
        // SsoClient replays a login result for 5 s: each test starts with a fresh one
        SsoClient.releaseInstance();
    }

    @After
    public void stop() {
        SsoClient.releaseInstance();
        info.setLoginState(false);
    }

    @Test
    public void theRightPasswordOpensTheMainScreenWithTheServersTabs() throws Exception {
        Activity login = Pages.fromLauncher().get();
        assertEquals("com.quaralia.workarea.ybs.view.YBSLoginAccountActivity", login.getClass().getName());
        assertTrue(ScreenActions.logIn(login, "zhangsan", "Zs123456"));

        Intent next = Pages.next();
        assertNotNull("the login opened no page", next);
        // /activity/mainActivity is replaced by its YBS version
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(info.isLogin());
        assertEquals("zhangsan", info.getUserInfo().optString("loginid"));
        assertTrue(ConfigStore.INSTANCE.getString("key_userToken").contains("access_token"));

        Activity main = Pages.open(next).get();
        List<String> tabs = new ArrayList<>();
        Pages.texts(ScreenActions.find(main.getWindow().getDecorView(), "ll_bottom"), tabs);
        assertTrue(tabs.toString(), tabs.containsAll(List.of("工作台", "消息", "通讯录", "我的")));
    }

    @Test
    public void aWrongPasswordIsRefusedOnThePage() throws Exception {
        Activity login = Pages.fromLauncher().get();
        assertTrue(ScreenActions.logIn(login, "zhangsan", "wrong"));

        assertNull(Pages.next());
        assertFalse(login.isFinishing());
        assertFalse(info.isLogin());
        assertFalse(ConfigStore.INSTANCE.getString("key_userToken").contains("access_token"));
    }

    @Test
    public void anUntrustedDeviceIsCheckedWithTheCodeOfATrustedOne() throws Exception {
        Activity login = Pages.fromLauncher().get();
        assertTrue(ScreenActions.logIn(login, "lisi", "Ls123456"));

        Intent next = Pages.next();
        assertNotNull("the login opened no page", next);
        assertEquals("com.quaralia.app.view.LoginDeviceCheckActivity", next.getComponent().getClassName());
        assertEquals("lisi", next.getStringExtra("loginid"));
        assertFalse(info.isLogin());
        assertTrue(next.getBooleanExtra("isphone", false));
        // the ways offered: the code of a device the account already trusts, and an SMS code to the phone
        Activity check = Pages.open(next).get();
        ViewGroup ways = (ViewGroup) ScreenActions.find(check.getWindow().getDecorView(), "ll_other_ways_container");
        assertEquals(2, ways.getChildCount());
        List<String> second = new ArrayList<>();
        Pages.texts(ways.getChildAt(1), second);
        assertTrue(second.toString(), second.contains("短信验证码"));
        Pages.tapAt(ways.getChildAt(0));
        next = Pages.next();
        assertEquals("com.quaralia.app.view.LoginDeviceCodeActivity", next.getComponent().getClassName());

        LoginDeviceCodeActivity codePage = (LoginDeviceCodeActivity) Pages.open(next).get();
        codePage.binding.verifyCodeView.editText.setText(server.deviceCode("lisi"));
        next = Pages.next();
        assertNotNull("the device code opened no page", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertTrue(info.isLogin());
        assertEquals("lisi", info.getUserInfo().optString("loginid"));
    }

    @Test
    public void anUntrustedDevicePassesTheCheckWithTheSmsCodeSentToThePhone() throws Exception {
        Activity login = Pages.fromLauncher().get();
        View root = login.getWindow().getDecorView();
        Pages.tap(root, "账号密码登录");
        Pages.tapAt(ScreenActions.find(root, "iv_agreement"));
        ((EditText) ScreenActions.find(root, "et_login_account")).setText("lisi");
        ((EditText) ScreenActions.find(root, "et_login_password")).setText("Ls123456");
        Pages.tap(root, "登录");
        Intent next = Pages.next();
        assertNotNull("the login opened no page", next);
        assertEquals("com.quaralia.app.view.LoginDeviceCheckActivity", next.getComponent().getClassName());

        Pages.tap(Pages.open(next).get().getWindow().getDecorView(), "短信验证码");
        next = Pages.next();
        assertNotNull("the SMS way opened no page", next);
        assertEquals(LoginSmsValidateActivity.class.getName(), next.getComponent().getClassName());
        LoginSmsValidateActivity codePage = (LoginSmsValidateActivity) Pages.open(next).get();
        assertNotNull(Pages.shownText(codePage.getWindow().getDecorView(), "验证码已发送至"));
        codePage.binding.verifycode.editText.setText(server.lastSmsCode("13800000002"));
        next = Pages.next();
        assertNotNull("the SMS code opened no page", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertTrue(info.isLogin());
        assertEquals("lisi", info.getUserInfo().optString("loginid"));
    }

    @Test
    public void theBottomBarSwitchesTabsAndTheMessageTabsAvatarOpensTheUserCentre() throws Exception {
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        YBSMainActivity main = Robolectric.buildActivity(YBSMainActivity.class).setup().get();
        Pages.idle();
        ViewGroup tabs = (ViewGroup) ScreenActions.find(main.getWindow().getDecorView(), "ll_tab");
        int message = -1;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("消息".equals(((TextView) ScreenActions.find(tabs.getChildAt(i), "tv_tab_name")).getText().toString())) {
                message = i;
            }
        }
        assertTrue(message > 0);
        Fragment first = main.pagerAdapter.getItem(0);
        assertTrue(first.getUserVisibleHint());

        Pages.tapAt(tabs.getChildAt(message));
        Pages.idle();
        assertEquals(message, main.getViewPager().getCurrentItem());
        assertTrue(tabs.getChildAt(message).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        MainMessageFragment messages = (MainMessageFragment) main.pagerAdapter.getItem(message);
        assertTrue(messages.getUserVisibleHint());
        assertFalse(first.getUserVisibleHint());

        // the tab's badge: the unread messages of the types the tab lists
        int unread = 0;
        for (int i = 0; i < messages.messageAdapter.getItemCount(); i++) {
            unread += ((Number) messages.messageAdapter.getItem(i).get("tips")).intValue();
        }
        TextView badge = (TextView) ScreenActions.find(tabs.getChildAt(message), "tv_tab_badge");
        assertTrue(unread > 0);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(unread), badge.getText().toString());

        // the avatar in the tab's title bar opens the user-centre drawer with the user
        // a notice card shown after the login covers the title bar: the user swipes it up first
        for (View card : new ArrayList<View>(((WplNoticeFloatingPanel) main.findViewById(R.id.wpl_notice_floating_panel)).getMCardList())) {
            int[] at = new int[2];
            card.getLocationInWindow(at);
            float x = at[0] + card.getWidth() / 2f, y = at[1] + card.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            card.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            card.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 60, 0));
        }
        Pages.tapAt(messages.getHeaderViews().headImage);
        Pages.idle();
        // the drawer slides in on animation frames, which Robolectric does not draw: run them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.binding.drawerLayout.computeScroll();
        Pages.idle();
        assertTrue(main.isOpen());
        assertTrue(main.leftFragment instanceof UserCenterFragment);
        List<String> texts = new ArrayList<>();
        Pages.texts(main.leftFragment.getView(), texts);
        assertTrue(texts.toString(), texts.contains("张三"));
    }

    @Test
    public void aNativeTabWhoseRouteEndsInAQuestionMarkStillGetsItsPage() {
        // a type 0 tab's route "router?page address", here with no page address after the "?"
        TabsBean tab = new TabsBean();
        tab.type = "0";
        tab.android = "/fragment/ybsejs?";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new YBSMainPagerAdapter(host.getSupportFragmentManager(), List.of(tab)).getItem(0);
        assertEquals("/fragment/ybsejs", page.getArguments().get("router"));
        assertEquals("", page.getArguments().get("pageUrl"));
    }
}
