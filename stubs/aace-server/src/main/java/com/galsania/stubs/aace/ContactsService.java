// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Fields;
import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Pack.Type;
import com.galsania.stubs.aace.Store.Account;
import com.galsania.stubs.aace.Store.Department;
import com.galsania.stubs.aace.Store.Org;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The contacts side of program A's server: OrgStruct (departments, members and admins of an
 * organisation, applying to be an admin), Contacts (a user's mail), FrequentContacts, Announcement, WorkCircle, PublicService
 * (hot lines) and ContactTag (a user's tags of colleagues), on the
 * organisations of aace-data.json and the members, announcements and posts of contacts-data.json.
 * Every call needs a logged-in connection (IMLogin) whose user belongs to the organisation asked
 * about; otherwise 403.
 * <p>
 * Circle managers keep gagged members (they may not post or comment: 403 until endTime),
 * shielded members and departments (no circle for them) and filtered words (a post or comment
 * holding one: 406); filterWords entries use OrgUser.uid for the word.
 * <p>
 * Layouts (the clients in program A's com.belrebex.protocol.{orgstruct,frequentcontacts,
 * announcement,workcircle} read them): OrgDepartment {long id, string name, long parentId, int
 * sequence, long userCounts}; OrgMember {long uid, string name, string mobile, long departmentId,
 * string departName, string title, string email, bool isLogin, string virtualCode, string
 * personalCellPhone, int role (0 member, 1 organisation admin, 2 department admin)};
 * FrequentUser {string uid, string name}; Announcement {string annouId, long orgId, string title,
 * string content, long createTime, string action, string publisher}; FeedUser {string uid,
 * string name}; FeedComment {long commentId, string userId, string userName, string repliedId,
 * string repliedName, string content, long time}; Feed {long feedId, long orgId, string userId,
 * string userName, int feedType, string content, list&lt;string&gt; images, long createTime, int
 * likeNum, bool selfLike, list&lt;FeedUser&gt; likeUsers, list&lt;FeedComment&gt; comments, string
 * address, string deptName, list&lt;FeedUser&gt; scanUsers}. A post with scanUsers is seen by its author
 * and them only.
 */
final class ContactsService {
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;
    static final int CONFLICT = 409;
    static final int FILTERED = 406;
    static final int PAYMENT = 402;
    /** The most frequent contacts one user keeps. */
    static final int MAX_FREQUENT = 50;

    static final class Member {
        long orgId;
        long uid;
        long departmentId;
        String title = "";
        int role;
        String name;
        String mobile;
        String email = "";
        String virtualCode = "";
        String personalCellPhone = "";
        Boolean isLogin;
    }

    static final class Announcement {
        String annouId = "";
        long orgId;
        String title = "";
        String content = "";
        long createTime;
        String action = "";
        String publisher = "";
        List<String> receivers = new ArrayList<>();
    }

    static final class Comment {
        long commentId;
        String userId = "";
        String repliedId = "";
        String content = "";
        long time;
    }

    static final class Feed {
        long feedId;
        long orgId;
        String userId = "";
        int feedType = 1;
        String content = "";
        List<String> images = new ArrayList<>();
        long createTime;
        String address = "";
        String deptName = "";
        List<String> likes = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        /** The members the author let see the post; empty: everyone. */
        List<String> scanUsers = new ArrayList<>();
    }

    static final class OrgUser {
        long orgId;
        String uid = "";
    }

    static final class Gag {
        long orgId;
        String uid = "";
        String name = "";
        long endTime;
        String desc = "";
    }

    static final class ShieldDept {
        long orgId;
        long deptId;
        String name = "";
    }

    /** A traffic grant: total to give out by its giver, once. */
    static final class Grant {
        long giveId;
        long orgId;
        String giver = "";
        long total;
        boolean given;
    }

    /** A public service hot line (PublicService). */
    static final class ServiceLine {
        long id;
        String service = "";
        String subService = "";
        String phone = "";
    }

    /** A tag its owner gave colleagues of an organisation (ContactTag). */
    static final class Tag {
        long orgId;
        String owner = "";
        String tagName = "";
        List<String> users = new ArrayList<>();
    }

    static final class Data {
        List<ServiceLine> services = new ArrayList<>();
        List<Tag> tags = new ArrayList<>();
        List<Grant> grants = new ArrayList<>();
        List<Gag> gags = new ArrayList<>();
        List<OrgUser> shieldUsers = new ArrayList<>();
        List<ShieldDept> shieldDepts = new ArrayList<>();
        List<OrgUser> filterWords = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<Announcement> announcements = new ArrayList<>();
        List<Feed> feeds = new ArrayList<>();
        List<OrgUser> circleManagers = new ArrayList<>();
        List<OrgUser> circleClosed = new ArrayList<>();
    }

    final Store store;
    final Data data;
    /** uid to (uid of the frequent contact to its name), in the order added. */
    final Map<String, Map<String, String>> frequent = new LinkedHashMap<>();
    /** uid to its cloud address book (CloudContacts), each contact {contactId, username, phones}. */
    final Map<String, List<Object[]>> cloud = new LinkedHashMap<>();
    private long nextContactId = 1;
    /** Applications to be an admin: "orgId/departmentId/uid" to the reason. */
    final Map<String, String> adminApplications = new LinkedHashMap<>();
    private long nextId = 1000;
    ImService im;

    private ContactsService(Store store, Data data) {
        this.store = store;
        this.data = data;
    }

    /** Registers these services and the chat (ImService), which hands out waiting messages on each call. */
    static ContactsService register(AaceServer server) {
        ContactsService s = new ContactsService(server.store, load());
        ImService im = ImService.register(server);
        s.registerOrgStruct(server);
        s.registerFrequent(server);
        s.registerAnnouncements(server);
        s.registerCircle(server);
        s.registerCloud(server);
        s.registerRelative(server);
        s.registerBonus(server);
        s.im = im;
        return s;
    }

    private static Data load() {
        try (InputStream in = ContactsService.class.getResourceAsStream("/contacts-data.json")) {
            if (in == null) {
                throw new IOException("contacts-data.json not on the classpath");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A handler that, once it has answered, hands the caller the chat messages waiting for them. */
    private void handle(AaceServer server, String iface, String method, AaceServer.Handler handler) {
        server.handle(iface, method, (c, a) -> {
            byte[] reply = handler.call(c, a);
            if (im != null) {
                im.flush(c);
            }
            return reply;
        });
    }

    // ---------------------------------------------------------------- look-ups

    List<Member> members(long orgId) {
        List<Member> list = new ArrayList<>();
        for (Member m : data.members) {
            if (m.orgId == orgId) {
                list.add(m);
            }
        }
        return list;
    }

    /** The member rows of uid in the organisation (one per department). */
    List<Member> rows(long orgId, String uid) {
        List<Member> list = new ArrayList<>();
        for (Member m : members(orgId)) {
            if (String.valueOf(m.uid).equals(uid)) {
                list.add(m);
            }
        }
        return list;
    }

    boolean isMember(long orgId, String uid) {
        return uid != null && !rows(orgId, uid).isEmpty();
    }

    boolean isOrgAdmin(long orgId, String uid) {
        for (Member m : rows(orgId, uid)) {
            if (m.role == 1) {
                return true;
            }
        }
        return false;
    }

    String name(Member m) {
        if (m.name != null) {
            return m.name;
        }
        Account a = store.byUid(String.valueOf(m.uid));
        return a == null ? "" : a.nickname;
    }

    String name(long orgId, String uid) {
        List<Member> rows = rows(orgId, uid);
        if (!rows.isEmpty()) {
            return name(rows.get(0));
        }
        Account a = store.byUid(uid);
        return a == null ? "" : a.nickname;
    }

    private String departmentName(long orgId, long departmentId) {
        Org org = store.org(orgId);
        if (org != null) {
            for (Department d : org.departments) {
                if (d.id == departmentId) {
                    return d.name;
                }
            }
        }
        return "";
    }

    private Struct member(Member m) {
        Account a = store.byUid(String.valueOf(m.uid));
        String mobile = m.mobile != null ? m.mobile : a == null ? "" : a.phone;
        boolean login = m.isLogin != null ? m.isLogin : a != null;
        return new Struct().num(m.uid).str(name(m)).str(mobile).num(m.departmentId)
                .str(departmentName(m.orgId, m.departmentId)).str(m.title).str(m.email).bool(login)
                .str(m.virtualCode).str(m.personalCellPhone).num(m.role);
    }

    // ---------------------------------------------------------------- OrgStruct

    private void registerOrgStruct(AaceServer server) {
        // BaasOrgCache.GetOrgMapByUid(long uid) -> (map<long, BaasOrg {string orgName, long groupId}>):
        // the organisations of the user, as the contacts sync of program A (ContactManager) reads them.
        handle(server, "BaasOrgCache", "GetOrgMapByUid", (c, a) -> {
            Account acc = store.byUid(String.valueOf(a.num(0)));
            Map<Long, Struct> orgs = new LinkedHashMap<>();
            if (acc == null || !acc.uid.equals(c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().map(Type.N, Type.T, orgs));
            }
            for (Long orgId : acc.orgs) {
                Org org = store.org(orgId);
                if (org != null) {
                    orgs.put(orgId, new Struct().str(org.orgName).num(org.groupId));
                }
            }
            return Pack.reply(0, new Struct().map(Type.N, Type.T, orgs));
        });
        // getDepartments(long orgId) -> (list<OrgDepartment>), the count being the members directly in it
        handle(server, "OrgStruct", "getDepartments", (c, a) -> {
            long orgId = a.num(0);
            Org org = store.org(orgId);
            List<Struct> list = new ArrayList<>();
            if (org == null || !isMember(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.T, list));
            }
            int sequence = 0;
            for (Department d : org.departments) {
                Set<Long> uids = new LinkedHashSet<>();
                for (Member m : members(orgId)) {
                    if (m.departmentId == d.id) {
                        uids.add(m.uid);
                    }
                }
                list.add(new Struct().num(d.id).str(d.name).num(d.parentId).num(sequence++).num(uids.size()));
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        // getMembers(long orgId) -> (list<OrgMember>)
        handle(server, "OrgStruct", "getMembers", (c, a) -> {
            long orgId = a.num(0);
            List<Struct> list = new ArrayList<>();
            if (!isMember(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.T, list));
            }
            for (Member m : members(orgId)) {
                list.add(member(m));
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        // getAdmins(long orgId, long departmentId) -> (list<OrgMember>): the organisation's admins
        // for 0, else the department's admins (or, with none, the organisation's).
        handle(server, "OrgStruct", "getAdmins", (c, a) -> {
            long orgId = a.num(0);
            long departmentId = a.num(1);
            List<Struct> list = new ArrayList<>();
            if (!isMember(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.T, list));
            }
            if (departmentId != 0) {
                for (Member m : members(orgId)) {
                    if (m.role == 2 && m.departmentId == departmentId) {
                        list.add(member(m));
                    }
                }
            }
            if (list.isEmpty()) {
                for (Member m : members(orgId)) {
                    if (m.role == 1) {
                        list.add(member(m));
                    }
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        // applyAdmin(long orgId, long departmentId, string reason): 409 when already applied or admin
        handle(server, "OrgStruct", "applyAdmin", (c, a) -> {
            long orgId = a.num(0);
            long departmentId = a.num(1);
            if (!isMember(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            String key = orgId + "/" + departmentId + "/" + c.uid;
            if (isOrgAdmin(orgId, c.uid) || adminApplications.containsKey(key)) {
                return Pack.reply(CONFLICT, new Struct());
            }
            adminApplications.put(key, a.str(2));
            return Pack.reply(0, new Struct());
        });
        // Contacts.modifyUserEmail(long orgId, string email): the caller's mail in that organisation (their member rows)
        handle(server, "Contacts", "modifyUserEmail", (c, a) -> {
            if (!isMember(a.num(0), c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            for (Member m : rows(a.num(0), c.uid)) {
                m.email = a.str(1);
            }
            return Pack.reply(0, new Struct());
        });
    }

    // ---------------------------------------------------------------- FrequentContacts

    private void registerFrequent(AaceServer server) {
        handle(server, "FrequentContacts", "getFrequent", (c, a) -> {
            List<Struct> list = new ArrayList<>();
            if (c.uid == null) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.T, list));
            }
            for (Map.Entry<String, String> e : frequent.getOrDefault(c.uid, new LinkedHashMap<>()).entrySet()) {
                list.add(new Struct().str(e.getKey()).str(e.getValue()));
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        // setFrequent(string uid, string name, bool frequent): 409 beyond MAX_FREQUENT
        handle(server, "FrequentContacts", "setFrequent", (c, a) -> {
            if (c.uid == null) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            Map<String, String> mine = frequent.computeIfAbsent(c.uid, k -> new LinkedHashMap<>());
            if (a.bool(2)) {
                if (!mine.containsKey(a.str(0)) && mine.size() >= MAX_FREQUENT) {
                    return Pack.reply(CONFLICT, new Struct());
                }
                mine.put(a.str(0), a.str(1));
            } else {
                mine.remove(a.str(0));
            }
            return Pack.reply(0, new Struct());
        });
    }

    // ---------------------------------------------------------------- Announcement

    private Struct announcement(Announcement n) {
        return new Struct().str(n.annouId).num(n.orgId).str(n.title).str(n.content).num(n.createTime)
                .str(n.action).str(n.publisher);
    }

    private void registerAnnouncements(AaceServer server) {
        // getAnnouncements(long orgId) -> (list<Announcement>), the ones sent to the user, newest first
        handle(server, "Announcement", "getAnnouncements", (c, a) -> {
            long orgId = a.num(0);
            List<Struct> list = new ArrayList<>();
            if (!isMember(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.T, list));
            }
            List<Announcement> mine = new ArrayList<>();
            for (Announcement n : data.announcements) {
                if (n.orgId == orgId && (n.receivers.isEmpty() || n.receivers.contains(c.uid))) {
                    mine.add(n);
                }
            }
            mine.sort(Comparator.comparingLong((Announcement n) -> n.createTime).reversed());
            for (Announcement n : mine) {
                list.add(announcement(n));
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        // publish(long orgId, Announcement a, list<string> receivers) -> (string annouId); admins only
        handle(server, "Announcement", "publish", (c, a) -> {
            long orgId = a.num(0);
            if (!isOrgAdmin(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().str(""));
            }
            Fields in = a.struct(1);
            Announcement n = new Announcement();
            n.annouId = "a-" + (++nextId);
            n.orgId = orgId;
            n.title = in.str(2);
            n.content = in.str(3);
            n.createTime = System.currentTimeMillis();
            n.publisher = name(orgId, c.uid);
            for (Object r : a.list(2)) {
                n.receivers.add(r instanceof byte[] ? Pack.utf8((byte[]) r) : String.valueOf(r));
            }
            if (!n.receivers.isEmpty() && !n.receivers.contains(c.uid)) {
                n.receivers.add(c.uid);
            }
            data.announcements.add(n);
            return Pack.reply(0, new Struct().str(n.annouId));
        });
        // deleteAnnouncement(long orgId, string annouId); admins only
        handle(server, "Announcement", "deleteAnnouncement", (c, a) -> {
            long orgId = a.num(0);
            if (!isOrgAdmin(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            boolean removed = data.announcements.removeIf(n -> n.orgId == orgId && n.annouId.equals(a.str(1)));
            return Pack.reply(removed ? 0 : NOT_FOUND, new Struct());
        });
    }

    // ---------------------------------------------------------------- WorkCircle

    boolean isCircleManager(long orgId, String uid) {
        for (OrgUser u : data.circleManagers) {
            if (u.orgId == orgId && u.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    boolean canUseCircle(long orgId, String uid) {
        for (OrgUser u : data.circleClosed) {
            if (u.orgId == orgId && u.uid.equals(uid)) {
                return false;
            }
        }
        for (OrgUser u : data.shieldUsers) {
            if (u.orgId == orgId && u.uid.equals(uid)) {
                return false;
            }
        }
        for (ShieldDept d : data.shieldDepts) {
            for (Member m : rows(orgId, uid)) {
                if (d.orgId == orgId && m.departmentId == d.deptId) {
                    return false;
                }
            }
        }
        return isMember(orgId, uid);
    }

    boolean isGagged(long orgId, String uid) {
        for (Gag g : data.gags) {
            if (g.orgId == orgId && g.uid.equals(uid) && g.endTime > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /** 0, or 403 for a gagged member, or 406 when the text holds a filtered word. */
    int checkWords(long orgId, String uid, String text) {
        if (isGagged(orgId, uid)) {
            return FORBIDDEN;
        }
        for (OrgUser w : data.filterWords) {
            if (w.orgId == orgId && !w.uid.isEmpty() && text.contains(w.uid)) {
                return FILTERED;
            }
        }
        return 0;
    }

    Feed feed(long orgId, long feedId) {
        for (Feed f : data.feeds) {
            if (f.orgId == orgId && f.feedId == feedId) {
                return f;
            }
        }
        return null;
    }

    private Struct comment(long orgId, Comment m) {
        return new Struct().num(m.commentId).str(m.userId).str(name(orgId, m.userId)).str(m.repliedId)
                .str(m.repliedId.isEmpty() ? "" : name(orgId, m.repliedId)).str(m.content).num(m.time);
    }

    private static boolean sees(Feed f, String uid) {
        return f.scanUsers.isEmpty() || f.userId.equals(uid) || f.scanUsers.contains(uid);
    }

    private Struct feed(Feed f, String asker) {
        List<Struct> scans = new ArrayList<>();
        for (String uid : f.scanUsers) {
            scans.add(new Struct().str(uid).str(name(f.orgId, uid)));
        }
        List<Struct> likes = new ArrayList<>();
        for (String uid : f.likes) {
            likes.add(new Struct().str(uid).str(name(f.orgId, uid)));
        }
        List<Struct> comments = new ArrayList<>();
        for (Comment m : f.comments) {
            comments.add(comment(f.orgId, m));
        }
        return new Struct().num(f.feedId).num(f.orgId).str(f.userId).str(name(f.orgId, f.userId)).num(f.feedType)
                .str(f.content).list(Type.S, f.images).num(f.createTime).num(f.likes.size())
                .bool(f.likes.contains(asker)).list(Type.T, likes).list(Type.T, comments).str(f.address).str(f.deptName)
                .list(Type.T, scans);
    }

    private void registerCircle(AaceServer server) {
        handle(server, "WorkCircle", "isManager", (c, a) ->
                Pack.reply(0, new Struct().bool(isCircleManager(a.num(0), c.uid))));
        handle(server, "WorkCircle", "canUse", (c, a) ->
                Pack.reply(0, new Struct().bool(canUseCircle(a.num(0), c.uid))));
        // getFeeds(long orgId, string uid, long lastFeedId, int count) -> (list<Feed>, int newMsgCount):
        // newest first, the ones older than lastFeedId (0: from the newest); uid "" for everyone.
        // newMsgCount: comments and likes of others on the asker's posts.
        handle(server, "WorkCircle", "getFeeds", (c, a) -> {
            long orgId = a.num(0);
            String uid = a.str(1);
            long lastFeedId = a.num(2);
            int count = (int) a.num(3);
            List<Struct> list = new ArrayList<>();
            if (!canUseCircle(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.T, list).num(0));
            }
            List<Feed> feeds = new ArrayList<>();
            int newMsgCount = 0;
            for (Feed f : data.feeds) {
                if (f.orgId != orgId) {
                    continue;
                }
                if (f.userId.equals(c.uid)) {
                    for (String liker : f.likes) {
                        newMsgCount += liker.equals(c.uid) ? 0 : 1;
                    }
                    for (Comment m : f.comments) {
                        newMsgCount += m.userId.equals(c.uid) ? 0 : 1;
                    }
                }
                if ((uid.isEmpty() || uid.equals(f.userId)) && (lastFeedId == 0 || f.feedId < lastFeedId) && sees(f, c.uid)) {
                    feeds.add(f);
                }
            }
            feeds.sort(Comparator.comparingLong((Feed f) -> f.feedId).reversed());
            for (Feed f : feeds.subList(0, Math.min(count, feeds.size()))) {
                list.add(feed(f, c.uid));
            }
            return Pack.reply(0, new Struct().list(Type.T, list).num(newMsgCount));
        });
        // publish(long orgId, Feed feed) -> (long feedId)
        handle(server, "WorkCircle", "publish", (c, a) -> {
            long orgId = a.num(0);
            if (!canUseCircle(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().num(0));
            }
            Fields in = a.struct(1);
            int words = checkWords(orgId, c.uid, in.str(5));
            if (words != 0) {
                return Pack.reply(words, new Struct().num(0));
            }
            Feed f = new Feed();
            long max = 0;
            for (Feed other : data.feeds) {
                max = Math.max(max, other.feedId);
            }
            f.feedId = max + 1;
            f.orgId = orgId;
            f.userId = c.uid;
            f.feedType = (int) in.num(4);
            f.content = in.str(5);
            for (Object image : in.list(6)) {
                f.images.add(image instanceof byte[] ? Pack.utf8((byte[]) image) : String.valueOf(image));
            }
            f.createTime = System.currentTimeMillis();
            f.address = in.str(12);
            f.deptName = in.str(13);
            for (Object user : in.list(14)) {
                f.scanUsers.add(((Fields) user).str(0));
            }
            data.feeds.add(f);
            return Pack.reply(0, new Struct().num(f.feedId));
        });
        // deleteFeed(long orgId, long feedId): the author or a manager
        handle(server, "WorkCircle", "deleteFeed", (c, a) -> {
            Feed f = feed(a.num(0), a.num(1));
            if (f == null) {
                return Pack.reply(NOT_FOUND, new Struct());
            }
            if (!f.userId.equals(c.uid) && !isCircleManager(f.orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            data.feeds.remove(f);
            return Pack.reply(0, new Struct());
        });
        // like(long orgId, long feedId) -> (Feed): likes, or takes the like back
        handle(server, "WorkCircle", "like", (c, a) -> {
            Feed f = feed(a.num(0), a.num(1));
            if (f == null || !canUseCircle(f.orgId, c.uid) || !sees(f, c.uid)) {
                return Pack.reply(f == null ? NOT_FOUND : FORBIDDEN, new Struct().struct(feed(new Feed(), c.uid)));
            }
            if (!f.likes.remove(c.uid)) {
                f.likes.add(c.uid);
            }
            return Pack.reply(0, new Struct().struct(feed(f, c.uid)));
        });
        // comment(long orgId, long feedId, string content, string toUid, string toName) -> (FeedComment)
        handle(server, "WorkCircle", "comment", (c, a) -> {
            Feed f = feed(a.num(0), a.num(1));
            if (f == null || !canUseCircle(f.orgId, c.uid) || a.str(2).trim().isEmpty()) {
                return Pack.reply(f == null ? NOT_FOUND : FORBIDDEN, new Struct().struct(comment(0, new Comment())));
            }
            int words = checkWords(f.orgId, c.uid, a.str(2));
            if (words != 0) {
                return Pack.reply(words, new Struct().struct(comment(0, new Comment())));
            }
            Comment m = new Comment();
            long max = 0;
            for (Comment other : f.comments) {
                max = Math.max(max, other.commentId);
            }
            m.commentId = max + 1;
            m.userId = c.uid;
            m.repliedId = a.str(3);
            m.content = a.str(2);
            m.time = System.currentTimeMillis();
            f.comments.add(m);
            return Pack.reply(0, new Struct().struct(comment(f.orgId, m)));
        });
        // getFeed(long orgId, long feedId) -> (Feed): 404 once deleted
        handle(server, "WorkCircle", "getFeed", (c, a) -> {
            Feed f = feed(a.num(0), a.num(1));
            if (f == null || !canUseCircle(f.orgId, c.uid)) {
                return Pack.reply(f == null ? NOT_FOUND : FORBIDDEN, new Struct().struct(feed(new Feed(), c.uid)));
            }
            return Pack.reply(0, new Struct().struct(feed(f, c.uid)));
        });
        // ------------------------------------------------------------ managers' lists
        handle(server, "WorkCircle", "getGagUsers", (c, a) -> {
            long orgId = a.num(0);
            List<Struct> list = new ArrayList<>();
            if (!isCircleManager(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.T, list));
            }
            for (Gag g : data.gags) {
                if (g.orgId == orgId && g.endTime > System.currentTimeMillis()) {
                    list.add(new Struct().str(g.uid).str(g.name).num(g.endTime).str(g.desc));
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        // addGagUser(long orgId, GagUser {uid, name, endTime, desc}): replaces an earlier gag of the member
        handle(server, "WorkCircle", "addGagUser", (c, a) -> {
            long orgId = a.num(0);
            Fields in = a.struct(1);
            if (!isCircleManager(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            if (!isMember(orgId, in.str(0)) || in.num(2) <= System.currentTimeMillis()) {
                return Pack.reply(Errors.INVALID, new Struct());
            }
            data.gags.removeIf(g -> g.orgId == orgId && g.uid.equals(in.str(0)));
            Gag g = new Gag();
            g.orgId = orgId;
            g.uid = in.str(0);
            g.name = in.str(1);
            g.endTime = in.num(2);
            g.desc = in.str(3);
            data.gags.add(g);
            return Pack.reply(0, new Struct());
        });
        handle(server, "WorkCircle", "delGagUser", (c, a) -> {
            long orgId = a.num(0);
            if (!isCircleManager(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            boolean removed = data.gags.removeIf(g -> g.orgId == orgId && g.uid.equals(a.str(1)));
            return Pack.reply(removed ? 0 : NOT_FOUND, new Struct());
        });
        handle(server, "WorkCircle", "getShield", (c, a) -> {
            long orgId = a.num(0);
            List<Struct> users = new ArrayList<>();
            List<Struct> depts = new ArrayList<>();
            if (!isCircleManager(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.T, users).list(Type.T, depts));
            }
            for (OrgUser u : data.shieldUsers) {
                if (u.orgId == orgId) {
                    users.add(new Struct().str(u.uid).str(name(orgId, u.uid)));
                }
            }
            for (ShieldDept d : data.shieldDepts) {
                if (d.orgId == orgId) {
                    depts.add(new Struct().num(d.deptId).str(d.name));
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, users).list(Type.T, depts));
        });
        // setShield(long orgId, list<FeedUser> users, list<ShieldDept> depts): replaces both lists
        handle(server, "WorkCircle", "setShield", (c, a) -> {
            long orgId = a.num(0);
            if (!isCircleManager(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            data.shieldUsers.removeIf(u -> u.orgId == orgId);
            data.shieldDepts.removeIf(d -> d.orgId == orgId);
            for (Object o : a.list(1)) {
                OrgUser u = new OrgUser();
                u.orgId = orgId;
                u.uid = ((Fields) o).str(0);
                data.shieldUsers.add(u);
            }
            for (Object o : a.list(2)) {
                ShieldDept d = new ShieldDept();
                d.orgId = orgId;
                d.deptId = ((Fields) o).num(0);
                d.name = ((Fields) o).str(1);
                data.shieldDepts.add(d);
            }
            return Pack.reply(0, new Struct());
        });
        handle(server, "WorkCircle", "getFilterWords", (c, a) -> {
            long orgId = a.num(0);
            List<String> words = new ArrayList<>();
            if (!isCircleManager(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.S, words));
            }
            for (OrgUser w : data.filterWords) {
                if (w.orgId == orgId) {
                    words.add(w.uid);
                }
            }
            return Pack.reply(0, new Struct().list(Type.S, words));
        });
        // addFilterWord(long orgId, string word): 409 when already there
        handle(server, "WorkCircle", "addFilterWord", (c, a) -> {
            long orgId = a.num(0);
            String word = a.str(1).trim();
            if (!isCircleManager(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            for (OrgUser w : data.filterWords) {
                if (w.orgId == orgId && w.uid.equals(word)) {
                    return Pack.reply(CONFLICT, new Struct());
                }
            }
            if (word.isEmpty()) {
                return Pack.reply(Errors.INVALID, new Struct());
            }
            OrgUser w = new OrgUser();
            w.orgId = orgId;
            w.uid = word;
            data.filterWords.add(w);
            return Pack.reply(0, new Struct());
        });
        handle(server, "WorkCircle", "delFilterWord", (c, a) -> {
            long orgId = a.num(0);
            if (!isCircleManager(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            boolean removed = data.filterWords.removeIf(w -> w.orgId == orgId && w.uid.equals(a.str(1)));
            return Pack.reply(removed ? 0 : NOT_FOUND, new Struct());
        });
        // getMessages(long orgId) -> (list<CircleMessage {long feedId, string userId, string userName,
        // int type (1 like, 2 comment), string content, long time}>): others' on the user's posts, newest first
        handle(server, "WorkCircle", "getMessages", (c, a) -> {
            long orgId = a.num(0);
            List<Struct> list = new ArrayList<>();
            if (!canUseCircle(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.T, list));
            }
            List<Object[]> found = new ArrayList<>();
            for (Feed f : data.feeds) {
                if (f.orgId != orgId || !f.userId.equals(c.uid)) {
                    continue;
                }
                for (String liker : f.likes) {
                    if (!liker.equals(c.uid)) {
                        found.add(new Object[]{f.createTime, new Struct().num(f.feedId).str(liker).str(name(orgId, liker)).num(1).str("").num(f.createTime)});
                    }
                }
                for (Comment m : f.comments) {
                    if (!m.userId.equals(c.uid)) {
                        found.add(new Object[]{m.time, new Struct().num(f.feedId).str(m.userId).str(name(orgId, m.userId)).num(2).str(m.content).num(m.time)});
                    }
                }
            }
            found.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
            for (Object[] o : found) {
                list.add((Struct) o[1]);
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        // deleteComment(long orgId, long feedId, long commentId): its author, the post's author or a manager
        handle(server, "WorkCircle", "deleteComment", (c, a) -> {
            Feed f = feed(a.num(0), a.num(1));
            if (f == null) {
                return Pack.reply(NOT_FOUND, new Struct());
            }
            for (Comment m : f.comments) {
                if (m.commentId == a.num(2)) {
                    if (!m.userId.equals(c.uid) && !f.userId.equals(c.uid) && !isCircleManager(f.orgId, c.uid)) {
                        return Pack.reply(FORBIDDEN, new Struct());
                    }
                    f.comments.remove(m);
                    return Pack.reply(0, new Struct());
                }
            }
            return Pack.reply(NOT_FOUND, new Struct());
        });
    }

    // ---------------------------------------------------------------- CloudContacts

    /**
     * CloudContacts: getContacts() -> (list&lt;CloudContact {long contactId, string username,
     * list&lt;string&gt; phones}&gt;); upload(list&lt;CloudContact&gt;) -> (int added), skipping contacts
     * already there with the same name and numbers; delContacts(list&lt;long&gt;); delAll().
     */
    /**
     * PublicService.getServices() -&gt; (string JSON [{id, service, subService, phone}]) and
     * ContactTag.getTags() -&gt; (string JSON [{tagName, tagUsers [{uid, name, orgId}]}]): the caller's tags.
     */
    private void registerRelative(AaceServer server) {
        Gson gson = new Gson();
        handle(server, "PublicService", "getServices", (c, a) ->
                Pack.reply(c.uid == null ? FORBIDDEN : 0, new Struct().str(c.uid == null ? "" : gson.toJson(data.services))));
        handle(server, "ContactTag", "getTags", (c, a) -> {
            if (c.uid == null) {
                return Pack.reply(FORBIDDEN, new Struct().str(""));
            }
            List<Map<String, Object>> tags = new ArrayList<>();
            for (Tag t : data.tags) {
                if (!t.owner.equals(c.uid)) {
                    continue;
                }
                List<Map<String, Object>> users = new ArrayList<>();
                for (String uid : t.users) {
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("uid", Long.parseLong(uid));
                    user.put("name", name(t.orgId, uid));
                    user.put("orgId", t.orgId);
                    users.add(user);
                }
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("tagName", t.tagName);
                tag.put("tagUsers", users);
                tags.add(tag);
            }
            return Pack.reply(0, new Struct().str(gson.toJson(tags)));
        });
    }

    private void registerCloud(AaceServer server) {
        handle(server, "CloudContacts", "getContacts", (c, a) -> {
            List<Struct> list = new ArrayList<>();
            if (c.uid == null) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.T, list));
            }
            for (Object[] contact : cloud.getOrDefault(c.uid, new ArrayList<>())) {
                list.add(new Struct().num((Long) contact[0]).str((String) contact[1]).list(Type.S, (List<?>) contact[2]));
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        handle(server, "CloudContacts", "upload", (c, a) -> {
            if (c.uid == null) {
                return Pack.reply(FORBIDDEN, new Struct().num(0));
            }
            List<Object[]> mine = cloud.computeIfAbsent(c.uid, k -> new ArrayList<>());
            int added = 0;
            for (Object o : a.list(0)) {
                Fields in = (Fields) o;
                List<String> phones = new ArrayList<>();
                for (Object p : in.list(2)) {
                    phones.add(p instanceof byte[] ? Pack.utf8((byte[]) p) : String.valueOf(p));
                }
                boolean known = false;
                for (Object[] contact : mine) {
                    known |= contact[1].equals(in.str(1)) && contact[2].equals(phones);
                }
                if (!known) {
                    mine.add(new Object[]{nextContactId++, in.str(1), phones});
                    added++;
                }
            }
            return Pack.reply(0, new Struct().num(added));
        });
        handle(server, "CloudContacts", "delContacts", (c, a) -> {
            if (c.uid == null) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            List<?> ids = a.list(0);
            cloud.getOrDefault(c.uid, new ArrayList<>()).removeIf(contact -> ids.contains(contact[0]));
            return Pack.reply(0, new Struct());
        });
        handle(server, "CloudContacts", "delAll", (c, a) -> {
            if (c.uid == null) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            cloud.remove(c.uid);
            return Pack.reply(0, new Struct());
        });
    }

    // ---------------------------------------------------------------- TrafficBonus

    /** Can receive a bonus: an activated member of the organisation other than the giver. */
    boolean canReceive(long orgId, long uid, String giver) {
        for (Member m : members(orgId)) {
            if (m.uid == uid) {
                Account a = store.byUid(String.valueOf(uid));
                boolean login = m.isLogin != null ? m.isLogin : a != null;
                return login && !String.valueOf(uid).equals(giver);
            }
        }
        return false;
    }

    /**
     * TrafficBonus: checkUsers(long orgId, list&lt;long&gt; uids) -> (list&lt;long&gt; valid);
     * give(long orgId, long giveId, string bless, int single, list&lt;long&gt; uids) -> (long bonusId):
     * 404 for another's or an unknown grant, 409 once given, 402 when single * receivers exceeds it.
     */
    private void registerBonus(AaceServer server) {
        handle(server, "TrafficBonus", "checkUsers", (c, a) -> {
            long orgId = a.num(0);
            List<Long> valid = new ArrayList<>();
            if (!isMember(orgId, c.uid)) {
                return Pack.reply(FORBIDDEN, new Struct().list(Type.N, valid));
            }
            for (Object uid : a.list(1)) {
                if (canReceive(orgId, (Long) uid, c.uid)) {
                    valid.add((Long) uid);
                }
            }
            return Pack.reply(0, new Struct().list(Type.N, valid));
        });
        handle(server, "TrafficBonus", "give", (c, a) -> {
            long orgId = a.num(0);
            Grant grant = null;
            for (Grant g : data.grants) {
                if (g.giveId == a.num(1) && g.orgId == orgId && g.giver.equals(c.uid)) {
                    grant = g;
                }
            }
            if (grant == null) {
                return Pack.reply(NOT_FOUND, new Struct().num(0));
            }
            if (grant.given) {
                return Pack.reply(CONFLICT, new Struct().num(0));
            }
            List<?> uids = a.list(4);
            for (Object uid : uids) {
                if (!canReceive(orgId, (Long) uid, c.uid)) {
                    return Pack.reply(FORBIDDEN, new Struct().num(0));
                }
            }
            if (uids.isEmpty() || a.num(3) <= 0 || a.num(3) * uids.size() > grant.total) {
                return Pack.reply(PAYMENT, new Struct().num(0));
            }
            grant.given = true;
            return Pack.reply(0, new Struct().num(grant.giveId));
        });
    }
}
