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
    }

    private final AaceServer server;
    /** Every message sent, by id, in the order sent. */
    final Map<Long, Message> messages = new LinkedHashMap<>();
    /** Acknowledgements whose sender was not connected: the pushes, by the uid they wait for. */
    private final Map<String, List<byte[]>> waitingAcks = new LinkedHashMap<>();
    private long nextMsgId = 1;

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
        return s;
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
