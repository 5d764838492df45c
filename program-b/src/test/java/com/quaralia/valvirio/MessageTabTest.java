package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.app.view.MessageHistoryActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.ybs.view.YBSMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.component.manager.ComponentManager;
import app.fragment.MainMessageFragment;
import app.fragment.MessageHistoryFragment;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * From the start: after the login, the main screen's 消息 tab lists the user's message types from
 * the message host (through the message component), newest first; each row shows the type's name and
 * its unread count as the badge, and a type with nothing unread shows no badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /** The message a test marked read; the stand-in's data is shared by the tests of the JVM. */
    private String markedRead;

    @After
    public void stop() {
        if (markedRead != null) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "setStatusByMessageguid");
            params.put("messageguid", markedRead);
            params.put("status", "0");
            String[] done = new String[1];
            ComponentManager.getInstance().callActionByName(RuntimeEnvironment.getApplication(),
                    "message.provider.serverOperation", params, Pages.into(done));
            Pages.await(done);
        }
        SsoClient.releaseInstance();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
    }

    @Test
    public void theMessageTabListsTheTypesWithTheirUnreadBadges() throws Exception {
        ProgramConfig.sharedServer();
        YBSMainActivity main = (YBSMainActivity) Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(com.quaralia.app.R.id.ll_bottom), "消息");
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

    /** From the launcher, logs zhangsan in, taps 消息 and the type's row on that tab and opens the history page it asks for. */
    private static ActivityController<? extends Activity> history(String typeName, String typeId) throws Exception {
        ProgramConfig.sharedServer();
        YBSMainActivity main = (YBSMainActivity) Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(com.quaralia.app.R.id.ll_bottom), "消息");
        MainMessageFragment tab = null;
        for (int i = 0; i < 10 && (tab == null || tab.messageAdapter == null || tab.messageAdapter.getItemCount() < 3); i++) {
            Pages.idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainMessageFragment) tab = (MainMessageFragment) f;
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RecyclerView list = tab.binding.wplMessageList.moduleList;
        for (int i = 0; i < list.getChildCount(); i++) {
            MainMessageAdapter.ViewHolder holder = (MainMessageAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (typeName.contentEquals(holder.binding.title.getText())) Pages.tapAt(holder.itemView);
        }
        Intent next = Pages.next();
        assertEquals(MessageHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(typeId, next.getStringExtra("typeid"));
        return Pages.open(next);
    }

    /**
     * From the start: tapping a type's row on the 消息 tab opens its history; the unread page lists the
     * type's unread messages, the all page its read ones too (each row: the type's name, the message's title);
     * the 未读 and 全部 headers switch the pages.
     */
    @Test
    public void tappingATypeOpensItsUnreadAndAllHistory() throws Exception {
        MessageHistoryActivity history = (MessageHistoryActivity) history("待办", "todo").get();
        List<String> unread = new ArrayList<>();
        List<String> all = new ArrayList<>();
        for (int i = 0; i < 10 && all.size() < 4; i++) {
            Pages.idle();
            unread.clear();
            all.clear();
            Pages.texts(((MessageHistoryFragment) history.fragments.get(0)).recyclerView, unread);
            Pages.texts(((MessageHistoryFragment) history.fragments.get(1)).recyclerView, all);
        }
        assertTrue(unread.toString(), unread.contains("待办") && unread.contains("请审批：采购申请"));
        assertFalse(unread.toString(), unread.contains("请审批：请假申请"));
        assertTrue(all.toString(), all.contains("请审批：采购申请") && all.contains("请审批：请假申请"));

        // the headers switch the pages
        Pages.tap(history.binding.getRoot(), "全部");
        assertEquals(1, history.binding.messageViewPager.getCurrentItem());
        Pages.tap(history.binding.getRoot(), "未读");
        assertEquals(0, history.binding.messageViewPager.getCurrentItem());
    }

    /** Tapping an unread message marks it read on the server; back on the page, the unread page no longer lists it. */
    @Test
    public void tappingAnUnreadMessageMarksItRead() throws Exception {
        ActivityController<? extends Activity> page = history("待办", "todo");
        MessageHistoryFragment unread = (MessageHistoryFragment) ((MessageHistoryActivity) page.get()).fragments.get(0);
        for (int i = 0; i < 10 && (unread.adapter == null || unread.recyclerView.getChildCount() == 0); i++) {
            Pages.idle();
        }
        assertEquals(1, unread.adapter.getItemCount());
        markedRead = "m-0001";
        Pages.tapAt(unread.recyclerView.getChildAt(0));
        // the page reloads each time it comes back (onResume); the server marks the message read meanwhile
        for (int i = 0; i < 10 && unread.adapter.getItemCount() > 0; i++) {
            Pages.idle();
            page.pause().resume();
            Pages.idle();
        }
        assertEquals(0, unread.adapter.getItemCount());
    }
}
