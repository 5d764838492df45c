// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Fields;
import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Pack.Type;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The office services of program A (meeting rooms, tasks, visitors, wage slips, reports and their comments), on the data
 * of office-data.json (or the file named by -Doffice.data). Rooms, bookings, tasks, visits, door devices, wage passwords and comments change in
 * memory only.
 * <pre>
 *   MeetingRoom.MeetingRoom {long id, string name}; MeetingRoomBooking {long id, long roomId, long startTime, long endTime}
 *   VisitSrv: VisitConf {bool isReceptionist, list&lt;VisitUserIdName {uid, name}&gt;, list&lt;string&gt; addresses,
 *             list&lt;VisitPurpose {long purposeId, string purpose}&gt;, bool needApprove, bool needIdentifyCard,
 *             int visitVerifyMode, list&lt;VisitEquInfo {string name, string sn, int status (1 online)}&gt;};
 *             VisitFullInfo {long did, string verificationCode}
 *   ReportForm.ReportDetail {string title, list&lt;ReportRow {list&lt;string&gt; cells}&gt;,
 *             list&lt;ReportChartData {string title, list&lt;string&gt; names, list&lt;string&gt; values}&gt;}
 *   ReportForm.ReportDept {long deptId, string deptName, list&lt;ReportType {long typeId, string typeName,
 *             list&lt;ReportOutline {long id, string title}&gt;}&gt;}
 *   CommentSrv.CommentInfo {string commentId, string uid, string userName, string content, string toUserId,
 *             string toUserName, long createTime}: the server numbers and dates a comment and keeps its author
 * </pre>
 */
final class OfficeHandlers {
    /** A booking overlaps another booking of the room. */
    static final int ROOM_BOOKED = 701;
    /** No such room, booking, visit or report. */
    static final int NOT_FOUND = 702;
    /** The booking belongs to someone else. */
    static final int NOT_OWNER = 703;
    /** The caller is no receptionist of the organisation (visitor check-in). */
    static final int NOT_RECEPTIONIST = 704;
    /** Signed up already, or the activity is over. */
    static final int ALREADY_DONE = 706;
    /** The wage slip was deleted (by its owner) or withdrawn. */
    static final int WAGE_DELETED = 705;
    /** Not the member's wage password (or the old one, when changing it). */
    static final int WRONG_PASSWORD = 707;
    /** The access-control device is joined already (to this or another organisation). */
    static final int DEVICE_JOINED = 708;

    static final class Room {
        long id;
        long orgId;
        String name;
    }

    static final class Booking {
        long id;
        long orgId;
        long roomId;
        long start;
        long end;
        String uid;
    }

    static final class IdName {
        String uid;
        String name;
    }

    static final class Purpose {
        long purposeId;
        String purpose;
    }

    /** An access-control device; nothing links the stand-in to one, so a device joined here stays offline (0). */
    static final class Device {
        String name;
        String sn;
        int status;
    }

    static final class VisitConf {
        long orgId;
        List<IdName> receptionists = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        List<Purpose> purposes = new ArrayList<>();
        boolean needApprove;
        boolean needIdentifyCard;
        int verifyMode;
        List<Device> devices = new ArrayList<>();
    }

    static final class Visit {
        long did;
        long orgId;
        String code;
        String name;
        String phone;
        String company;
        String carNum;
        String identity;
        String hostUid;
        String hostName;
        long start;
        long end;
        String address;
        String purpose;
        boolean checkedIn;
    }

    static final class Chart {
        String title;
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
    }

    static final class Report {
        long id;
        long orgId;
        String title;
        long deptId;
        String deptName;
        long typeId;
        String typeName;
        List<List<String>> table = new ArrayList<>();
        List<Chart> charts = new ArrayList<>();
    }

    static final class Upgrade {
        String appId;
        int osType;
        String version;
        int updateMode;
        /** The package: a file of this stand-in under upgrade/, served at d/{pkg} on the server's HTTP side. */
        String pkg;
        String changeLog;
    }

    static final class Money {
        String type;
        String money;
        String remark;
    }

    static final class MoneySet {
        String type;
        List<Money> items = new ArrayList<>();
    }

    static final class Salary {
        long id;
        long orgId;
        String uid;
        String type;
        String title;
        String adminUid;
        String total;
        String real;
        long createMs;
        long startMs;
        long endMs;
        List<MoneySet> main = new ArrayList<>();
        List<Money> others = new ArrayList<>();
        boolean ifHideReminder;
        String reminder;
        boolean deleted;
    }

    static final class ActivityType {
        long id;
        long orgId;
        String name;
    }

    static final class CompanyActivity {
        long id;
        long orgId;
        String title;
        long typeId;
        long startTime;
        long endTime;
        String address;
        String content;
        /** Sign-ups close at this time (0: when the activity ends); personLimit 0 is no limit. */
        long signTime;
        long personLimit;
        List<String> joined = new ArrayList<>();
    }

    static final class Comment {
        String id;
        String uid;
        String name;
        String content;
        String toUid;
        String toName;
        long time;

        Struct struct() {
            return new Struct().str(id).str(uid).str(name).str(content).str(toUid).str(toName).num(time);
        }
    }

    static final class Task {
        long id;
        long orgId;
        String title;
        String creator;
        String charger;
        List<String> members = new ArrayList<>();
        List<String> notifiers = new ArrayList<>();
        List<String> starredBy = new ArrayList<>();
        /** Names of the people of the task, as the creating client sent them. */
        Map<String, String> names = new HashMap<>();
        long parentId;
        String remind;
        int status;
        /** 0..100, set by its people. */
        int progress;
        /** How often its people were reminded of it (remindTask). */
        int reminded;
        long deadline;
        long createTime;
        long updateTime;

        /** The caller's role that a list filter names: 101 in charge, 100 creator, 102 member, 104 notified, 1 starred. */
        boolean inRole(int filterType, String uid) {
            switch (filterType) {
                case 101:
                    return uid.equals(charger);
                case 100:
                    return uid.equals(creator);
                case 102:
                    return members.contains(uid);
                case 104:
                    return notifiers.contains(uid);
                case 1:
                    return starredBy.contains(uid);
                default:
                    return false;
            }
        }
    }

    static final class Data {
        List<Task> tasks = new ArrayList<>();
        List<CompanyActivity> activities = new ArrayList<>();
        List<ActivityType> activityTypes = new ArrayList<>();
        List<Salary> salaries = new ArrayList<>();
        List<Upgrade> upgrades = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
        List<VisitConf> visitConfs = new ArrayList<>();
        List<Visit> visits = new ArrayList<>();
        List<Report> reports = new ArrayList<>();
    }

    private final Data data;
    private final List<Booking> bookings = new ArrayList<>();
    private final Map<String, List<Comment>> comments = new HashMap<>();
    /** Wage passwords by uid, set by the members themselves. */
    private final Map<String, String> wagePasswords = new HashMap<>();
    /** Analytics dots received, by event id: the count of each. */
    final Map<String, Integer> dots = new HashMap<>();
    private long nextId = 10000;
    private final java.util.Random random = new java.util.Random();

    private OfficeHandlers(Data data) {
        this.data = data;
    }

    static Data load() {
        String path = System.getProperty("office.data");
        try (InputStream in = path != null && !path.isEmpty() ? new java.io.FileInputStream(path)
                : OfficeHandlers.class.getResourceAsStream("/office-data.json")) {
            return in == null ? new Data() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(AaceServer server) {
        OfficeHandlers h = new OfficeHandlers(load());
        server.office = h;
        h.rooms(server);
        h.visitors(server);
        h.reports(server);
        h.upgrades(server);
        h.salaries(server);
        VoteHandlers.register(server);
        // TaskSrv.getTaskList(orgId, filterType, status, sortType): sort 0 newest created, 1 latest updated,
        // 2 deadline ascending, 3 deadline descending (tasks without a deadline last in both)
        server.handle("TaskSrv", "getTaskList", (c, a) -> {
            synchronized (h) {
                List<Task> found = new ArrayList<>();
                for (Task t : h.data.tasks) {
                    if (t.orgId == a.num(0) && t.inRole((int) a.num(1), uid(c)) && t.status == a.num(2)) {
                        found.add(t);
                    }
                }
                long sort = a.num(3);
                java.util.Comparator<Task> order;
                if (sort == 1) {
                    order = (x, y) -> Long.compare(y.updateTime, x.updateTime);
                } else if (sort == 2 || sort == 3) {
                    order = (x, y) -> {
                        if ((x.deadline == 0) != (y.deadline == 0)) {
                            return x.deadline == 0 ? 1 : -1;
                        }
                        return sort == 2 ? Long.compare(x.deadline, y.deadline) : Long.compare(y.deadline, x.deadline);
                    };
                } else {
                    order = (x, y) -> Long.compare(y.createTime, x.createTime);
                }
                found.sort(order);
                List<Struct> list = new ArrayList<>();
                for (Task t : found) {
                    list.add(new Struct().num(t.id).str(t.title).num(t.deadline).num(t.status).num(t.createTime).num(t.updateTime));
                }
                return Pack.reply(0, new Struct().list(Type.T, list));
            }
        });
        // addTask(orgId, TaskDetail) -> taskId: the caller creates it; getTaskDetail(orgId, taskId, 0) -> (TaskDetail);
        // setTaskStatus(orgId, taskId, 0 in progress | 1 done); setTaskStar(orgId, taskId, 1 | 0) for the caller;
        // setTaskProgress(orgId, taskId, 0..100); remindTask(orgId, taskId, 0) reminds its people
        server.handle("TaskSrv", "addTask", (c, a) -> {
            synchronized (h) {
                Fields f = a.struct(1);
                Task t = new Task();
                t.id = ++h.nextId;
                t.orgId = a.num(0);
                t.title = f.str(1);
                t.parentId = f.num(2);
                t.creator = uid(c);
                Store.Account me = server.store.byUid(uid(c));
                t.names.put(t.creator, me == null ? "" : me.nickname);
                t.charger = f.struct(4).str(0).isEmpty() ? t.creator : f.struct(4).str(0);
                t.names.put(t.charger, f.struct(4).str(1));
                t.members = people(f.list(5), t.names);
                t.notifiers = people(f.list(6), t.names);
                t.deadline = f.num(7);
                if (f.bool(9)) {
                    t.starredBy.add(t.creator);
                }
                t.remind = f.str(10);
                t.createTime = t.updateTime = System.currentTimeMillis();
                if (t.title.trim().isEmpty() || uid(c).isEmpty()) {
                    return Pack.reply(Errors.INVALID, new Struct().num(0));
                }
                h.data.tasks.add(t);
                return Pack.reply(0, new Struct().num(t.id));
            }
        });
        server.handle("TaskSrv", "getTaskDetail", (c, a) -> {
            synchronized (h) {
                Task t = h.task(a.num(0), a.num(1), uid(c));
                if (t != null) {
                    names(server.store, t);
                }
                return t == null ? Pack.reply(NOT_FOUND, new Struct().struct(taskDetail(new Task(), "")))
                        : Pack.reply(0, new Struct().struct(taskDetail(t, uid(c))));
            }
        });
        server.handle("TaskSrv", "setTaskStatus", (c, a) -> {
            synchronized (h) {
                Task t = h.task(a.num(0), a.num(1), uid(c));
                if (t == null) {
                    return Pack.reply(NOT_FOUND, new Struct());
                }
                t.status = (int) a.num(2);
                t.updateTime = System.currentTimeMillis();
                return Pack.reply(0, new Struct());
            }
        });
        server.handle("TaskSrv", "setTaskProgress", (c, a) -> {
            synchronized (h) {
                Task t = h.task(a.num(0), a.num(1), uid(c));
                if (t == null || a.num(2) < 0 || a.num(2) > 100) {
                    return Pack.reply(t == null ? NOT_FOUND : Errors.INVALID, new Struct());
                }
                t.progress = (int) a.num(2);
                t.updateTime = System.currentTimeMillis();
                return Pack.reply(0, new Struct());
            }
        });
        server.handle("TaskSrv", "remindTask", (c, a) -> {
            synchronized (h) {
                Task t = h.task(a.num(0), a.num(1), uid(c));
                if (t == null) {
                    return Pack.reply(NOT_FOUND, new Struct());
                }
                t.reminded++;
                return Pack.reply(0, new Struct());
            }
        });
        server.handle("TaskSrv", "setTaskStar", (c, a) -> {
            synchronized (h) {
                Task t = h.task(a.num(0), a.num(1), uid(c));
                if (t == null) {
                    return Pack.reply(NOT_FOUND, new Struct());
                }
                t.starredBy.remove(uid(c));
                if (a.num(2) == 1) {
                    t.starredBy.add(uid(c));
                }
                return Pack.reply(0, new Struct());
            }
        });
        // BaasAnalysis.dotByClient(DotInfoDTO {int platform, string appVersion, long orgId, long uid, string eventId, ...}):
        // counts the dot under its event id; a dot without an event id is refused
        server.handle("BaasAnalysis", "dotByClient", (c, a) -> {
            synchronized (h) {
                return Pack.reply(h.dot(a.struct(0)), new Struct());
            }
        });
        // dotByClientBatch(list<DotInfoDTO>): the dots with an event id are counted
        server.handle("BaasAnalysis", "dotByClientBatch", (c, a) -> {
            synchronized (h) {
                for (Object o : a.list(0)) {
                    h.dot((Fields) o);
                }
                return Pack.reply(0, new Struct());
            }
        });
        // getActivityTypeList(orgId) -> (list<ActivityType {long id, string name}>)
        server.handle("ActivitySrv", "getActivityTypeList", (c, a) -> {
            List<Struct> list = new ArrayList<>();
            for (ActivityType t : h.data.activityTypes) {
                if (t.orgId == a.num(0)) {
                    list.add(new Struct().num(t.id).str(t.name));
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        // getActivityList(orgId, list<long> typeIds: none = all) -> (list<ActivityInfo>), newest first
        server.handle("ActivitySrv", "getActivityList", (c, a) -> {
            synchronized (h) {
                List<?> typeIds = a.list(1);
                List<CompanyActivity> found = new ArrayList<>();
                for (CompanyActivity act : h.data.activities) {
                    if (act.orgId == a.num(0) && (typeIds.isEmpty() || typeIds.contains(act.typeId))) {
                        found.add(act);
                    }
                }
                found.sort((x, y) -> Long.compare(y.startTime, x.startTime));
                List<Struct> list = new ArrayList<>();
                for (CompanyActivity act : found) {
                    list.add(activityInfo(act, uid(c)));
                }
                return Pack.reply(0, new Struct().list(Type.T, list));
            }
        });
        server.handle("ActivitySrv", "getActivityDetail", (c, a) -> {
            synchronized (h) {
                CompanyActivity act = h.activity(a.num(0), a.num(1));
                if (act == null) {
                    CompanyActivity empty = new CompanyActivity();
                    empty.title = empty.address = empty.content = "";
                    return Pack.reply(NOT_FOUND, new Struct().struct(activityInfo(empty, "")));
                }
                return Pack.reply(0, new Struct().struct(activityInfo(act, uid(c))));
            }
        });
        // joinActivity(orgId, activityId): signs the caller up once; not after the activity ended
        server.handle("ActivitySrv", "joinActivity", (c, a) -> {
            synchronized (h) {
                CompanyActivity act = h.activity(a.num(0), a.num(1));
                if (act == null) {
                    return Pack.reply(NOT_FOUND, new Struct());
                }
                long closes = act.signTime > 0 ? act.signTime : act.endTime;
                if (act.joined.contains(uid(c)) || closes <= System.currentTimeMillis()
                        || (act.personLimit > 0 && act.joined.size() >= act.personLimit)) {
                    return Pack.reply(ALREADY_DONE, new Struct());
                }
                act.joined.add(uid(c));
                return Pack.reply(0, new Struct());
            }
        });
        // createActivity(orgId, ActivityInfo, long signTime, int personLimit) -> (long id): a title, a type of the
        // organisation and a start before the end are required
        server.handle("ActivitySrv", "createActivity", (c, a) -> {
            synchronized (h) {
                Fields info = a.struct(1);
                CompanyActivity act = new CompanyActivity();
                act.orgId = a.num(0);
                act.title = info.str(1).trim();
                act.typeId = info.num(2);
                act.startTime = info.num(3);
                act.endTime = info.num(4);
                act.address = info.str(5);
                act.content = info.str(6);
                act.signTime = a.num(2);
                act.personLimit = a.num(3);
                boolean typeOk = false;
                for (ActivityType t : h.data.activityTypes) {
                    typeOk |= t.orgId == act.orgId && t.id == act.typeId;
                }
                if (act.title.isEmpty() || !typeOk || act.startTime >= act.endTime) {
                    return Pack.reply(Errors.INVALID, new Struct().num(0));
                }
                act.id = h.nextId++;
                h.data.activities.add(act);
                return Pack.reply(0, new Struct().num(act.id));
            }
        });
    }

    /** The task of that id when the caller is one of its people. */
    private Task task(long orgId, long id, String uid) {
        for (Task t : data.tasks) {
            if (t.orgId == orgId && t.id == id && (uid.equals(t.creator) || uid.equals(t.charger)
                    || t.members.contains(uid) || t.notifiers.contains(uid))) {
                return t;
            }
        }
        return null;
    }

    private static List<String> people(List<?> users, Map<String, String> names) {
        List<String> uids = new ArrayList<>();
        for (Object o : users) {
            Fields u = (Fields) o;
            uids.add(u.str(0));
            names.put(u.str(0), u.str(1));
        }
        return uids;
    }

    /** The task's people that no client named (the tasks of the data file, a charger left empty) get their accounts' names. */
    private static void names(Store store, Task t) {
        List<String> people = new ArrayList<>(t.members);
        people.addAll(t.notifiers);
        Collections.addAll(people, t.creator, t.charger);
        for (String uid : people) {
            Store.Account account = uid == null ? null : store.byUid(uid);
            if (account != null && t.names.getOrDefault(uid, "").isEmpty()) {
                t.names.put(uid, account.nickname);
            }
        }
    }

    private static Struct taskUser(Task t, String uid) {
        return new Struct().str(uid == null ? "" : uid).str(t.names.getOrDefault(uid, ""));
    }

    private static Struct taskDetail(Task t, String caller) {
        List<Struct> members = new ArrayList<>();
        for (String uid : t.members) {
            members.add(taskUser(t, uid));
        }
        List<Struct> notifiers = new ArrayList<>();
        for (String uid : t.notifiers) {
            notifiers.add(taskUser(t, uid));
        }
        return new Struct().num(t.id).str(t.title == null ? "" : t.title).num(t.parentId).struct(taskUser(t, t.creator))
                .struct(taskUser(t, t.charger)).list(Type.T, members).list(Type.T, notifiers).num(t.deadline).num(t.status)
                .bool(t.starredBy.contains(caller)).str(t.remind == null ? "" : t.remind).num(t.createTime).num(t.progress);
    }

    private int dot(Fields info) {
        String eventId = info.optStr(4);
        if (eventId.isEmpty()) {
            return Errors.INVALID;
        }
        dots.merge(eventId, 1, Integer::sum);
        return 0;
    }

    private CompanyActivity activity(long orgId, long id) {
        for (CompanyActivity act : data.activities) {
            if (act.orgId == orgId && act.id == id) {
                return act;
            }
        }
        return null;
    }

    private static Struct activityInfo(CompanyActivity act, String uid) {
        return new Struct().num(act.id).str(act.title).num(act.typeId).num(act.startTime).num(act.endTime)
                .str(act.address).str(act.content).num(act.joined.size()).bool(act.joined.contains(uid));
    }

    // ---------------------------------------------------------------- wage slips

    private static Struct money(Money m) {
        return new Struct().str(m.type).str(m.money).str(m.remark == null ? "" : m.remark);
    }

    private static Struct salaryStruct(Salary w) {
        List<Struct> main = new ArrayList<>();
        for (MoneySet set : w.main) {
            List<Struct> items = new ArrayList<>();
            for (Money m : set.items) {
                items.add(money(m));
            }
            main.add(new Struct().str(set.type).list(Type.T, items));
        }
        List<Struct> others = new ArrayList<>();
        for (Money m : w.others) {
            others.add(money(m));
        }
        return new Struct().str(w.type).str(w.title).str(w.adminUid).str(w.total).str(w.real).num(w.createMs)
                .num(w.startMs).num(w.endMs).list(Type.T, main).list(Type.T, others).bool(w.ifHideReminder)
                .str(w.reminder == null ? "" : w.reminder);
    }

    /** The caller's slip of that id; null when there is none (a deleted one is still returned). */
    private Salary salary(AaceServer.Connection c, long orgId, long id) {
        for (Salary w : data.salaries) {
            if (w.orgId == orgId && w.id == id && w.uid.equals(uid(c))) {
                return w;
            }
        }
        return null;
    }

    // getSalaryDetail(orgId, salaryId) -> (SalaryDetailCo); deleteSalary(orgId, salaryId): the member removes the slip
    private void salaries(AaceServer server) {
        server.handle("SalaryNote", "getSalaryDetail", (c, a) -> {
            synchronized (this) {
                Salary w = salary(c, a.num(0), a.num(1));
                if (w == null || w.deleted) {
                    Salary empty = new Salary();
                    empty.type = empty.title = empty.adminUid = empty.total = empty.real = "";
                    return Pack.reply(w == null ? NOT_FOUND : WAGE_DELETED, new Struct().struct(salaryStruct(empty)));
                }
                return Pack.reply(0, new Struct().struct(salaryStruct(w)));
            }
        });
        // isPasswordSet() -> (bool); setPassword(old, new): old is "" the first time; checkPassword(password)
        server.handle("SalaryNote", "isPasswordSet", (c, a) -> {
            synchronized (this) {
                return Pack.reply(0, new Struct().bool(wagePasswords.containsKey(uid(c))));
            }
        });
        server.handle("SalaryNote", "setPassword", (c, a) -> {
            synchronized (this) {
                String old = wagePasswords.get(uid(c));
                if (uid(c).isEmpty() || a.str(1).isEmpty() || (old != null && !old.equals(a.str(0)))) {
                    return Pack.reply(WRONG_PASSWORD, new Struct());
                }
                wagePasswords.put(uid(c), a.str(1));
                return Pack.reply(0, new Struct());
            }
        });
        server.handle("SalaryNote", "checkPassword", (c, a) -> {
            synchronized (this) {
                String set = wagePasswords.get(uid(c));
                return Pack.reply(set != null && set.equals(a.str(0)) ? 0 : WRONG_PASSWORD, new Struct());
            }
        });
        // getSalaryList(orgId) -> (list<SalaryBrief {long id, string title, long createMs}>): the caller's slips, newest first
        server.handle("SalaryNote", "getSalaryList", (c, a) -> {
            synchronized (this) {
                List<Salary> found = new ArrayList<>();
                for (Salary w : data.salaries) {
                    if (w.orgId == a.num(0) && w.uid.equals(uid(c)) && !w.deleted) {
                        found.add(w);
                    }
                }
                found.sort((x, y) -> Long.compare(y.createMs, x.createMs));
                List<Struct> list = new ArrayList<>();
                for (Salary w : found) {
                    list.add(new Struct().num(w.id).str(w.title).num(w.createMs));
                }
                return Pack.reply(0, new Struct().list(Type.T, list));
            }
        });
        server.handle("SalaryNote", "deleteSalary", (c, a) -> {
            synchronized (this) {
                Salary w = salary(c, a.num(0), a.num(1));
                if (w == null || w.deleted) {
                    return Pack.reply(w == null ? NOT_FOUND : WAGE_DELETED, new Struct());
                }
                w.deleted = true;
                return Pack.reply(0, new Struct());
            }
        });
    }

    // ---------------------------------------------------------------- app updates

    /** Compares dotted versions number by number ("1.10.0" &gt; "1.9.2"; a missing part counts as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        String digits = part.replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // checkVersion(appId, osType, version) -> (UpgradeVerDetail): the newer release, or an empty detail when the client is current;
    // its package's URL on the server's HTTP side (AaceServer.diskUrl()) and the MD5 of the package's bytes
    private void upgrades(AaceServer server) {
        server.handle("BaasAppUpgrade", "checkVersion", (c, a) -> {
            for (Upgrade u : data.upgrades) {
                if (u.appId.equals(a.str(0)) && u.osType == a.num(1) && compareVersions(u.version, a.str(2)) > 0) {
                    byte[] pkg = upgradePackage(u.pkg);
                    return Pack.reply(0, new Struct().struct(new Struct().str(u.version).num(u.updateMode).str(server.diskUrl() + "d/" + u.pkg)
                            .str("").str(u.changeLog).list(Type.S, new ArrayList<>()).str(DiskHandlers.md5(pkg)).str("")));
                }
            }
            return Pack.reply(0, new Struct().struct(new Struct().str("").num(0).str("").str("").str("")
                    .list(Type.S, new ArrayList<>()).str("").str("")));
        });
    }

    /** The bytes of a release's package (empty when the stand-in has no such file). */
    private static byte[] upgradePackage(String name) {
        try (InputStream in = OfficeHandlers.class.getResourceAsStream("/upgrade/" + name)) {
            return in == null ? new byte[0] : in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** HTTP GET d/{pkg}: the package of a release the data names, else 404. */
    void sendUpgradePackage(com.sun.net.httpserver.HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/d/".length());
        byte[] pkg = new byte[0];
        for (Upgrade u : data.upgrades) {
            if (u.pkg.equals(name)) {
                pkg = upgradePackage(name);
            }
        }
        CodeHttpServer.send(ex, pkg.length == 0 ? 404 : 200, pkg, "application/vnd.android.package-archive");
    }

    // ---------------------------------------------------------------- meeting rooms

    private static Struct room(Room r) {
        return new Struct().num(r.id).str(r.name);
    }

    private static Struct booking(Booking b) {
        return new Struct().num(b.id).num(b.roomId).num(b.start).num(b.end);
    }

    private Room findRoom(long orgId, long roomId) {
        for (Room r : data.rooms) {
            if (r.orgId == orgId && r.id == roomId) {
                return r;
            }
        }
        return null;
    }

    private Booking findBooking(long orgId, long bookId) {
        for (Booking b : bookings) {
            if (b.orgId == orgId && b.id == bookId) {
                return b;
            }
        }
        return null;
    }

    /** The rooms of an organisation after lastId (0: from the first), at most count. */
    private byte[] roomPage(long orgId, long lastId, long count) {
        List<Struct> page = new ArrayList<>();
        for (Room r : data.rooms) {
            if (r.orgId == orgId && r.id > lastId && page.size() < count) {
                page.add(room(r));
            }
        }
        return Pack.reply(0, new Struct().list(Type.T, page));
    }

    private byte[] bookingList(long orgId, String uid, long from, long lastId, long count, boolean history) {
        List<Struct> list = new ArrayList<>();
        for (Booking b : bookings) {
            boolean ended = b.end <= from;
            if (b.orgId == orgId && b.uid.equals(uid) && ended == history && b.id > lastId && list.size() < count) {
                list.add(booking(b));
            }
        }
        return Pack.reply(0, new Struct().list(Type.T, list));
    }

    private static String uid(AaceServer.Connection c) {
        return c.user();
    }

    private void rooms(AaceServer server) {
        server.handle("MeetingRoom", "getRoomListNew", (c, a) -> {
            synchronized (this) {
                return roomPage(a.num(0), a.num(1), a.num(2));
            }
        });
        server.handle("MeetingRoom", "getRoomListAfterFiltration", (c, a) -> {
            synchronized (this) {
                return roomPage(a.num(0), a.num(1), a.num(2));
            }
        });
        // getRoomDetail(orgId, roomId, beginTime, endTime) -> the room's bookings that overlap [begin, end)
        server.handle("MeetingRoom", "getRoomDetail", (c, a) -> {
            synchronized (this) {
                List<Struct> list = new ArrayList<>();
                for (Booking b : bookings) {
                    if (b.orgId == a.num(0) && b.roomId == a.num(1) && b.start < a.num(3) && a.num(2) < b.end) {
                        list.add(booking(b));
                    }
                }
                return Pack.reply(0, new Struct().list(Type.T, list));
            }
        });
        // bookMeetingRoom(orgId, booking) -> bookId; refused when the time overlaps another booking of the room
        server.handle("MeetingRoom", "bookMeetingRoom", (c, a) -> {
            synchronized (this) {
                long orgId = a.num(0);
                Fields f = a.struct(1);
                long roomId = f.num(1);
                long start = f.num(2);
                long end = f.num(3);
                if (findRoom(orgId, roomId) == null || end <= start) {
                    return Pack.reply(NOT_FOUND, new Struct().num(0));
                }
                for (Booking b : bookings) {
                    if (b.orgId == orgId && b.roomId == roomId && start < b.end && b.start < end) {
                        return Pack.reply(ROOM_BOOKED, new Struct().num(0));
                    }
                }
                Booking b = new Booking();
                b.id = ++nextId;
                b.orgId = orgId;
                b.roomId = roomId;
                b.start = start;
                b.end = end;
                b.uid = uid(c);
                bookings.add(b);
                return Pack.reply(0, new Struct().num(b.id));
            }
        });
        // addMeetingRoom(orgId, MeetingRoom {id, name}) -> roomId; deleteMeetingRoom(orgId, roomId) drops its bookings too
        server.handle("MeetingRoom", "addMeetingRoom", (c, a) -> {
            synchronized (this) {
                Room r = new Room();
                r.id = ++nextId;
                r.orgId = a.num(0);
                r.name = a.struct(1).str(1);
                data.rooms.add(r);
                return Pack.reply(0, new Struct().num(r.id));
            }
        });
        server.handle("MeetingRoom", "deleteMeetingRoom", (c, a) -> {
            synchronized (this) {
                Room r = findRoom(a.num(0), a.num(1));
                if (r == null) {
                    return Pack.reply(NOT_FOUND, new Struct());
                }
                data.rooms.remove(r);
                bookings.removeIf(b -> b.orgId == r.orgId && b.roomId == r.id);
                return Pack.reply(0, new Struct());
            }
        });
        server.handle("MeetingRoom", "cancelBooking", (c, a) -> {
            synchronized (this) {
                Booking b = findBooking(a.num(0), a.num(1));
                if (b == null) {
                    return Pack.reply(NOT_FOUND, new Struct());
                }
                if (!b.uid.equals(uid(c))) {
                    return Pack.reply(NOT_OWNER, new Struct());
                }
                bookings.remove(b);
                return Pack.reply(0, new Struct());
            }
        });
        server.handle("MeetingRoom", "getBookingDetail", (c, a) -> {
            synchronized (this) {
                Booking b = findBooking(a.num(0), a.num(1));
                return b == null ? Pack.reply(NOT_FOUND, new Struct().struct(new Struct().num(0).num(0).num(0).num(0)))
                        : Pack.reply(0, new Struct().struct(booking(b)));
            }
        });
        server.handle("MeetingRoom", "getBookingList", (c, a) -> {
            synchronized (this) {
                return bookingList(a.num(0), uid(c), Long.MIN_VALUE, a.num(1), a.num(2), false);
            }
        });
        server.handle("MeetingRoom", "getBookingListInProgress", (c, a) -> {
            synchronized (this) {
                return bookingList(a.num(0), uid(c), System.currentTimeMillis(), 0, Long.MAX_VALUE, false);
            }
        });
        server.handle("MeetingRoom", "getBookingListInHistory", (c, a) -> {
            synchronized (this) {
                return bookingList(a.num(0), uid(c), System.currentTimeMillis(), a.num(1), a.num(2), true);
            }
        });
        // no approval flow in the stand-in's data: nothing waits for approval
        server.handle("MeetingRoom", "getApproveListInProgress", (c, a) -> Pack.reply(0, new Struct().list(Type.T, new ArrayList<>())));
        server.handle("MeetingRoom", "noticeAdmin2AddRoom", (c, a) -> Pack.reply(0, new Struct()));
    }

    // ---------------------------------------------------------------- visitors

    private VisitConf conf(long orgId) {
        for (VisitConf v : data.visitConfs) {
            if (v.orgId == orgId) {
                return v;
            }
        }
        VisitConf v = new VisitConf();
        v.orgId = orgId;
        data.visitConfs.add(v);
        return v;
    }

    private static boolean isReceptionist(VisitConf conf, String uid) {
        for (IdName r : conf.receptionists) {
            if (r.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private static Struct confStruct(VisitConf v, String uid) {
        List<Struct> receptionists = new ArrayList<>();
        for (IdName r : v.receptionists) {
            receptionists.add(new Struct().str(r.uid).str(r.name));
        }
        return new Struct().bool(isReceptionist(v, uid)).list(Type.T, receptionists).list(Type.S, v.addresses)
                .list(Type.T, purposes(v)).bool(v.needApprove).bool(v.needIdentifyCard).num(v.verifyMode)
                .list(Type.T, devices(v));
    }

    private static List<Struct> devices(VisitConf v) {
        List<Struct> list = new ArrayList<>();
        for (Device d : v.devices) {
            list.add(device(d));
        }
        return list;
    }

    private static Struct device(Device d) {
        return new Struct().str(text(d.name)).str(text(d.sn)).num(d.status);
    }

    private static List<Struct> purposes(VisitConf v) {
        List<Struct> list = new ArrayList<>();
        for (Purpose p : v.purposes) {
            list.add(new Struct().num(p.purposeId).str(p.purpose));
        }
        return list;
    }

    private Visit visitByCode(long orgId, String code) {
        for (Visit v : data.visits) {
            if (v.orgId == orgId && v.code.equalsIgnoreCase(code)) {
                return v;
            }
        }
        return null;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static Struct visitDetail(Visit v) {
        return new Struct().num(v.did).str(text(v.name)).str(text(v.phone)).str(text(v.company)).str(text(v.carNum))
                .str(text(v.identity)).str(text(v.hostUid)).str(text(v.hostName)).num(v.start).num(v.end)
                .str(text(v.address)).str(text(v.purpose)).num(v.checkedIn ? 4 : 1).str(text(v.code));
    }

    private void visitors(AaceServer server) {
        server.handle("VisitSrv", "getVisitConf", (c, a) -> {
            synchronized (this) {
                return Pack.reply(0, new Struct().struct(confStruct(conf(a.num(0)), uid(c))));
            }
        });
        // checkInVisitVerificationCode(orgId, code): a receptionist checks a visitor in by the code (once)
        server.handle("VisitSrv", "checkInVisitVerificationCode", (c, a) -> {
            synchronized (this) {
                long orgId = a.num(0);
                Struct empty = new Struct().struct(new Struct().num(0).str(""));
                if (!isReceptionist(conf(orgId), uid(c))) {
                    return Pack.reply(NOT_RECEPTIONIST, empty);
                }
                for (Visit v : data.visits) {
                    if (v.orgId == orgId && v.code.equalsIgnoreCase(a.str(1)) && !v.checkedIn) {
                        v.checkedIn = true;
                        return Pack.reply(0, new Struct().struct(new Struct().num(v.did).str(v.code)));
                    }
                }
                return Pack.reply(NOT_FOUND, empty);
            }
        });
        server.handle("VisitSrv", "checkFace", (c, a) -> Pack.reply(0, new Struct()));
        server.handle("VisitSrv", "setNeedApprove", (c, a) -> {
            synchronized (this) {
                conf(a.num(0)).needApprove = a.bool(1);
                return Pack.reply(0, new Struct());
            }
        });
        server.handle("VisitSrv", "setVisitNeedVerifyMode", (c, a) -> {
            synchronized (this) {
                conf(a.num(0)).verifyMode = (int) a.num(1);
                return Pack.reply(0, new Struct());
            }
        });
        server.handle("VisitSrv", "setVisitReceptionist", (c, a) -> {
            synchronized (this) {
                VisitConf v = conf(a.num(0));
                v.receptionists.clear();
                for (Object o : a.list(1)) {
                    IdName r = new IdName();
                    r.uid = ((Fields) o).str(0);
                    r.name = ((Fields) o).str(1);
                    v.receptionists.add(r);
                }
                return Pack.reply(0, new Struct());
            }
        });
        server.handle("VisitSrv", "getVisitPurposeList", (c, a) -> {
            synchronized (this) {
                return Pack.reply(0, new Struct().list(Type.T, purposes(conf(a.num(0)))));
            }
        });
        server.handle("VisitSrv", "addVisitPurpose", (c, a) -> {
            synchronized (this) {
                Purpose p = new Purpose();
                p.purposeId = ++nextId;
                p.purpose = a.str(1);
                conf(a.num(0)).purposes.add(p);
                return Pack.reply(0, new Struct().num(p.purposeId));
            }
        });
        server.handle("VisitSrv", "setVisitAddressList", (c, a) -> {
            synchronized (this) {
                VisitConf v = conf(a.num(0));
                v.addresses.clear();
                for (Object o : a.list(1)) {
                    v.addresses.add(Pack.utf8((byte[]) o));
                }
                return Pack.reply(0, new Struct());
            }
        });
        // getVisitRecords(orgId, type, lastId, count): 1 the user's visitors, 2 all (receptionists), 3 all (admins)
        server.handle("VisitSrv", "getVisitRecords", (c, a) -> {
            synchronized (this) {
                long orgId = a.num(0);
                long type = a.num(1);
                boolean allowed = type == 1 || (type == 2 && isReceptionist(conf(orgId), uid(c))) || type == 3;
                List<Struct> list = new ArrayList<>();
                int index = 0;
                for (Visit v : data.visits) {
                    if (allowed && v.orgId == orgId && (type != 1 || v.hostUid.equals(uid(c)))
                            && index++ >= a.num(2) && list.size() < a.num(3)) {
                        list.add(new Struct().str(v.name).num(v.checkedIn ? 4 : 1).num(v.start).num(v.end));
                    }
                }
                return Pack.reply(0, new Struct().list(Type.T, list));
            }
        });
        // addVisit(orgId, VisitDetail) -> (VisitFullInfo {did, code}): the caller books a visit, waiting (1) until
        // checked in (4); there is no approval flow here
        server.handle("VisitSrv", "addVisit", (c, a) -> {
            synchronized (this) {
                Fields f = a.struct(1);
                Visit v = new Visit();
                v.did = ++nextId;
                v.orgId = a.num(0);
                v.name = f.str(1);
                v.phone = f.str(2);
                v.company = f.str(3);
                v.carNum = f.str(4);
                v.identity = f.str(5);
                v.hostUid = f.str(6).isEmpty() ? uid(c) : f.str(6);
                v.hostName = f.str(7);
                v.start = f.num(8);
                v.end = f.num(9);
                v.address = f.str(10);
                v.purpose = f.str(11);
                if (v.name.isEmpty() || v.end <= v.start) {
                    return Pack.reply(Errors.INVALID, new Struct().struct(new Struct().num(0).str("")));
                }
                do {
                    v.code = Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase();
                } while (visitByCode(v.orgId, v.code) != null);
                data.visits.add(v);
                return Pack.reply(0, new Struct().struct(new Struct().num(v.did).str(v.code)));
            }
        });
        // getVisitDetail(orgId, did) -> (VisitDetail): for the host and the receptionists
        server.handle("VisitSrv", "getVisitDetail", (c, a) -> {
            synchronized (this) {
                for (Visit v : data.visits) {
                    if (v.orgId == a.num(0) && v.did == a.num(1)) {
                        if (!v.hostUid.equals(uid(c)) && !isReceptionist(conf(v.orgId), uid(c))) {
                            return Pack.reply(NOT_RECEPTIONIST, new Struct().struct(visitDetail(new Visit())));
                        }
                        return Pack.reply(0, new Struct().struct(visitDetail(v)));
                    }
                }
                return Pack.reply(NOT_FOUND, new Struct().struct(visitDetail(new Visit())));
            }
        });
        // addVisitEquInfo(orgId, VisitEquInfo {name, sn}) -> (VisitEquInfo): joins a device by its number, once
        server.handle("VisitSrv", "addVisitEquInfo", (c, a) -> {
            synchronized (this) {
                Fields f = a.struct(1);
                Device d = new Device();
                d.name = f.str(0).trim();
                d.sn = f.str(1).trim();
                if (d.name.isEmpty() || d.sn.isEmpty()) {
                    return Pack.reply(Errors.INVALID, new Struct().struct(device(new Device())));
                }
                for (VisitConf v : data.visitConfs) {
                    for (Device joined : v.devices) {
                        if (joined.sn.equalsIgnoreCase(d.sn)) {
                            return Pack.reply(DEVICE_JOINED, new Struct().struct(device(new Device())));
                        }
                    }
                }
                conf(a.num(0)).devices.add(d);
                return Pack.reply(0, new Struct().struct(device(d)));
            }
        });
        server.handle("VisitSrv", "delVisitPurpose", (c, a) -> {
            synchronized (this) {
                boolean removed = conf(a.num(0)).purposes.removeIf(p -> p.purposeId == a.num(1));
                return Pack.reply(removed ? 0 : NOT_FOUND, new Struct());
            }
        });
    }

    // ---------------------------------------------------------------- reports and comments

    private void reports(AaceServer server) {
        server.handle("ReportForm", "getReportDetail", (c, a) -> {
            for (Report r : data.reports) {
                if (r.orgId == a.num(0) && r.id == a.num(1)) {
                    List<Struct> rows = new ArrayList<>();
                    for (List<String> row : r.table) {
                        rows.add(new Struct().list(Type.S, row));
                    }
                    List<Struct> charts = new ArrayList<>();
                    for (Chart ch : r.charts) {
                        charts.add(new Struct().str(ch.title).list(Type.S, ch.names).list(Type.S, ch.values));
                    }
                    return Pack.reply(0, new Struct().struct(new Struct().str(r.title).list(Type.T, rows).list(Type.T, charts)));
                }
            }
            return Pack.reply(NOT_FOUND, new Struct().struct(new Struct().str("").list(Type.T, new ArrayList<>()).list(Type.T, new ArrayList<>())));
        });
        // getReportDept(orgId, kind) -> (list<ReportDept>): the organisation's reports by department and type
        server.handle("ReportForm", "getReportDept", (c, a) -> {
            Map<Long, Struct> depts = new java.util.LinkedHashMap<>();
            Map<Long, List<Struct>> types = new java.util.LinkedHashMap<>();
            Map<String, List<Struct>> outlines = new java.util.LinkedHashMap<>();
            for (Report r : data.reports) {
                if (r.orgId != a.num(0)) {
                    continue;
                }
                List<Struct> deptTypes = types.computeIfAbsent(r.deptId, k -> new ArrayList<>());
                if (!depts.containsKey(r.deptId)) {
                    depts.put(r.deptId, new Struct().num(r.deptId).str(r.deptName).list(Type.T, deptTypes));
                }
                List<Struct> reports = outlines.get(r.deptId + "/" + r.typeId);
                if (reports == null) {
                    reports = new ArrayList<>();
                    outlines.put(r.deptId + "/" + r.typeId, reports);
                    deptTypes.add(new Struct().num(r.typeId).str(r.typeName).list(Type.T, reports));
                }
                reports.add(new Struct().num(r.id).str(r.title));
            }
            return Pack.reply(0, new Struct().list(Type.T, new ArrayList<>(depts.values())));
        });
        // the comments of a bid in the order added
        server.handle("CommentSrv", "getCommentList", (c, a) -> {
            synchronized (this) {
                List<Struct> list = new ArrayList<>();
                for (Comment comment : comments.getOrDefault(a.str(0), new ArrayList<>())) {
                    list.add(comment.struct());
                }
                return Pack.reply(0, new Struct().list(Type.T, list));
            }
        });
        // addComment(bid, type, orgId, CommentInfo): an empty comment is refused
        server.handle("CommentSrv", "addComment", (c, a) -> {
            synchronized (this) {
                Fields f = a.struct(3);
                Comment comment = new Comment();
                comment.content = f.optStr(3).trim();
                if (comment.content.isEmpty()) {
                    return Pack.reply(Errors.INVALID, new Struct());
                }
                comment.id = String.valueOf(nextId++);
                comment.uid = uid(c);
                comment.name = f.optStr(2);
                comment.toUid = f.optStr(4);
                comment.toName = f.optStr(5);
                comment.time = System.currentTimeMillis();
                comments.computeIfAbsent(a.str(0), k -> new ArrayList<>()).add(comment);
                return Pack.reply(0, new Struct());
            }
        });
        // deleteComment(bid, CommentInfo): by its id, by its author only
        server.handle("CommentSrv", "deleteComment", (c, a) -> {
            synchronized (this) {
                String id = a.struct(1).optStr(0);
                List<Comment> list = comments.getOrDefault(a.str(0), new ArrayList<>());
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id.equals(id)) {
                        if (!list.get(i).uid.equals(uid(c))) {
                            return Pack.reply(NOT_OWNER, new Struct());
                        }
                        list.remove(i);
                        return Pack.reply(0, new Struct());
                    }
                }
                return Pack.reply(NOT_FOUND, new Struct());
            }
        });
    }
}
