package com.quaralia.app.v820.main.contact.group.my_group_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.contact.ContactStandIn;
import app.util.ImPluginManager;

/**
 * From the start with no IM plugin installed (the stand-in has none): the contacts tab offers neither my chat
 * groups nor "create group", and the create-group function answers with the code's own
 * "no plugin" failure instead of opening a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupsWithoutImJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void withoutAnImPluginChatGroupsAreNotOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "通讯录");
        View root = ContactStandIn.shown(main, "市政府");
        assertFalse(ImPluginManager.getInstance().hasPlugin());
        assertNull(Pages.shownText(root, "我的群组"));
        assertNull(Pages.shownText(root, "我的设备"));

        Pages.tapAt(main.findViewById(R.id.img_header_2));
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        ContactStandIn.shown(menu, "自定义分组");
        assertNull(Pages.shownText(menu, "发起群聊"));

        shadowOf(app).clearNextStartedActivities();
        ShadowToast.reset();
        PageRouter.getsInstance().build("/func/createGroup").navigation(main);
        ContactStandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // the plugin type is null: the component manager finds no such component
        assertEquals("组件API[null.provider.serverOperation]未找到", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
