// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Store.Account;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * RedPacket of program A's server: red packets (red-packet-data.json, then those sent) and the
 * red-packet account bound with an SMS code of the user's phone. A packet goes to its receivers, each
 * opens it once and gets an equal part of what is left; a packet is over a day after it was sent.
 * Amounts are in fen. No payment runs here: sending records the packet, and the packet reaches the
 * receiver's single chat as a red-packet message (ImMessage type 34, its text the card {packetId, title, type}), and
 * the sender's own chat with the receiver as one the sender sent (msgType 20).
 * <pre>
 *   sendSingle(string toUid, long amount, string title) -&gt; (string packetId, a number)   400 amount not 1..20000, 404 no such user
 *   check(string packetId) -&gt; (RedPacketCheckInfo {int checkStatus, RedPacketUser {string uid, string name}})
 *       checkStatus 4 can be opened, 2 all taken (or opened already), 3 over; 404 neither sender nor receiver
 *   open(string packetId, long latitudeE6, long longitudeE6) -&gt; (string share JSON {packetId, uid, name, amount, time})
 *       6008 all taken (or opened already), 6009 over, 403 not a receiver
 *   detail(string packetId) -&gt; (string JSON {packetId, from, to, type, title, total, count, createTime, fromName,
 *       shares [{uid, name, amount, time}]})
 *   records(int type) -&gt; (string JSON list of the details, newest first): 0 the packets sent to the user, 1 those the user sent
 *   bindAccount(string code) -&gt; (string account)   unbindAccount(string code)   303/304 as the login codes
 * </pre>
 */
final class RedPacketHandlers {
    static final int TAKEN = 6008;
    static final int OVER = 6009;
    static final long LIFETIME_MS = 24 * 60 * 60 * 1000L;

    static final class Share {
        String uid;
        String name;
        long amount;
        long time;
    }

    static final class Packet {
        String packetId;
        String from;
        List<String> to = new ArrayList<>();
        int type = 1;
        String title = "";
        long total;
        int count = 1;
        long createTime;
        String fromName;
        List<Share> shares = new ArrayList<>();
    }

    private static final class Data {
        List<Packet> packets = new ArrayList<>();
    }

    private final Store store;
    private final Map<String, Packet> packets = new LinkedHashMap<>();
    /** uid to the bound red-packet account. */
    private final Map<String, String> accounts = new HashMap<>();
    private final Gson gson = new Gson();
    private long nextId = 8000;
    /** The single chat that carries a sent packet to its receiver. */
    private ImService im;

    private RedPacketHandlers(Store store) {
        this.store = store;
        try (InputStream in = RedPacketHandlers.class.getResourceAsStream("/red-packet-data.json")) {
            if (in == null) {
                throw new IOException("red-packet-data.json not on the classpath");
            }
            for (Packet p : gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class).packets) {
                if (p.createTime == 0) {
                    p.createTime = System.currentTimeMillis();
                }
                packets.put(p.packetId, p);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(AaceServer server, ImService im) {
        RedPacketHandlers handlers = new RedPacketHandlers(server.store);
        handlers.im = im;
        handlers.registerAll(server);
    }

    private String name(String uid) {
        Account a = store.byUid(uid);
        return a == null ? "" : a.nickname;
    }

    private static boolean over(Packet p) {
        return System.currentTimeMillis() - p.createTime > LIFETIME_MS;
    }

    private static boolean opened(Packet p, String uid) {
        for (Share s : p.shares) {
            if (s.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private Packet withNames(Packet p) {
        p.fromName = name(p.from);
        return p;
    }

    private void registerAll(AaceServer server) {
        server.handle("RedPacket", "sendSingle", (c, a) -> {
            String to = a.str(0);
            long amount = a.num(1);
            if (c.uid == null) {
                return Pack.reply(ContactsService.FORBIDDEN, new Struct().str(""));
            }
            if (amount < 1 || amount > 20000) {
                return Pack.reply(AdminHandlers.BAD_REQUEST, new Struct().str(""));
            }
            if (store.byUid(to) == null) {
                return Pack.reply(ContactsService.NOT_FOUND, new Struct().str(""));
            }
            Packet p = new Packet();
            p.packetId = String.valueOf(nextId++);
            p.from = c.uid;
            p.to.add(to);
            p.title = a.str(2);
            p.total = amount;
            p.createTime = System.currentTimeMillis();
            packets.put(p.packetId, p);
            // the receiver's chat gets it as a red-packet message: an ImMessage of type 34 whose text is the packet's card
            JsonObject card = new JsonObject();
            card.addProperty("packetId", p.packetId);
            card.addProperty("title", p.title);
            card.addProperty("type", p.type);
            byte[] body = Pack.struct(new Struct().num(0).num(34).str(name(c.uid))
                    .bytes(card.toString().getBytes(StandardCharsets.UTF_8)).bytes(new byte[0]));
            im.sendAs(c.uid, to, 1, body, false);
            // and the sender's own chat with the receiver, as a message the sender sent (msgType 20, cid the receiver)
            im.sendAs(to, c.uid, 20, body, false);
            return Pack.reply(0, new Struct().str(p.packetId));
        });
        server.handle("RedPacket", "check", (c, a) -> {
            Packet p = packets.get(a.str(0));
            Struct from = new Struct().str(p == null ? "" : p.from).str(p == null ? "" : name(p.from));
            if (p == null || c.uid == null || !(p.from.equals(c.uid) || p.to.contains(c.uid))) {
                return Pack.reply(ContactsService.NOT_FOUND, new Struct().struct(new Struct().num(0).struct(from)));
            }
            int status = over(p) ? 3 : p.shares.size() >= p.count || opened(p, c.uid) || !p.to.contains(c.uid) ? 2 : 4;
            return Pack.reply(0, new Struct().struct(new Struct().num(status).struct(from)));
        });
        server.handle("RedPacket", "open", (c, a) -> {
            Packet p = packets.get(a.str(0));
            if (p == null || c.uid == null || !p.to.contains(c.uid)) {
                return Pack.reply(ContactsService.FORBIDDEN, new Struct().str(""));
            }
            if (over(p)) {
                return Pack.reply(OVER, new Struct().str(""));
            }
            if (p.shares.size() >= p.count || opened(p, c.uid)) {
                return Pack.reply(TAKEN, new Struct().str(""));
            }
            long left = p.total;
            for (Share s : p.shares) {
                left -= s.amount;
            }
            Share share = new Share();
            share.uid = c.uid;
            share.name = name(c.uid);
            share.amount = left / (p.count - p.shares.size());
            share.time = System.currentTimeMillis();
            p.shares.add(share);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("packetId", p.packetId);
            json.put("uid", share.uid);
            json.put("name", share.name);
            json.put("amount", share.amount);
            json.put("time", share.time);
            return Pack.reply(0, new Struct().str(gson.toJson(json)));
        });
        server.handle("RedPacket", "detail", (c, a) -> {
            Packet p = packets.get(a.str(0));
            if (p == null || c.uid == null || !(p.from.equals(c.uid) || p.to.contains(c.uid))) {
                return Pack.reply(ContactsService.NOT_FOUND, new Struct().str(""));
            }
            return Pack.reply(0, new Struct().str(gson.toJson(withNames(p))));
        });
        server.handle("RedPacket", "records", (c, a) -> {
            List<Packet> list = new ArrayList<>();
            for (Packet p : packets.values()) {
                if (c.uid != null && (a.num(0) == 0 ? p.to.contains(c.uid) : p.from.equals(c.uid))) {
                    list.add(0, withNames(p));
                }
            }
            return Pack.reply(0, new Struct().str(gson.toJson(list)));
        });
        server.handle("RedPacket", "bindAccount", (c, a) -> {
            Account account = c.uid == null ? null : store.byUid(c.uid);
            if (account == null) {
                return Pack.reply(ContactsService.FORBIDDEN, new Struct().str(""));
            }
            int code = store.useCode(account.phone, a.str(0));
            if (code != 0) {
                return Pack.reply(code, new Struct().str(LoginService.message(code)));
            }
            String bound = account.phone.substring(0, 3) + "****" + account.phone.substring(7);
            accounts.put(c.uid, bound);
            return Pack.reply(0, new Struct().str(bound));
        });
        server.handle("RedPacket", "unbindAccount", (c, a) -> {
            Account account = c.uid == null ? null : store.byUid(c.uid);
            if (account == null) {
                return Pack.reply(ContactsService.FORBIDDEN, new Struct());
            }
            int code = store.useCode(account.phone, a.str(0));
            if (code == 0) {
                accounts.remove(c.uid);
            }
            return Pack.reply(code, new Struct());
        });
    }
}
