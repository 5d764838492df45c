// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Fields;
import com.galsania.stubs.aace.Pack.Struct;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Real-name verification of BAASLogin, in LoginManager's argument order:
 * authOfPerson(uid, name, idNo, startDate, endDate) -> (msg: the check's id) checks the ID card
 * number (18 characters, GB 11643 check digit) and that the card is still valid (yyyyMMdd; a long-term
 * card sends its start date as the end); doAuthByFace(AuthOfPersonFaceReqDTO {name, idNo, uid}) ->
 * (AuthOfPersonFaceRespDTO, 11 strings) opens a face check only for the person that passed
 * authOfPerson; faceAuthOfPerson(uid) -> (msg) records the user as verified (real status FACE) once the
 * face check ran, with the name and ID number it checked.
 */
final class RealNameHandlers {
    /** The ID details are not a valid card (number, check digit or dates). */
    static final int ID_INVALID = 350;
    /** doAuthByFace for details that did not pass authOfPerson, or faceAuthOfPerson without a face check. */
    static final int NOT_CHECKED = 351;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    private RealNameHandlers() {
    }

    static void register(AaceServer server) {
        // uid -> "name|idNo" that passed authOfPerson; uid -> order of the open face check.
        Map<String, String> checked = new ConcurrentHashMap<>();
        Map<String, String> faceOrders = new ConcurrentHashMap<>();

        server.handle("BAASLogin", "authOfPerson", (c, a) -> {
            if (c.uid == null || !c.uid.equals(a.str(0))) {
                return LoginService.msg(Errors.USERID_EMPTY, "");
            }
            String name = a.str(1);
            String idNo = a.str(2).toUpperCase();
            if (name.trim().isEmpty() || !validIdNo(idNo) || !stillValid(a.str(3), a.str(4))) {
                return LoginService.msg(ID_INVALID, "身份信息校验失败");
            }
            checked.put(c.uid, name + "|" + idNo);
            return LoginService.msg(0, "certify-" + c.uid);
        });
        server.handle("BAASLogin", "doAuthByFace", (c, a) -> {
            Fields req = a.struct(0);
            String uid = req.str(2);
            if (c.uid == null || !c.uid.equals(uid)
                    || !(req.str(0) + "|" + req.str(1).toUpperCase()).equals(checked.get(uid))) {
                return Pack.reply(NOT_CHECKED, new Struct().struct(faceRsp("", "")));
            }
            String order = "order-" + uid + "-" + System.nanoTime();
            faceOrders.put(uid, order);
            return Pack.reply(0, new Struct().struct(faceRsp(uid, order)));
        });
        server.handle("BAASLogin", "faceAuthOfPerson", (c, a) -> {
            if (c.uid == null || !c.uid.equals(a.str(0)) || faceOrders.remove(c.uid) == null) {
                return LoginService.msg(NOT_CHECKED, "");
            }
            synchronized (server.store) {
                Store.Account acc = server.store.byUid(c.uid);
                if (acc != null) {
                    acc.realStatus = "FACE";
                    String[] person = checked.get(c.uid).split("\\|");
                    acc.idNumberName = person[0];
                    acc.idNumber = person[1];
                }
            }
            return LoginService.msg(0, "认证成功");
        });
    }

    /** uid, nonce, sign, appid, orderNo, apiVersion, faceId, bundleId, pkgName, wbAppIdTest, wbAppId. */
    private static Struct faceRsp(String uid, String order) {
        String face = order.isEmpty() ? "" : "face-" + order;
        return new Struct().str(uid).str(order.isEmpty() ? "" : "nonce-" + order).str(order.isEmpty() ? "" : "sign-" + order)
                .str(order.isEmpty() ? "" : "stand-in-app").str(order).str(order.isEmpty() ? "" : "1.0.0").str(face)
                .str("").str("").str("").str("");
    }

    static boolean validIdNo(String idNo) {
        if (!idNo.matches("[0-9]{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_DIGITS.charAt(sum % 11) == idNo.charAt(17);
    }

    /** The card's end date is today or later; a long-term card (end equal to start) always is. */
    private static boolean stillValid(String start, String end) {
        try {
            DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
            LocalDate from = LocalDate.parse(start, f);
            return end.equals(start) || !LocalDate.parse(end, f).isBefore(LocalDate.now()) && !from.isAfter(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }
}
