/*
 * Runs the vote workflow against an AaceServer on a free local port, acting as different users in
 * turn. login switches the current account and the IM session, so one VoteManager serves every
 * user and each call runs as whoever logged in last. newVote builds a vote with three attenders.
 * The tests then check who can list, cast, see counts and delete, reading each server refusal
 * through aceCode. One check renders DetailFooterView from a fetched detail to confirm the button
 * state a voter sees.
 */
package com.belrebex.qoffice.biz.vote;

import android.view.View;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.vote.data.impl.VoteManager;
import com.belrebex.qoffice.biz.vote.model.VoteMembers;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.view.DetailFooterView;
import com.galsania.stubs.aace.AaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Votes through VoteManager against the AACE stand-in: a vote is created, cast once by each
 * participant, counted, and shown by the detail footer.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteJobTest {
    /**
     * Organisation every login is placed in.
     */
    private static final long ORG = 1001;
    /**
     * One day in milliseconds, 24 × 3,600,000 = 86,400,000, so a new vote stays open while the
     * test runs.
     */
    private static final long DAY = 24 * 3600_000L;

    private AaceServer server;

    /**
     * Port 0 lets AaceServer take any free port, which getPort then reports to the connection
     * setup.
     */
    @Before
    public void setUp() throws Exception {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
    }

    /**
     * Shuts the client connection and then the server after each test.
     */
    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /**
     * firstHandleLogin records the uid with token tok-<uid>, and setCurrentOrgId scopes later
     * calls to ORG. The IM token login with the same token must return 0 for the switch to count.
     */
    private static void login(String uid) {
        AccountManager.getInstance().firstHandleLogin(uid, uid, "", "tok-" + uid, "");
        AccountManager.getInstance().setCurrentOrgId(ORG);
        assertEquals(0, IMLoginClient.get().uidTokenLogin(uid, "tok-" + uid, "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    /**
     * Unwraps one level: a blocking call can surface the server's AceException as the cause of a
     * RuntimeException, while an exception with no cause is checked as it is. Any other type
     * fails, printing the caught exception.
     */
    private static int aceCode(Throwable e) {
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        assertTrue(String.valueOf(e), cause instanceof AceException);
        return ((AceException) cause).getCode();
    }

    /**
     * Options get only their text, in the given order, so castVote's indices refer to them: index
     * 1 of 爬山, 露营, 看电影 is 露营. Attenders are 100001, 100002 and 100004; 100003 is not among them,
     * which the outsider checks rely on.
     */
    private static VoteVo newVote(int optType, String... options) {
        VoteVo vo = new VoteVo();
        vo.subject = "团建去哪里";
        vo.endTime = System.currentTimeMillis() + DAY;
        vo.optType = optType;
        vo.isResultShown = true;
        for (String text : options) {
            VoteOption option = new VoteOption();
            option.content = text;
            vo.options.add(option);
        }
        for (String uid : new String[]{"100001", "100002", "100004"}) {
            VoteUser user = new VoteUser();
            user.uid = uid;
            vo.attenders.add(user);
        }
        return vo;
    }

    private static List<String> uids(List<VoteUser> users) {
        List<String> list = new ArrayList<>();
        for (VoteUser user : users) {
            list.add(user.uid);
        }
        return list;
    }

    @Test
    public void eachParticipantVotesOnceAndTheCreatorSeesTheCount() {
        VoteManager manager = new VoteManager();
        login("100001");
        // The creator gets back the stored vote, whose id every later call uses.
        long voteId = manager.createVote(newVote(0, "爬山", "露营", "看电影")).blockingFirst().id;

        login("100002");
        List<VoteVo> open = manager.getVoteListInProgressForNet().blockingFirst();
        assertEquals(1, open.size());
        assertEquals("团建去哪里", open.get(0).subject);
        // userStatus reads 1 for an attender who has not voted and 2 after voting, as the later
        // assertion shows.
        assertEquals(1, open.get(0).userStatus);
        // single choice: two options at once are refused
        try {
            // Two indices on a vote made with optType 0 must be refused; any nonzero code is
            // accepted here.
            manager.castVote(voteId, new ArrayList<>(Arrays.asList(0, 1))).blockingAwait();
            fail("two options on a single-choice vote");
        } catch (RuntimeException e) {
            assertTrue(aceCode(e) != 0);
        }
        // One option succeeds; a second cast by the same user is refused with 602.
        manager.castVote(voteId, new ArrayList<>(Arrays.asList(1))).blockingAwait();
        try {
            manager.castVote(voteId, new ArrayList<>(Arrays.asList(2))).blockingAwait();
            fail("voted twice");
        } catch (RuntimeException e) {
            assertEquals(602, aceCode(e));
        }
        VoteVo mine = manager.getVoteDetail(voteId).blockingFirst();
        assertEquals(2, mine.userStatus);
        // Option 1 now has one vote, and its member list holds only the voter.
        assertEquals(1, mine.options.get(1).count);
        assertEquals(Arrays.asList("100002"), uids(manager.getVoteMemberDetail(voteId, 1).blockingFirst()));

        // the footer of a participant who voted: the button is disabled and says so
        DetailFooterView footer = new DetailFooterView(RuntimeEnvironment.getApplication());
        // A no-op listener is enough, since only the rendered button is read.
        footer.setData(mine, v -> { });
        TextView button = footer.findViewById(com.belrebex.uban.R.id.btn_vote_cast);
        assertFalse(button.isEnabled());
        assertEquals("已投票", button.getText().toString());

        // the creator (included by being an attender) sees who has not voted yet
        login("100001");
        // Back as the creator, voted and notVoted split the three attenders, with the creator
        // among those who have not voted.
        VoteMembers members = manager.getVoteMembersDetail(voteId).blockingFirst();
        assertEquals(Arrays.asList("100002"), uids(members.voted));
        assertEquals(Arrays.asList("100001", "100004"), uids(members.notVoted));
        assertTrue(manager.getVoteDetail(voteId).blockingFirst().isCreatorIncluded);

        // someone outside the vote neither sees nor casts it
        login("100003");
        // An outsider lists no votes, and casting is refused with 600.
        assertEquals(0, manager.getVoteListInProgressForNet().blockingFirst().size());
        try {
            manager.castVote(voteId, new ArrayList<>(Arrays.asList(0))).blockingAwait();
            fail("cast by a non-participant");
        } catch (RuntimeException e) {
            assertEquals(600, aceCode(e));
        }
    }

    /**
     * Only the creator may delete: an attender's attempt is refused with 600, and after the
     * creator deletes, an attender's detail request fails with 601.
     */
    @Test
    public void aDeletedVoteIsGoneForTheAttenders() {
        VoteManager manager = new VoteManager();
        login("100001");
        // optType 1 with two options; the choice type plays no part in the delete checks.
        long voteId = manager.createVote(newVote(1, "周五", "周六")).blockingFirst().id;
        login("100002");
        try {
            manager.deleteVote(true, voteId).blockingAwait();
            fail("deleted by an attender as creator");
        } catch (RuntimeException e) {
            assertEquals(600, aceCode(e));
        }
        login("100001");
        manager.deleteVote(true, voteId).blockingAwait();
        login("100002");
        try {
            manager.getVoteDetail(voteId).blockingFirst();
            fail("a deleted vote still shown");
        } catch (RuntimeException e) {
            assertEquals(601, aceCode(e));
        }
    }
}
