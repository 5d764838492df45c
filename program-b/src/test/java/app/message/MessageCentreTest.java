package app.message;

import static org.junit.Assert.assertEquals;

import com.quaralia.core.application.FrmApplication;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quaralia.message.bean.MessageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contact.ContactStandIn;

/**
 * J16/J17: the message centre and its history through the message component. The centre lists one
 * row per message type with its unread count; a pinned type sorts first (MessageBean's order:
 * pinned, then chats after system messages, then newest). The history of a type shows its unread
 * messages; marking one read takes it off the unread list, and "all" still holds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class MessageCentreTest {

    private static JsonObject message(String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        return ContactStandIn.call("message.provider.serverOperation", params);
    }

    private static List<MessageBean> centre() throws Exception {
        List<MessageBean> rows = new Gson().fromJson(message("method", "getLastMsg").getAsJsonArray("infolist"),
                new TypeToken<List<MessageBean>>() { }.getType());
        Collections.sort(rows);
        return rows;
    }

    private static List<String> guids(JsonObject answer) {
        List<String> guids = new ArrayList<>();
        answer.getAsJsonArray("infolist").forEach(e -> guids.add(e.getAsJsonObject().get("messageguid").getAsString()));
        return guids;
    }

    @Test
    public void typesWithUnreadCountsAndPinnedTypeFirst() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        new com.quaralia.message.plugin.ApplicationLogic().onCreate();

        List<MessageBean> rows = centre();
        assertEquals("todo", rows.get(0).typeid);
        assertEquals(1, rows.get(0).tips);
        assertEquals("请审批：请假申请", rows.get(0).pushinfo.title);

        message("method", "setMsgTop", "typeid", "system", "istop", "1");
        rows = centre();
        assertEquals("system", rows.get(0).typeid);
        assertEquals(1, rows.get(0).istop);
        assertEquals(0, rows.get(0).tips);
        message("method", "setMsgTop", "typeid", "system", "istop", "0");
    }

    @Test
    public void readMessageLeavesTheUnreadHistory() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        new com.quaralia.message.plugin.ApplicationLogic().onCreate();

        JsonObject unread = message("method", "getHistoryMsgByStatus", "typeid", "notice",
                "currentpageindex", "1", "pagesize", "20", "status", "0");
        assertEquals(List.of("m-0003"), guids(unread));

        message("method", "setStatusByMessageguid", "messageguid", "m-0003", "status", "1");
        try {
            unread = message("method", "getHistoryMsgByStatus", "typeid", "notice",
                    "currentpageindex", "1", "pagesize", "20", "status", "0");
            assertEquals(List.of(), guids(unread));
            JsonObject all = message("method", "getHistoryMsg", "typeid", "notice",
                    "currentpageindex", "1", "pagesize", "20");
            assertEquals(List.of("m-0003"), guids(all));
        } finally {
            // the stand-in's data is shared by the tests of the JVM
            message("method", "setStatusByMessageguid", "messageguid", "m-0003", "status", "0");
        }
    }
}
