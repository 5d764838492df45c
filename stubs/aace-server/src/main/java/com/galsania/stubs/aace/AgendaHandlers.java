// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Fields;
import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Pack.Type;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * ScheduleSrv of program A: the agenda (memos 1, notices 2, meetings 3, reminds 5, holidays 6, team
 * schedules 7, calendar events 10) and the schedule teams, on the data of agenda-data.json (or the
 * file named by -Dagenda.data); changes stay in memory.
 * <pre>
 *   ScheduleMember {string uid, string name, int status (0 unread, 1 read, 2 signed in, 3 refused), string reply, long replyTime}
 *   ScheduleItem {long id, int type, string creator, string creatorName, long beginTime, long endTime, string content,
 *                 int status (0 normal, 1 cancelled), list&lt;ScheduleMember&gt;, string detail, long createTime}
 *   ScheduleTeam {long teamId, string teamName, list&lt;ScheduleMember&gt;}
 * </pre>
 * An item is seen by its creator and its members; a holiday (no creator) by everyone of its
 * organisation (orgId 0: of all).
 */
final class AgendaHandlers {
    static final int NOT_FOUND = 801;
    /** The item or team belongs to someone else. */
    static final int NOT_OWNER = 802;
    /** An item without content. */
    static final int NO_CONTENT = 803;
    /** The caller (or a user to remind) is no member of the item. */
    static final int NOT_MEMBER = 804;

    static final class Member {
        String uid = "";
        String name = "";
        int status;
        String reply = "";
        long replyTime;
    }

    static final class Item {
        long id;
        long orgId;
        int type;
        String creator = "";
        String creatorName = "";
        long beginTime;
        long endTime;
        String content = "";
        int status;
        List<Member> members = new ArrayList<>();
        String detail = "";
        long createTime;
        /** How many times members were reminded at once (ScheduleSrv.remindMembers). */
        int reminds;

        Member member(String uid) {
            for (Member m : members) {
                if (m.uid.equals(uid)) {
                    return m;
                }
            }
            return null;
        }

        boolean concerns(String uid) {
            return creator.equals(uid) || member(uid) != null;
        }
    }

    static final class Team {
        long teamId;
        long orgId;
        String owner = "";
        String teamName = "";
        List<Member> members = new ArrayList<>();
    }

    static final class Data {
        List<Item> items = new ArrayList<>();
        List<Team> teams = new ArrayList<>();
    }

    private static final Gson GSON = new Gson();
    private final Store store;
    private final Data data;
    private long nextId = 90000;

    private AgendaHandlers(Store store, Data data) {
        this.store = store;
        this.data = data;
    }

    static Data load() {
        String path = System.getProperty("agenda.data");
        try (InputStream in = path != null && !path.isEmpty() ? new java.io.FileInputStream(path)
                : AgendaHandlers.class.getResourceAsStream("/agenda-data.json")) {
            return in == null ? new Data() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String uid(AaceServer.Connection c) {
        return c.user();
    }

    private Item item(long id) {
        for (Item i : data.items) {
            if (i.id == id) {
                return i;
            }
        }
        return null;
    }

    private static boolean visible(Item i, String uid) {
        return i.creator.isEmpty() || i.concerns(uid);
    }

    private static List<Struct> members(List<Member> members) {
        List<Struct> list = new ArrayList<>();
        for (Member m : members) {
            list.add(new Struct().str(m.uid).str(m.name).num(m.status).str(m.reply).num(m.replyTime));
        }
        return list;
    }

    private static Struct itemStruct(Item i) {
        return new Struct().num(i.id).num(i.type).str(i.creator).str(i.creatorName).num(i.beginTime).num(i.endTime)
                .str(i.content).num(i.status).list(Type.T, members(i.members)).str(i.detail).num(i.createTime);
    }

    private static Struct teamStruct(Team t) {
        return new Struct().num(t.teamId).str(t.teamName).list(Type.T, members(t.members));
    }

    /** The members as sent; a member already there keeps the answer given. */
    private static List<Member> readMembers(List<?> sent, List<Member> old) {
        List<Member> list = new ArrayList<>();
        for (Object o : sent) {
            Fields f = (Fields) o;
            Member m = new Member();
            m.uid = f.str(0);
            m.name = f.str(1);
            for (Member before : old) {
                if (before.uid.equals(m.uid)) {
                    m = before;
                }
            }
            list.add(m);
        }
        return list;
    }

    private String nickname(String uid) {
        Store.Account a = store.byUid(uid);
        return a == null || a.nickname == null ? "" : a.nickname;
    }

    private Team team(long orgId, String uid) {
        for (Team t : data.teams) {
            if (t.orgId == orgId && (t.owner.equals(uid) || t.members.stream().anyMatch(m -> m.uid.equals(uid)))) {
                return t;
            }
        }
        return null;
    }

    /**
     * The item if it overlaps [start, end); a repeating memo (type 1, its detail's frequencyType: 1 every day, 2 every
     * week, 3 every month, 4 on weekdays, 5 every year, 6 every dayInterval days) once on each day from its first
     * that it falls on, at its time of day, as far as it lies in [start, end).
     */
    static List<Item> occurrences(Item i, long start, long end) {
        List<Item> list = new ArrayList<>();
        JsonObject detail = i.type == 1 && i.detail.trim().startsWith("{") ? new JsonParser().parse(i.detail).getAsJsonObject() : null;
        int frequency = detail != null && detail.has("frequencyType") ? detail.get("frequencyType").getAsInt() : 0;
        if (frequency == 0) {
            if (i.beginTime < end && Math.max(i.beginTime, i.endTime) >= start) {
                list.add(i);
            }
            return list;
        }
        int interval = detail.has("dayInterval") ? detail.get("dayInterval").getAsInt() : 0;
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(i.beginTime);
        Calendar day = (Calendar) first.clone();
        for (int n = 0; day.getTimeInMillis() < end; n++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            int weekDay = day.get(Calendar.DAY_OF_WEEK);
            boolean falls = frequency == 1
                    || frequency == 2 && weekDay == first.get(Calendar.DAY_OF_WEEK)
                    || frequency == 3 && day.get(Calendar.DAY_OF_MONTH) == first.get(Calendar.DAY_OF_MONTH)
                    || frequency == 4 && weekDay != Calendar.SATURDAY && weekDay != Calendar.SUNDAY
                    || frequency == 5 && day.get(Calendar.MONTH) == first.get(Calendar.MONTH)
                            && day.get(Calendar.DAY_OF_MONTH) == first.get(Calendar.DAY_OF_MONTH)
                    || frequency == 6 && interval > 0 && n % interval == 0;
            if (falls && day.getTimeInMillis() >= start) {
                Item once = GSON.fromJson(GSON.toJson(i), Item.class);
                once.beginTime = day.getTimeInMillis();
                once.endTime = once.beginTime + i.endTime - i.beginTime;
                list.add(once);
            }
        }
        return list;
    }

    static void register(AaceServer server) {
        AgendaHandlers h = new AgendaHandlers(server.store, load());
        // saveItem(orgId, ScheduleItem) -> (id): id 0 creates an item of the caller, otherwise the caller's item is replaced
        server.handle("ScheduleSrv", "saveItem", (c, a) -> {
            Fields sent = a.struct(1);
            if (sent.str(6).trim().isEmpty()) {
                return Pack.reply(NO_CONTENT, new Struct().num(0));
            }
            Item i;
            if (sent.num(0) == 0) {
                i = new Item();
                i.id = ++h.nextId;
                i.orgId = a.num(0);
                i.type = (int) sent.num(1);
                i.creator = uid(c);
                i.creatorName = h.nickname(uid(c));
                i.createTime = System.currentTimeMillis();
                h.data.items.add(i);
            } else {
                i = h.item(sent.num(0));
                if (i == null) {
                    return Pack.reply(NOT_FOUND, new Struct().num(0));
                }
                if (!i.creator.equals(uid(c))) {
                    return Pack.reply(NOT_OWNER, new Struct().num(0));
                }
            }
            i.beginTime = sent.num(4);
            i.endTime = sent.num(5);
            i.content = sent.str(6);
            i.members = readMembers(sent.list(8), i.members);
            i.detail = sent.str(9);
            return Pack.reply(0, new Struct().num(i.id));
        });
        server.handle("ScheduleSrv", "getItem", (c, a) -> {
            Item i = h.item(a.num(0));
            if (i == null || !visible(i, uid(c))) {
                return Pack.reply(NOT_FOUND, new Struct().struct(itemStruct(new Item())));
            }
            return Pack.reply(0, new Struct().struct(itemStruct(i)));
        });
        // getItemList(orgId, type (0 all), start, end, list<string> uids) -> (list<ScheduleItem>): the items overlapping
        // [start, end) that the caller sees (no uids) or that one of the uids created or takes part in, by begin time
        server.handle("ScheduleSrv", "getItemList", (c, a) -> {
            long orgId = a.num(0);
            long type = a.num(1);
            long start = a.num(2);
            long end = a.num(3);
            List<String> uids = new ArrayList<>();
            for (Object o : a.list(4)) {
                uids.add(Pack.utf8((byte[]) o));
            }
            List<Item> found = new ArrayList<>();
            for (Item i : h.data.items) {
                boolean whose = uids.isEmpty() ? visible(i, uid(c)) : uids.stream().anyMatch(i::concerns);
                if ((i.orgId == orgId || i.orgId == 0) && (type == 0 || i.type == type) && whose) {
                    found.addAll(occurrences(i, start, end));
                }
            }
            found.sort((x, y) -> Long.compare(x.beginTime, y.beginTime));
            List<Struct> list = new ArrayList<>();
            for (Item i : found) {
                list.add(itemStruct(i));
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        server.handle("ScheduleSrv", "deleteItem", (c, a) -> {
            Item i = h.item(a.num(0));
            int code = i == null ? NOT_FOUND : !i.creator.equals(uid(c)) ? NOT_OWNER : 0;
            if (code == 0) {
                h.data.items.remove(i);
            }
            return Pack.reply(code, new Struct());
        });
        server.handle("ScheduleSrv", "setItemStatus", (c, a) -> {
            Item i = h.item(a.num(0));
            int code = i == null ? NOT_FOUND : !i.creator.equals(uid(c)) ? NOT_OWNER : 0;
            if (code == 0) {
                i.status = (int) a.num(1);
            }
            return Pack.reply(code, new Struct());
        });
        // replyItem(id, status, reply): the caller's answer as a member
        server.handle("ScheduleSrv", "replyItem", (c, a) -> {
            Item i = h.item(a.num(0));
            Member m = i == null ? null : i.member(uid(c));
            if (m == null) {
                return Pack.reply(i == null ? NOT_FOUND : NOT_MEMBER, new Struct());
            }
            m.status = (int) a.num(1);
            m.reply = a.str(2);
            m.replyTime = System.currentTimeMillis();
            return Pack.reply(0, new Struct());
        });
        // remindMembers(id, list<string> uids, content, msg, phone): the creator reminds some of the members at once
        server.handle("ScheduleSrv", "remindMembers", (c, a) -> {
            Item i = h.item(a.num(0));
            if (i == null || !i.creator.equals(uid(c))) {
                return Pack.reply(i == null ? NOT_FOUND : NOT_OWNER, new Struct());
            }
            if (a.list(1).isEmpty() || a.str(2).trim().isEmpty()) {
                return Pack.reply(NO_CONTENT, new Struct());
            }
            for (Object o : a.list(1)) {
                if (i.member(Pack.utf8((byte[]) o)) == null) {
                    return Pack.reply(NOT_MEMBER, new Struct());
                }
            }
            i.reminds++;
            return Pack.reply(0, new Struct());
        });
        server.handle("ScheduleSrv", "getTeam", (c, a) -> {
            Team t = h.team(a.num(0), uid(c));
            return Pack.reply(0, new Struct().struct(teamStruct(t == null ? new Team() : t)));
        });
        // saveTeam(orgId, ScheduleTeam) -> (teamId): teamId 0 creates the caller's team (the caller among its members)
        server.handle("ScheduleSrv", "saveTeam", (c, a) -> {
            Fields sent = a.struct(1);
            if (sent.str(1).trim().isEmpty()) {
                return Pack.reply(NO_CONTENT, new Struct().num(0));
            }
            Team t;
            if (sent.num(0) == 0) {
                t = new Team();
                t.teamId = ++h.nextId;
                t.orgId = a.num(0);
                t.owner = uid(c);
                h.data.teams.add(t);
            } else {
                t = h.team(a.num(0), uid(c));
                if (t == null || t.teamId != sent.num(0) || !t.owner.equals(uid(c))) {
                    return Pack.reply(t == null ? NOT_FOUND : NOT_OWNER, new Struct().num(0));
                }
            }
            t.teamName = sent.str(1);
            t.members = readMembers(sent.list(2), t.members);
            if (t.members.stream().noneMatch(m -> m.uid.equals(uid(c)))) {
                Member me = new Member();
                me.uid = uid(c);
                me.name = h.nickname(uid(c));
                t.members.add(0, me);
            }
            return Pack.reply(0, new Struct().num(t.teamId));
        });
    }
}
