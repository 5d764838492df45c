// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Fields;
import com.galsania.stubs.aace.Pack.Struct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Single chat: SingleChat.sendMsg(string cid, int msgType, bytes msg, bool isNeedBack, bool isBida,
 * string ext) -> (long msgId) from a logged-in connection answers with the id given to the message
 * (0 for an acknowledgement) and delivers the message to user cid as the push
 * SingleChat.notifyMsg(string cid = the sender, int msgType, bytes msg, bool isNeedBack, long msgId,
 * long sendTime, bool isBida) on each of cid's connections. A message nobody received waits and is
 * handed out when its receiver next calls (this service or ContactsService's).
 * <p>
 * msgType 2 is an acknowledgement, msg an AckMessage {long msgId, int status}: it marks the message
 * read and is passed on to its sender (with msgId 0, which asks no acknowledgement back; a sender
 * that is not connected gets it with its next call). An urgent
 * ("Bida") message stays waiting, and is handed out again on the receiver's next call, until its
 * receiver acknowledges it.
 * <p>
 * Group chat, GroupChat: createGroup(string name, int type, long orgId, list&lt;long&gt; userIds) -&gt; (long groupId)
 * makes a group of the caller and the users; changeGroupType(long groupId, int type, long orgId, list&lt;long&gt;
 * removeUserIds) -&gt; () sets its type and organization and takes the users out; addMembers(long groupId,
 * list&lt;long&gt; userIds) -&gt; () adds the users not yet in it; removeMember(long groupId, long userId) -&gt; () takes the
 * user out, by its creator only (403); checkGroupMember(long groupId,
 * long orgId) -&gt; (list&lt;GroupUser {long userId}&gt;) the members who are not in the organization;
 * sendMsg(long groupId, int msgType, bytes msg) -&gt; (long msgId) delivers the message to each other member as the
 * push GroupChat.notifyMsg(long groupId, string groupName, string sendId, int msgType, bytes msg, long msgId,
 * long sendTime), or keeps it for the member's next call as a single message. 404 no such group, 403 the caller
 * is not in it.
 */
final class ImService {
    static final int FORBIDDEN = 403;
    static final int MSG_ACK = 2;

    static final class Message {
        long msgId;
        String from;
        String to;
        int msgType;
        byte[] msg;
        boolean isNeedBack;
        boolean isBida;
        long sendTime;
        boolean delivered;
        boolean acked;
        /** Acknowledged with status 2: its receiver read it. */
        boolean read;
        /** The group a group message was sent to (0: a single chat message). */
        long groupId;
    }

    static final class Group {
        String name;
        int type;
        long orgId;
        final List<String> members = new ArrayList<>();
    }

    private final AaceServer server;
    /** Every message sent, by id, in the order sent. */
    final Map<Long, Message> messages = new LinkedHashMap<>();
    /** Acknowledgements whose sender was not connected: the pushes, by the uid they wait for. */
    private final Map<String, List<byte[]>> waitingAcks = new LinkedHashMap<>();
    private long nextMsgId = 1;
    final Map<Long, Group> groups = new LinkedHashMap<>();
    /** Each member's copy of the messages sent to groups, in the order sent. */
    private final List<Message> groupMessages = new ArrayList<>();
    private long nextGroupId = 900001;

    private ImService(AaceServer server) {
        this.server = server;
    }

    static ImService register(AaceServer server) {
        ImService s = new ImService(server);
        server.handle("SingleChat", "sendMsg", (c, a) -> {
            if (c.uid == null) {
                return Pack.reply(FORBIDDEN, new Struct());
            }
            long before = s.nextMsgId;
            int result = s.send(c.uid, a.str(0), (int) a.num(1), a.bytes(2), a.bool(3), a.bool(4));
            s.flush(c);
            return Pack.reply(result, new Struct().num(s.nextMsgId > before ? before : 0));
        });
        s.registerGroups(server);
        return s;
    }

    private void registerGroups(AaceServer server) {
        server.handle("GroupChat", "createGroup", (c, a) -> {
            if (c.uid == null) {
                return Pack.reply(FORBIDDEN, new Struct().num(0));
            }
            Group g = new Group();
            g.name = a.str(0);
            g.type = (int) a.num(1);
            g.orgId = a.num(2);
            g.members.add(c.uid);
            for (Object uid : a.list(3)) {
                if (!g.members.contains(String.valueOf(uid))) {
                    g.members.add(String.valueOf(uid));
                }
            }
            groups.put(nextGroupId, g);
            return Pack.reply(0, new Struct().num(nextGroupId++));
        });
        server.handle("GroupChat", "changeGroupType", (c, a) -> {
            Group g = groups.get(a.num(0));
            int check = check(g, c);
            if (check == 0) {
                g.type = (int) a.num(1);
                g.orgId = a.num(2);
                for (Object uid : a.list(3)) {
                    g.members.remove(String.valueOf(uid));
                }
            }
            return Pack.reply(check, new Struct());
        });
        server.handle("GroupChat", "addMembers", (c, a) -> {
            Group g = groups.get(a.num(0));
            int check = check(g, c);
            for (Object uid : check == 0 ? a.list(1) : new ArrayList<>()) {
                if (!g.members.contains(String.valueOf(uid))) {
                    g.members.add(String.valueOf(uid));
                }
            }
            return Pack.reply(check, new Struct());
        });
        server.handle("GroupChat", "removeMember", (c, a) -> {
            Group g = groups.get(a.num(0));
            int check = check(g, c);
            if (check == 0 && !g.members.get(0).equals(c.uid)) {
                check = FORBIDDEN; // the creator, first member, alone takes members out
            }
            if (check == 0) {
                g.members.remove(String.valueOf(a.num(1)));
            }
            return Pack.reply(check, new Struct());
        });
        server.handle("GroupChat", "checkGroupMember", (c, a) -> {
            Group g = groups.get(a.num(0));
            List<Struct> outside = new ArrayList<>();
            int check = check(g, c);
            for (String uid : check == 0 ? g.members : new ArrayList<String>()) {
                Store.Account account = server.store.byUid(uid);
                if (account == null || !account.orgs.contains(a.num(1))) {
                    outside.add(new Struct().num(Long.parseLong(uid)));
                }
            }
            return Pack.reply(check, new Struct().list(Pack.Type.T, outside));
        });
        server.handle("GroupChat", "sendMsg", (c, a) -> {
            Group g = groups.get(a.num(0));
            int check = check(g, c);
            if (check != 0) {
                return Pack.reply(check, new Struct().num(0));
            }
            long msgId = nextMsgId++;
            for (String member : g.members) {
                if (!member.equals(c.uid)) {
                    Message m = new Message();
                    m.msgId = msgId;
                    m.groupId = a.num(0);
                    m.from = c.uid;
                    m.to = member;
                    m.msgType = (int) a.num(1);
                    m.msg = a.bytes(2);
                    m.sendTime = System.currentTimeMillis();
                    groupMessages.add(m);
                    m.delivered = server.push(member, "GroupChat", "notifyMsg", notifyGroup(m)) > 0;
                }
            }
            flush(c);
            return Pack.reply(0, new Struct().num(msgId));
        });
    }

    /** 0 when the caller is a member of the group, else 404 (no group) or 403. */
    private static int check(Group g, AaceServer.Connection c) {
        return g == null ? ContactsService.NOT_FOUND : c.uid == null || !g.members.contains(c.uid) ? FORBIDDEN : 0;
    }

    private byte[] notifyGroup(Message m) {
        return Pack.struct(new Struct().num(m.groupId).str(groups.get(m.groupId).name).str(m.from).num(m.msgType)
                .bytes(m.msg).num(m.msgId).num(m.sendTime));
    }

    /** A message sent by user "from" (not over a connection); its id. */
    long sendAs(String from, String to, int msgType, byte[] msg, boolean isBida) {
        long id = nextMsgId;
        send(from, to, msgType, msg, false, isBida);
        return id;
    }

    private int send(String from, String to, int msgType, byte[] msg, boolean isNeedBack, boolean isBida) {
        long now = System.currentTimeMillis();
        if (msgType == MSG_ACK) {
            Fields ack = new Pack.Reader(msg).fields();
            Message original = messages.get(ack.num(0));
            if (original == null || !original.to.equals(from)) {
                return ContactsService.NOT_FOUND;
            }
            original.acked = true;
            original.delivered = true;
            original.read |= ack.num(1) == 2;
            // The sender learns the message was read; msgId 0 asks no acknowledgement back.
            byte[] push = notify(from, MSG_ACK, msg, false, 0, now, false);
            if (server.push(original.from, "SingleChat", "notifyMsg", push) == 0) {
                waitingAcks.computeIfAbsent(original.from, k -> new ArrayList<>()).add(push);
            }
            return 0;
        }
        Message m = new Message();
        m.msgId = nextMsgId++;
        m.from = from;
        m.to = to;
        m.msgType = msgType;
        m.msg = msg;
        m.isNeedBack = isNeedBack;
        m.isBida = isBida;
        m.sendTime = now;
        messages.put(m.msgId, m);
        deliver(m);
        return 0;
    }

    private void deliver(Message m) {
        int reached = server.push(m.to, "SingleChat", "notifyMsg",
                notify(m.from, m.msgType, m.msg, m.isNeedBack, m.msgId, m.sendTime, m.isBida));
        if (reached > 0) {
            m.delivered = true;
        }
    }

    private static byte[] notify(String cid, int msgType, byte[] msg, boolean isNeedBack, long msgId, long sendTime, boolean isBida) {
        return Pack.struct(new Struct().str(cid).num(msgType).bytes(msg).bool(isNeedBack).num(msgId).num(sendTime).bool(isBida));
    }

    /** Hands the caller what waits for them: messages not yet received, Bida messages not yet acknowledged. */
    void flush(AaceServer.Connection c) {
        if (c.uid == null) {
            return;
        }
        List<Message> waiting = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.to.equals(c.uid) && (!m.delivered || (m.isBida && !m.acked))) {
                waiting.add(m);
            }
        }
        for (Message m : waiting) {
            if (c.push("SingleChat", "notifyMsg", notify(m.from, m.msgType, m.msg, m.isNeedBack, m.msgId, m.sendTime, m.isBida))) {
                m.delivered = true;
            }
        }
        for (Message m : groupMessages) {
            if (m.to.equals(c.uid) && !m.delivered) {
                m.delivered = c.push("GroupChat", "notifyMsg", notifyGroup(m));
            }
        }
        List<byte[]> acks = waitingAcks.remove(c.uid);
        if (acks != null) {
            for (byte[] push : acks) {
                c.push("SingleChat", "notifyMsg", push);
            }
        }
    }

    /** The messages between two users, in the order sent (the stand-in's own record). */
    List<Message> between(String a, String b) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages.values()) {
            if ((m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a))) {
                list.add(m);
            }
        }
        return list;
    }
}
