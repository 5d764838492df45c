// Stand-in REST server for program B's tests and start command (not part of the product): message host calls.
package com.galsania.stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.galsania.stubs.rest.RestServer.Fail;

import java.util.ArrayList;
import java.util.List;

/**
 * The message host (message-rest-url; app/message/api2/MessageRequests, app/api2/NoticeService):
 * message types with unread counts, pin ("istop") and enable flags per user, the
 * messages of a type (all or by status), read/unread, delete, and announcements with "remind later".
 * Messages and types come from contacts-data.json; what a user changes stays while the server runs.
 * Status (a number, as the client's history reads it): 0 = unread, 1 = read.
 */
final class MessageHostApi {
    private final JsonObject data;
    /** per user: typeid -> {"istop","isenable"} */
    private final JsonObject typeFlags = new JsonObject();
    /** per user: notice guid -> time (ms) until which "remind later" hides it */
    private final JsonObject later = new JsonObject();

    private MessageHostApi(JsonObject data) {
        this.data = data;
    }

    static MessageHostApi register(RestServer server) {
        MessageHostApi api = new MessageHostApi(ContactsApi.load());

        // types with their unread count, newest message and flags; pinned types first
        server.signedIn("listallmessagetype_v7", call -> ContactsApi.obj("infolist", api.types(call.user)));
        server.signedIn("listfirstmessageeachtype_v7", call -> ContactsApi.obj("infolist", api.types(call.user)));
        // AuthRepository.getMessages (oauth host; the portal's message badge): {} -> {"messagenum": unread of all types}
        server.signedIn("yyCommon/selectMesssage", call -> {
            int unread = 0;
            for (JsonElement row : api.types(call.user)) {
                unread += row.getAsJsonObject().get("tips").getAsInt();
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("messagenum", String.valueOf(unread));
            return answer;
        });
        // {typeid, currentpageindex, pagesize, status}: status 0 = the unread ones, 1 (the client's default) = all,
        // as MessageHistoryActivity's two pages ask (unread: 0, all: 1); newest first
        server.signedIn("listallmessagebytype_v7", call -> api.list(call, true));
        server.signedIn("listmessagebytype_v7", call -> api.list(call, false));
        server.signedIn("setistop_v7", call -> {
            api.flags(call.user, api.type(call.need("typeid"))).addProperty("istop", call.need("istop"));
            return new JsonObject();
        });
        // {typeid} -> {"info":{istop, isenable}} (MessageApi.getEnableAndTop reads "info")
        server.signedIn("getisenable_v7", call -> {
            JsonObject f = api.flags(call.user, api.type(call.need("typeid")));
            JsonObject info = new JsonObject();
            info.add("istop", f.get("istop"));
            info.add("isenable", f.get("isenable"));
            JsonObject answer = new JsonObject();
            answer.add("isenable", f.get("isenable"));
            answer.add("info", info);
            return answer;
        });
        server.signedIn("setisenable_v7", call -> {
            api.flags(call.user, api.type(call.need("typeid"))).addProperty("isenable", call.need("isenable"));
            return new JsonObject();
        });
        server.signedIn("setstatus_v7", call -> {
            api.message(call.user, call.need("messageguid")).addProperty("status", ContactsApi.intOf(call.need("status"), 0));
            return new JsonObject();
        });
        server.signedIn("getstatus_v7", call -> {
            JsonObject answer = new JsonObject();
            answer.add("status", api.message(call.user, call.need("messageguid")).get("status"));
            return answer;
        });
        server.signedIn("updateallmessagebytype_v7", call -> {
            String typeid = api.type(call.need("typeid"));
            for (JsonElement e : api.messages(call.user)) {
                if (e.getAsJsonObject().get("typeid").getAsString().equals(typeid)) {
                    e.getAsJsonObject().addProperty("status", ContactsApi.intOf(call.need("status"), 0));
                }
            }
            return new JsonObject();
        });
        server.signedIn("delmessage_v7", call -> {
            JsonElement guids = call.params.get("messageguids");
            if (guids == null || !guids.isJsonArray()) {
                throw new Fail(0, "缺少参数 messageguids");
            }
            for (JsonElement guid : guids.getAsJsonArray()) {
                api.messages(call.user).remove(api.message(call.user, guid.getAsString()));
            }
            return new JsonObject();
        });
        server.signedIn("delmessagebytype_v7", call -> {
            String typeid = api.type(call.need("typeid"));
            JsonArray messages = api.messages(call.user);
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getAsJsonObject().get("typeid").getAsString().equals(typeid)) {
                    messages.remove(i);
                }
            }
            return new JsonObject();
        });
        // the push token this device registered ("clean" drops it): {username, channelid, devicenumber}
        server.signedIn("updateiosdevicenum_v7", call -> {
            String number = call.need("devicenumber");
            if (number.equals("clean")) {
                call.user.remove("pushdevice");
            } else {
                call.user.addProperty("pushdevice", number);
            }
            return new JsonObject();
        });

        // announcements not put off ("remind later") or whose delay has run out
        server.signedIn("listallnotice_v7", call -> {
            JsonArray list = new JsonArray();
            JsonObject putOff = api.later(call.user);
            long now = System.currentTimeMillis();
            for (JsonElement e : api.data.getAsJsonArray("notices")) {
                String guid = e.getAsJsonObject().get("messageguid").getAsString();
                if (!putOff.has(guid) || putOff.get(guid).getAsLong() <= now) {
                    list.add(e);
                }
            }
            return ContactsApi.obj("infolist", ContactsApi.page(list, call));
        });
        // {messageguid, delaymin}: not listed again for delaymin minutes
        server.signedIn("noticelater_v7", call -> {
            String guid = call.need("messageguid");
            boolean known = false;
            for (JsonElement e : api.data.getAsJsonArray("notices")) {
                known |= e.getAsJsonObject().get("messageguid").getAsString().equals(guid);
            }
            if (!known) {
                throw new Fail(0, "公告不存在");
            }
            long minutes = ContactsApi.intOf(call.str("delaymin"), 5);
            api.later(call.user).addProperty(guid, System.currentTimeMillis() + minutes * 60_000L);
            return new JsonObject();
        });
        return api;
    }

    /**
     * A new unread message of the type joins the user's list and goes, as {messageguid, typeid, typename,
     * title, content, sendtime}, to the user's topic "topic-common-message-<userguid>" on the broker.
     */
    String send(String brokerUri, JsonObject user, String typeid, String title, String content) throws Fail, java.io.IOException {
        JsonObject msg = new JsonObject();
        msg.addProperty("messageguid", "m-" + java.util.UUID.randomUUID());
        msg.addProperty("typeid", type(typeid));
        for (JsonElement e : data.getAsJsonArray("messagetypes")) {
            if (e.getAsJsonObject().get("typeid").getAsString().equals(typeid)) {
                msg.add("typename", e.getAsJsonObject().get("typename"));
            }
        }
        // now, or (on a machine whose clock is behind the data) a minute after the user's newest message
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.LocalDateTime time = java.time.LocalDateTime.now().withNano(0);
        for (JsonElement e : messages(user)) {
            java.time.LocalDateTime sent = java.time.LocalDateTime.parse(e.getAsJsonObject().get("sendtime").getAsString(), format);
            time = sent.isBefore(time) ? time : sent.plusMinutes(1);
        }
        msg.addProperty("sendtime", time.format(format));
        msg.addProperty("status", 0);
        msg.addProperty("updatemode", "server");
        JsonObject pushinfo = new JsonObject();
        pushinfo.addProperty("title", title);
        pushinfo.addProperty("content", content);
        pushinfo.addProperty("url", "");
        msg.add("pushinfo", pushinfo);
        messages(user).add(msg);
        JsonObject payload = msg.deepCopy();
        payload.remove("pushinfo");
        payload.addProperty("title", title);
        payload.addProperty("content", content);
        MessagePublisher.publish(brokerUri, "topic-common-message-" + user.getAsJsonObject("info").get("userguid").getAsString(),
                payload.toString());
        return msg.get("messageguid").getAsString();
    }

    String type(String typeid) throws Fail {
        for (JsonElement e : data.getAsJsonArray("messagetypes")) {
            if (e.getAsJsonObject().get("typeid").getAsString().equals(typeid)) {
                return typeid;
            }
        }
        throw new Fail(0, "消息类型不存在");
    }

    JsonObject flags(JsonObject user, String typeid) {
        String id = Store.loginId(user);
        if (!typeFlags.has(id)) {
            typeFlags.add(id, new JsonObject());
        }
        JsonObject mine = typeFlags.getAsJsonObject(id);
        if (!mine.has(typeid)) {
            JsonObject f = new JsonObject();
            f.addProperty("istop", "0");
            f.addProperty("isenable", "1");
            mine.add(typeid, f);
        }
        return mine.getAsJsonObject(typeid);
    }

    JsonObject later(JsonObject user) {
        String id = Store.loginId(user);
        if (!later.has(id)) {
            later.add(id, new JsonObject());
        }
        return later.getAsJsonObject(id);
    }

    JsonArray messages(JsonObject user) {
        JsonObject all = data.getAsJsonObject("messages");
        String id = Store.loginId(user);
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    JsonObject message(JsonObject user, String guid) throws Fail {
        for (JsonElement e : messages(user)) {
            if (e.getAsJsonObject().get("messageguid").getAsString().equals(guid)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(0, "消息不存在");
    }

    JsonArray types(JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messagetypes")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String typeid = row.get("typeid").getAsString();
            int unread = 0;
            JsonObject newest = null;
            for (JsonElement m : messages(user)) {
                JsonObject msg = m.getAsJsonObject();
                if (!msg.get("typeid").getAsString().equals(typeid)) {
                    continue;
                }
                if ("0".equals(msg.get("status").getAsString())) {
                    unread++;
                }
                if (newest == null || msg.get("sendtime").getAsString().compareTo(newest.get("sendtime").getAsString()) > 0) {
                    newest = msg;
                }
            }
            JsonObject f = flags(user, typeid);
            row.add("istop", f.get("istop"));
            row.add("isenable", f.get("isenable"));
            row.addProperty("unreadcount", String.valueOf(unread));
            // a message carries its title and content in pushinfo (MessageBean/PushInfoBean)
            JsonObject pushinfo = newest == null ? JsonParser.parseString("{\"title\":\"\",\"content\":\"\"}").getAsJsonObject()
                    : newest.getAsJsonObject("pushinfo").deepCopy();
            row.addProperty("title", pushinfo.get("title").getAsString());
            row.addProperty("sendtime", newest == null ? "" : newest.get("sendtime").getAsString());
            // as the client's MessageBean reads a type row: tips = unread count, pushinfo = newest message
            row.addProperty("tips", unread);
            row.add("pushinfo", pushinfo);
            rows.add(row);
        }
        // pinned first, then newest first
        rows.sort((a, b) -> {
            int top = b.get("istop").getAsString().compareTo(a.get("istop").getAsString());
            return top != 0 ? top : b.get("sendtime").getAsString().compareTo(a.get("sendtime").getAsString());
        });
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    JsonObject list(RestServer.Call call, boolean byStatus) throws Fail {
        String typeid = type(call.need("typeid"));
        boolean unreadOnly = byStatus && ContactsApi.intOf(call.str("status"), 1) == 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : messages(call.user)) {
            JsonObject msg = e.getAsJsonObject();
            if (msg.get("typeid").getAsString().equals(typeid)
                    && (!unreadOnly || "0".equals(msg.get("status").getAsString()))) {
                rows.add(msg);
            }
        }
        rows.sort((a, b) -> b.get("sendtime").getAsString().compareTo(a.get("sendtime").getAsString()));
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonObject answer = ContactsApi.obj("infolist", ContactsApi.page(all, call));
        answer.addProperty("total", all.size());
        return answer;
    }
}
