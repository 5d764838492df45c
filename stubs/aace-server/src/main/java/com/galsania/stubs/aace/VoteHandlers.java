// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Fields;
import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Pack.Type;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * VoteSrv of program A: votes kept in memory (none at start). The participants of a vote are its
 * attenders plus its creator when the creator is included; each participant selects once, before the
 * deadline, one option (single choice, optType 0) or several (optType 1).
 * <pre>
 *   VoteBasicInfo {VoteParam {bool isCreatorIncluded, string subject, long endTime, int optType,
 *                  bool isResultShown, bool isRsltShownAtd, list&lt;string&gt; options}, list&lt;VoteUser {string uid}&gt;}
 *   VoteOutline {long voteId, string userId, string userName, string subject, long createdTime, long endTime,
 *                int optType, int voteStatus (0 open, 1 over), int userStatus (1 not voted, 2 voted),
 *                bool isCreatorIncluded, bool isResultShown, bool isRsltShownAtd}
 *   VoteDetail {VoteOutline, list&lt;string&gt; options, list&lt;int&gt; optCounts, list&lt;VoteUser&gt; attenders}
 * </pre>
 * The counts go to the creator always, to the other participants only when the result is shown (and,
 * with isRsltShownAtd, only after the deadline); otherwise they are all 0.
 */
final class VoteHandlers {
    /** The caller is no participant of the vote (or, for creator calls, not its creator). */
    static final int NOT_WITHIN_THE_SCOPE = 600;
    static final int VOTE_DOES_NOT_EXIST = 601;
    /** Selected already, or the vote is over. */
    static final int VOTE_CLOSED = 602;

    static final class Vote {
        long id;
        long orgId;
        String creator;
        long createdTime;
        boolean creatorIncluded;
        String subject;
        long endTime;
        long optType;
        boolean resultShown;
        boolean resultShownAfterEnd;
        List<String> options = new ArrayList<>();
        List<String> attenders = new ArrayList<>();
        /** Each participant's selected option indexes, in the order they voted. */
        Map<String, List<Integer>> selections = new LinkedHashMap<>();
        List<String> removedBy = new ArrayList<>();

        List<String> participants() {
            List<String> all = new ArrayList<>(attenders);
            if (creatorIncluded && !all.contains(creator)) {
                all.add(0, creator);
            }
            return all;
        }

        boolean over() {
            return endTime <= System.currentTimeMillis();
        }
    }

    private final Store store;
    private final List<Vote> votes = new ArrayList<>();
    private long nextId = 60000;

    private VoteHandlers(Store store) {
        this.store = store;
    }

    private static String uid(AaceServer.Connection c) {
        return c.user();
    }

    private Vote vote(long id) {
        for (Vote v : votes) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    /** The vote as the caller may see it: creator or participant, and not removed from the caller's lists. */
    private static boolean visible(Vote v, String uid) {
        return (uid.equals(v.creator) || v.participants().contains(uid)) && !v.removedBy.contains(uid);
    }

    private Struct outline(Vote v, String uid) {
        Store.Account creator = store.byUid(v.creator);
        return new Struct().num(v.id).str(v.creator).str(creator == null || creator.nickname == null ? "" : creator.nickname)
                .str(v.subject).num(v.createdTime).num(v.endTime).num(v.optType).num(v.over() ? 1 : 0)
                .num(v.selections.containsKey(uid) ? 2 : 1).bool(v.creatorIncluded).bool(v.resultShown)
                .bool(v.resultShownAfterEnd);
    }

    private static List<Struct> users(List<String> uids) {
        List<Struct> list = new ArrayList<>();
        for (String u : uids) {
            list.add(new Struct().str(u));
        }
        return list;
    }

    private List<Struct> outlines(String uid, boolean history) {
        List<Vote> found = new ArrayList<>();
        for (Vote v : votes) {
            if (visible(v, uid) && v.over() == history) {
                found.add(v);
            }
        }
        found.sort((x, y) -> Long.compare(y.createdTime, x.createdTime));
        List<Struct> list = new ArrayList<>();
        for (Vote v : found) {
            list.add(outline(v, uid));
        }
        return list;
    }

    static void register(AaceServer server) {
        VoteHandlers h = new VoteHandlers(server.store);
        server.handle("VoteSrv", "getVoteListInProgress", (c, a) -> {
            synchronized (h) {
                return Pack.reply(0, new Struct().list(Type.T, h.outlines(uid(c), false)));
            }
        });
        // getVoteListInHistory(startIdx, count): the votes that are over, newest first, one page
        server.handle("VoteSrv", "getVoteListInHistory", (c, a) -> {
            synchronized (h) {
                List<Struct> all = h.outlines(uid(c), true);
                int from = (int) Math.min(a.num(0), all.size());
                int to = (int) Math.min(from + a.num(1), all.size());
                return Pack.reply(0, new Struct().list(Type.T, new ArrayList<>(all.subList(from, to))));
            }
        });
        // createNewVote(orgId, appType, VoteBasicInfo) -> (voteId, createdTime); a subject and two options at least
        server.handle("VoteSrv", "createNewVote", (c, a) -> {
            synchronized (h) {
                Fields info = a.struct(2);
                Fields param = info.struct(0);
                Vote v = new Vote();
                v.orgId = a.num(0);
                v.creator = uid(c);
                v.creatorIncluded = param.bool(0);
                v.subject = param.str(1);
                v.endTime = param.num(2);
                v.optType = param.num(3);
                v.resultShown = param.bool(4);
                v.resultShownAfterEnd = param.bool(5);
                for (Object o : param.list(6)) {
                    v.options.add(Pack.utf8((byte[]) o));
                }
                for (Object o : info.list(1)) {
                    String u = ((Fields) o).str(0);
                    if (!u.equals(v.creator) && !v.attenders.contains(u)) {
                        v.attenders.add(u);
                    }
                }
                if (v.subject.isEmpty() || v.options.size() < 2 || v.over()) {
                    return Pack.reply(Errors.INVALID, new Struct().num(0).num(0));
                }
                v.id = ++h.nextId;
                v.createdTime = System.currentTimeMillis();
                h.votes.add(v);
                return Pack.reply(0, new Struct().num(v.id).num(v.createdTime));
            }
        });
        server.handle("VoteSrv", "getVoteInfo", (c, a) -> {
            synchronized (h) {
                Vote v = h.vote(a.num(0));
                String uid = uid(c);
                int code = v == null ? VOTE_DOES_NOT_EXIST : visible(v, uid) ? 0 : NOT_WITHIN_THE_SCOPE;
                if (code != 0) {
                    Struct empty = new Struct().num(0).str("").str("").str("").num(0).num(0).num(0).num(0).num(0)
                            .bool(false).bool(false).bool(false);
                    return Pack.reply(code, new Struct().struct(new Struct().struct(empty).list(Type.S, new ArrayList<>())
                            .list(Type.N, new ArrayList<>()).list(Type.T, new ArrayList<>())));
                }
                boolean counted = uid.equals(v.creator) || (v.resultShown && (!v.resultShownAfterEnd || v.over()));
                List<Long> counts = new ArrayList<>();
                for (int i = 0; i < v.options.size(); i++) {
                    long n = 0;
                    for (List<Integer> s : v.selections.values()) {
                        n += s.contains(i) ? 1 : 0;
                    }
                    counts.add(counted ? n : 0);
                }
                return Pack.reply(0, new Struct().struct(new Struct().struct(h.outline(v, uid)).list(Type.S, v.options)
                        .list(Type.N, counts).list(Type.T, users(v.attenders))));
            }
        });
        // makeASelection(voteId, list<int>): once per participant, before the deadline; one index for single choice
        server.handle("VoteSrv", "makeASelection", (c, a) -> {
            synchronized (h) {
                Vote v = h.vote(a.num(0));
                String uid = uid(c);
                if (v == null) {
                    return Pack.reply(VOTE_DOES_NOT_EXIST, new Struct());
                }
                if (!v.participants().contains(uid)) {
                    return Pack.reply(NOT_WITHIN_THE_SCOPE, new Struct());
                }
                if (v.over() || v.selections.containsKey(uid)) {
                    return Pack.reply(VOTE_CLOSED, new Struct());
                }
                List<Integer> picked = new ArrayList<>();
                for (Object o : a.list(1)) {
                    int i = ((Long) o).intValue();
                    if (i < 0 || i >= v.options.size() || picked.contains(i)) {
                        return Pack.reply(Errors.INVALID, new Struct());
                    }
                    picked.add(i);
                }
                if (picked.isEmpty() || (v.optType == 0 && picked.size() > 1)) {
                    return Pack.reply(Errors.INVALID, new Struct());
                }
                v.selections.put(uid, picked);
                return Pack.reply(0, new Struct());
            }
        });
        // getSingleOptResult(voteId, index) -> (the participants who selected that option)
        server.handle("VoteSrv", "getSingleOptResult", (c, a) -> {
            synchronized (h) {
                Vote v = h.vote(a.num(0));
                if (v == null || !visible(v, uid(c))) {
                    return Pack.reply(v == null ? VOTE_DOES_NOT_EXIST : NOT_WITHIN_THE_SCOPE, new Struct().list(Type.T, new ArrayList<>()));
                }
                List<String> who = new ArrayList<>();
                for (Map.Entry<String, List<Integer>> e : v.selections.entrySet()) {
                    if (e.getValue().contains((int) a.num(1))) {
                        who.add(e.getKey());
                    }
                }
                return Pack.reply(0, new Struct().list(Type.T, users(who)));
            }
        });
        server.handle("VoteSrv", "getTheAttendersByAtt", (c, a) -> {
            synchronized (h) {
                Vote v = h.vote(a.num(0));
                if (v == null || !visible(v, uid(c))) {
                    return Pack.reply(v == null ? VOTE_DOES_NOT_EXIST : NOT_WITHIN_THE_SCOPE, new Struct().list(Type.T, new ArrayList<>()));
                }
                return Pack.reply(0, new Struct().list(Type.T, users(v.participants())));
            }
        });
        // getTheAttendersByCreator(voteId) -> (voted, not voted): the creator only
        server.handle("VoteSrv", "getTheAttendersByCreator", (c, a) -> {
            synchronized (h) {
                Vote v = h.vote(a.num(0));
                if (v == null || !uid(c).equals(v.creator)) {
                    return Pack.reply(v == null ? VOTE_DOES_NOT_EXIST : NOT_WITHIN_THE_SCOPE,
                            new Struct().list(Type.T, new ArrayList<>()).list(Type.T, new ArrayList<>()));
                }
                List<String> voted = new ArrayList<>();
                List<String> notVoted = new ArrayList<>();
                for (String u : v.participants()) {
                    (v.selections.containsKey(u) ? voted : notVoted).add(u);
                }
                return Pack.reply(0, new Struct().list(Type.T, users(voted)).list(Type.T, users(notVoted)));
            }
        });
        // deleteVoteByCreator(voteId): the vote is gone for everyone; deleteVoteByAtt: gone from the caller's lists
        server.handle("VoteSrv", "deleteVoteByCreator", (c, a) -> {
            synchronized (h) {
                Vote v = h.vote(a.num(0));
                if (v == null || !uid(c).equals(v.creator)) {
                    return Pack.reply(v == null ? VOTE_DOES_NOT_EXIST : NOT_WITHIN_THE_SCOPE, new Struct());
                }
                h.votes.remove(v);
                return Pack.reply(0, new Struct());
            }
        });
        server.handle("VoteSrv", "deleteVoteByAtt", (c, a) -> {
            synchronized (h) {
                Vote v = h.vote(a.num(0));
                if (v == null || !visible(v, uid(c))) {
                    return Pack.reply(v == null ? VOTE_DOES_NOT_EXIST : NOT_WITHIN_THE_SCOPE, new Struct());
                }
                v.removedBy.add(uid(c));
                return Pack.reply(0, new Struct());
            }
        });
        // exportVoteInfo(voteId) -> (unionId, token, file size): the creator's CSV of options and counts
        server.handle("VoteSrv", "exportVoteInfo", (c, a) -> {
            synchronized (h) {
                Vote v = h.vote(a.num(0));
                if (v == null || !uid(c).equals(v.creator)) {
                    return Pack.reply(v == null ? VOTE_DOES_NOT_EXIST : NOT_WITHIN_THE_SCOPE, new Struct().str("").str("").num(0));
                }
                StringBuilder csv = new StringBuilder();
                for (int i = 0; i < v.options.size(); i++) {
                    long n = 0;
                    for (List<Integer> s : v.selections.values()) {
                        n += s.contains(i) ? 1 : 0;
                    }
                    csv.append(v.options.get(i)).append(',').append(n).append('\n');
                }
                return Pack.reply(0, new Struct().str("vote-" + v.id).str("tok-vote-" + v.id)
                        .num(csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8).length));
            }
        });
    }
}
