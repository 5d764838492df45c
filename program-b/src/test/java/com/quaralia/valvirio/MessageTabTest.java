package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.ybs.view.YBSMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.fragment.MainMessageFragment;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * J16 from the start: after the login, the main screen's 消息 tab lists the user's message types from
 * the message host (through the message component), newest first; each row shows the type's name and
 * its unread count as the badge, and a type with nothing unread shows no badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @After
    public void stop() {
        SsoClient.releaseInstance();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
    }

    @Test
    public void theMessageTabListsTheTypesWithTheirUnreadBadges() throws Exception {
        ProgramConfig.sharedServer();
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        YBSMainActivity main = Robolectric.buildActivity(YBSMainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(1, false);
        MainMessageFragment tab = null;
        for (int i = 0; i < 10 && (tab == null || tab.messageAdapter == null || tab.messageAdapter.getItemCount() < 3); i++) {
            Pages.idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainMessageFragment) tab = (MainMessageFragment) f;
            }
        }
        assertNotNull(tab);
        RecyclerView list = tab.binding.wplMessageList.moduleList;
        assertEquals(3, list.getChildCount());
        String previous = null;
        boolean someUnread = false;
        boolean someRead = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            MainMessageAdapter.ViewHolder holder = (MainMessageAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(i));
            Map<String, Object> row = tab.messageAdapter.getItem(holder.getAdapterPosition());
            assertEquals(row.get("typename"), holder.binding.title.getText().toString());
            int unread = ((Number) row.get("tips")).intValue();
            if (unread > 0) {
                someUnread = true;
                assertEquals(View.VISIBLE, holder.binding.tipsBadge.getVisibility());
                assertEquals(String.valueOf(unread), holder.binding.tipsBadge.getText().toString());
            } else {
                someRead = true;
                assertTrue(holder.binding.tipsBadge.getVisibility() != View.VISIBLE);
            }
            String sent = String.valueOf(row.get("sendtime"));
            assertTrue(previous == null || previous.compareTo(sent) >= 0);
            previous = sent;
        }
        assertTrue(someUnread && someRead);
    }
}
