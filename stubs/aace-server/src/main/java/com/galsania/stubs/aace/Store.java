// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data, held in memory: loaded from a JSON file (aace-data.json in the resources, or
 * the file named by -Daace.data) and changed by the calls. Callers lock the store while they work.
 */
final class Store {
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    static final int GUEST_UID_BASE = 900000;

    static final class Device {
        String imei = "";
        String model = "";
        long lastLoginTime;
    }

    static final class Account {
        String uid = "";
        String phone = "";
        String account = "";
        String password = "";
        String nickname = "";
        String token = "";
        List<Long> orgs = new ArrayList<>();
        boolean guard;
        List<Device> devices = new ArrayList<>();
        /** The WeChat user bound to the account (BAASLogin.weChatFirstLogin); empty when none. */
        String wxOpenId = "";
        /** Real-name state as checkLZUserStatus reports it: UNVERIFIED until the face check passed (FACE). */
        String realStatus = "UNVERIFIED";
        /** The ID card number and name of a verified user (checkLZUserStatus sends them). */
        String idNumber = "";
        String idNumberName = "";
        /** The organisation set with UserStorageCenter.setUidOrg; null until the first choice. */
        Long currentOrg;
        transient int wrongPasswords;

        String businessToken() {
            return "biz-" + token;
        }
    }

    static final class Department {
        long id;
        String name = "";
        long parentId;
    }

    static final class Group {
        long groupId;
        String groupName = "";
        String config = "";
    }

    static final class Menu {
        long menuId;
        String menuName = "";
        String shortName = "";
        int defaultIndex;
        String settings = "";
        JsonObject config;
        long pid;
        int level;
        /** The portal group (a menuType 5 menu's config groupId) it is a portal menu of; 0: a tab of the organisation. */
        long groupId;
    }

    static final class Org {
        long orgId;
        String orgName = "";
        long groupId;
        List<Department> departments = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Menu> menus = new ArrayList<>();
    }

    static final class Advert {
        long id;
        long orgId;
        String name = "";
        String imgUrl = "";
        String descr = "";
        String words = "";
        String icon = "";
        String action = "";
        int actionType;
        long startTime;
        long endTime;
        /** When the advert was last changed: the phone keys "pop-up shown" by it. */
        long gmtModified;
        int status;
        /** The kind of advert (AdvDTO.source): 1 banner, 2 pop-up, 3 splash. */
        int source;
        int target;
        int flag;
        int sort;
        /** Its place within the kind: 1 the splash screen; for banners and pop-ups 2 an image, 3 a web page. */
        long locId;
        int showTime;
        int isAlways;
        /** The users it is shown to (uids); empty: every user of the organisation. */
        List<String> uids = new ArrayList<>();
    }

    private static final class Data {
        List<Account> accounts = new ArrayList<>();
        List<Org> orgs = new ArrayList<>();
        List<Advert> adverts = new ArrayList<>();
    }

    private static final class Code {
        final String code;
        final long sentAt;

        Code(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    final List<Account> accounts;
    final List<Org> orgs;
    final List<Advert> adverts;
    /** SSO tokens (jwt) issued at login, to the uid they belong to. */
    final Map<String, String> jwts = new HashMap<>();
    /** Phones whose SMS code was checked with verifyCheckCode, to the time of the check. */
    final Map<String, Long> verifiedPhones = new HashMap<>();
    /** Guest uids given to devices by IMLogin.deviceLogin. */
    final Map<String, String> guests = new HashMap<>();
    /** QR-code logins: uuid to the token handed to the scanning phone, and uid to web-session notify flag. */
    final Map<String, String[]> qrTokens = new HashMap<>();
    final Map<String, Boolean> webSessions = new HashMap<>();

    private final Map<String, Code> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Store(Data data) {
        accounts = data.accounts;
        orgs = data.orgs;
        adverts = data.adverts;
    }

    static Store load() throws IOException {
        String path = System.getProperty("aace.data");
        if (path != null && !path.isEmpty()) {
            try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                return new Store(new Gson().fromJson(reader, Data.class));
            }
        }
        try (InputStream in = Store.class.getResourceAsStream("/aace-data.json")) {
            if (in == null) {
                throw new IOException("aace-data.json not on the classpath");
            }
            return new Store(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class));
        }
    }

    // ---------------------------------------------------------------- look-ups

    /** By phone, account name or uid. */
    Account find(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (Account a : accounts) {
            if (key.equals(a.phone) || key.equals(a.account) || key.equals(a.uid)) {
                return a;
            }
        }
        return null;
    }

    Account byPhone(String phone) {
        for (Account a : accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    Account byUid(String uid) {
        for (Account a : accounts) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    Org org(long orgId) {
        for (Org o : orgs) {
            if (o.orgId == orgId) {
                return o;
            }
        }
        return null;
    }

    String newUid() {
        long max = 100000;
        for (Account a : accounts) {
            try {
                max = Math.max(max, Long.parseLong(a.uid));
            } catch (NumberFormatException ignored) {
                // a uid that is not a number takes no part
            }
        }
        return String.valueOf(max + 1);
    }

    String guestUid(String deviceId) {
        return guests.computeIfAbsent(deviceId, d -> String.valueOf(GUEST_UID_BASE + guests.size() + 1));
    }

    String issueJwt(Account a) {
        String jwt = "jwt." + a.uid + "." + hex(12);
        jwts.put(jwt, a.uid);
        return jwt;
    }

    void dropJwts(String uid) {
        jwts.values().removeIf(uid::equals);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // ---------------------------------------------------------------- SMS codes

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Makes a new 6-digit code for the phone (replacing an older one) and "sends" it. */
    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Code(code, System.currentTimeMillis()));
        SmsGateway.deliver(phone, code);
        return code;
    }

    /** The phone's code not yet used up, or null. */
    String outstandingCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    /**
     * 0 when one of the candidates is the phone's code (which is then used up), 304 when no code is
     * outstanding or it is older than five minutes, 303 when it does not match.
     */
    int useCode(String phone, String... candidates) {
        Code code = codes.get(phone);
        if (code == null || System.currentTimeMillis() - code.sentAt > CODE_LIFETIME_MS) {
            codes.remove(phone);
            return Errors.CHECKCODE_TIMEOUT;
        }
        for (String candidate : candidates) {
            if (code.code.equals(candidate)) {
                codes.remove(phone);
                return 0;
            }
        }
        return Errors.CHECKCODE_ERROR;
    }

    /** True (once) when the phone's code was checked in the last five minutes. */
    boolean useVerified(String phone) {
        Long at = verifiedPhones.remove(phone);
        return at != null && System.currentTimeMillis() - at <= CODE_LIFETIME_MS;
    }
}
