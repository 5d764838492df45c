package com.quaralia.app.v820.main.contact.group.my_group_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;

import com.quaralia.app.R;
import com.quaralia.pagerouter.core.PageRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.contact.ContactStandIn;
import app.contact.main.ContactMainFragment;
import app.contact.main.dimension.NewContactFragment;
import app.util.ImPluginManager;

/**
 * J25 with no IM plugin installed (the stand-in has none): the contacts tab offers neither my chat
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
        ContactMainFragment tab = (ContactMainFragment) ContactStandIn.mainTab("/fragment/m820contact");
        assertFalse(ImPluginManager.getInstance().hasPlugin());
        NewContactFragment book = (NewContactFragment) tab.getFragments().get(0);
        assertEquals(View.GONE, book.binding.clContactMyGroup.getVisibility());
        assertEquals(View.GONE, book.binding.clContactDevice.getVisibility());

        com.quaralia.valvirio.Pages.tapAt(tab.binding.headerImage2);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.lin_item2).getVisibility());

        shadowOf(app).clearNextStartedActivities();
        ShadowToast.reset();
        PageRouter.getsInstance().build("/func/createGroup").navigation(tab.getActivity());
        ContactStandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // the plugin type is null: the component manager finds no such component
        assertEquals("组件API[null.provider.serverOperation]未找到", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
