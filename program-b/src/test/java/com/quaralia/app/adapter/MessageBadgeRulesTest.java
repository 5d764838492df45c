/*
 * Checks how the message tab's adapters turn row data into what each cell shows. The first test
 * feeds MainMessageAdapter plain maps and binds every position into its own holder. It then reads
 * the unread badge and the quiet mark, and checks that filter type 3 shrinks the list to the rows
 * with unread messages. The second test binds one RefactorMessageTopAdapter cell at the last grid
 * position twice, first with six chats and then with five. That shows the cell's styling from the
 * "more" bind is undone when the same holder is reused.
 */
package com.quaralia.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the message tab's rows (as the message component gives them): an unread count shows
 * as the badge, capped at "99+"; a muted type ("do not disturb") with nothing unread shows the quiet
 * mark instead, and with unread messages still shows its count; the "unread" filter keeps only rows
 * with unread messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBadgeRulesTest {

    /**
     * Builds a row in the map shape the adapter reads: "tips" carries the unread count as a
     * double, and "isenable" "0" marks the type muted. Type, name and push title all repeat the
     * type string, so assertions can find a row by its typeid.
     */
    private static Map<String, Object> row(String type, double unread, String enabled) {
        Map<String, Object> row = new HashMap<>();
        row.put("typeid", type);
        row.put("typename", type);
        row.put("istop", "0");
        row.put("isenable", enabled);
        row.put("tips", unread);
        row.put("sendtime", "2026-12-12 09:00:00");
        Map<String, Object> pushinfo = new HashMap<>();
        pushinfo.put("title", type);
        pushinfo.put("content", type);
        row.put("pushinfo", pushinfo);
        return row;
    }

    @Test
    public void unreadBadgesCapAt99AndMutedTypesShowTheQuietMark() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        MainMessageAdapter adapter = new MainMessageAdapter(new ArrayList<>(List.of(
                row("many", 150, "1"), row("muted", 0, "0"), row("mutedUnread", 3, "0"), row("read", 0, "1"))));
        List<MainMessageAdapter.ViewHolder> rows = new ArrayList<>();
        // Each position gets a fresh holder so one bind cannot overwrite the views an earlier bind
        // left for its assertions.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MainMessageAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            rows.add(holder);
        }
        assertEquals(View.VISIBLE, rows.get(0).binding.tipsBadge.getVisibility());
        assertEquals("99+", rows.get(0).binding.tipsBadge.getText().toString());
        assertEquals(View.VISIBLE, rows.get(1).binding.noDisturbIcon.getVisibility());
        // The hidden badge is INVISIBLE, keeping its space, while the quiet mark it replaces on
        // other rows is GONE.
        assertEquals(View.INVISIBLE, rows.get(1).binding.tipsBadge.getVisibility());
        assertEquals(View.GONE, rows.get(2).binding.noDisturbIcon.getVisibility());
        assertEquals("3", rows.get(2).binding.tipsBadge.getText().toString());
        assertEquals(View.VISIBLE, rows.get(2).binding.tipsBadge.getVisibility());
        assertEquals(View.INVISIBLE, rows.get(3).binding.tipsBadge.getVisibility());
        assertEquals(View.GONE, rows.get(3).binding.noDisturbIcon.getVisibility());

        // Of the four rows only "many" (150) and "mutedUnread" (3) have unread messages; they stay
        // in their original order, so positions 0 and 1.
        adapter.setFilterType(3);
        assertEquals(2, adapter.getItemCount());
        assertEquals("many", adapter.getItem(0).get("typeid"));
        assertEquals("mutedUnread", adapter.getItem(1).get("typeid"));
    }

    /**
     * The top row's cell that showed the grey "more" cell shows a chat in the cell's own colours
     * once one chat fewer leaves no "more".
     */
    @Test
    public void aTopCellOnceTheMoreCellShowsAChatInItsOwnColours() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        // Five columns: with six chats, position 4 is the last cell of the first row and becomes
        // the "more" entry.
        parent.setLayoutManager(new GridLayoutManager(activity, 5));
        RefactorMessageTopAdapter adapter = new RefactorMessageTopAdapter(activity, RefactorMessageTopAdapter.MODE_TOP_VIEW);
        List<BaseMessageBean> chats = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            BaseMessageBean chat = new BaseMessageBean();
            chat.setMsgTitle("chat" + i);
            chats.add(chat);
        }
        adapter.setData(chats);
        RefactorMessageTopAdapter.MessageTopViewHolder cell = adapter.onCreateViewHolder(parent, 0);
        // Read before any bind, this is the colour the layout gives the name.
        int nameColour = cell.getBinding().tvName.getCurrentTextColor();
        adapter.onBindViewHolder(cell, 4);
        assertEquals(activity.getString(com.quaralia.app.R.string.wpl_msg_top_open), cell.getBinding().tvName.getText().toString());

        // Five chats fill the row exactly, so position 4 now holds chat4; rebinding the same
        // holder tests that the grey text and head filter are reset.
        adapter.setData(chats.subList(0, 5));
        adapter.onBindViewHolder(cell, 4);
        assertEquals(nameColour, cell.getBinding().tvName.getCurrentTextColor());
        assertNull(cell.getBinding().ivHead.getColorFilter());
    }
}
