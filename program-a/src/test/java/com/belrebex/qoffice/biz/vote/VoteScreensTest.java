/*
 * Drives the votes app through its screens as a logged-in user. Each test starts a server, reaches
 * the main screen and opens the vote list through RoomTaskVisitorWageJobTest.app. Creating a vote
 * goes from the list to ActCreateNewVote, then through SelectPersonActivity for participants, then
 * to ActVoteDetail. Results between activities are delivered with receiveResult, and changes that
 * depend on the server are awaited with Launcher.waitUntil before any text is read. The tests
 * cover counts shown after voting, counts withheld when the result is hidden, and the detail
 * screen of a vote that does not exist.
 */
package com.belrebex.qoffice.biz.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.qoffice.biz.RoomTaskVisitorWageJobTest;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.im.PeopleJobsTest;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.vote.votelist.VoteListActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * From the launcher: the votes app creates a vote with its participants, a participant votes on its
 * detail screen and sees the count, and the vote is listed as voted.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteScreensTest {
    /**
     * Assigned inside each test and closed after it.
     */
    private AaceServer server;

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Sets the text of the EditText found by its id name.
     */
    private static void type(Activity activity, String id, String text) {
        ((EditText) Launcher.view(activity, id)).setText(text);
    }

    @Test
    public void aUserCreatesAVoteVotesAndSeesTheCount() throws Exception {
        server = Launcher.startServer();
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        VoteListActivity list = RoomTaskVisitorWageJobTest.app(main, "投票", VoteListActivity.class);

        // right_tv is the create button on the list and the submit button on the create screen.
        Launcher.tap(Launcher.view(list, "right_tv"));
        ActCreateNewVote create = Launcher.next(list, ActCreateNewVote.class);
        type(create, "vote_subject_et", "周五聚餐");
        // The two option fields are the first two children of this layout and are filled directly.
        LinearLayout options = (LinearLayout) Launcher.view(create, "vote_option_layout");
        ((EditText) options.getChildAt(0)).setText("火锅");
        ((EditText) options.getChildAt(1)).setText("烧烤");
        // no participants yet: nothing is created
        Launcher.tap(Launcher.view(create, "right_tv"));
        // Submitting without participants starts no activity, so no detail screen follows.
        assertNull(shadowOf(create).peekNextStartedActivity());

        // the participants come back from the person picker (the creator among them)
        Launcher.tap(Launcher.view(create, "vote_attenders_tv"));
        SelectPersonActivity picker = Launcher.next(create, SelectPersonActivity.class);
        // Picks two people from nested departments; the attenders label then reads a count of 2.
        PeopleJobsTest.pick(picker, "研发部 >", "李四", "移动组 >", "赵六");
        Launcher.tap(Launcher.view(picker, "btn_confirm"));
        // The picker's result is handed to the create screen by hand, since Robolectric does not
        // forward it.
        shadowOf(create).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("参与人：2人", ((TextView) Launcher.view(create, "vote_attenders_tv")).getText().toString());
        Launcher.tap(Launcher.view(create, "right_tv"));

        // The detail screen fills its option rows only after the server answers, hence the wait
        // for two children.
        ActVoteDetail detail = Launcher.next(create, ActVoteDetail.class);
        Launcher.waitUntil(() -> ((LinearLayout) Launcher.view(detail, "vote_option_layout")).getChildCount() == 2);
        assertEquals("周五聚餐", ((TextView) Launcher.view(detail, "vote_subject_tv")).getText().toString());
        TextView cast = (TextView) Launcher.view(detail, "btn_vote_cast");
        // The cast button stays disabled until an option row is tapped; tapping the second row
        // enables it.
        assertFalse(cast.isEnabled());
        Launcher.tap(((LinearLayout) Launcher.view(detail, "vote_option_layout")).getChildAt(1));
        assertTrue(cast.isEnabled());
        Launcher.tap(cast);

        // The label turns to 已投票 once the server accepts the vote; the rows then show each count,
        // 0 for the first option and 1 for the chosen second.
        Launcher.waitUntil(() -> "已投票".contentEquals(cast.getText()));
        LinearLayout voted = (LinearLayout) Launcher.view(detail, "vote_option_layout");
        assertEquals("火锅（0票）", ((TextView) voted.getChildAt(0)).getText().toString());
        assertEquals("烧烤（1票）", ((TextView) voted.getChildAt(1)).getText().toString());
        assertFalse(cast.isEnabled());

        // back on the list, the vote is in progress and voted
        Activity again = Launcher.open(new Intent(main, VoteListActivity.class));
        Launcher.waitUntil(() -> Launcher.texts(Launcher.view(again, "vote_progress_list")).size() == 1);
        assertTrue(Launcher.texts(Launcher.view(again, "vote_progress_list")).get(0).startsWith("周五聚餐\n已投票"));
        assertNotNull(again);
    }

    @Test
    public void aParticipantWhoVotedSeesNoCountsOfAVoteWhoseResultIsHidden() throws Exception {
        server = Launcher.startServer();
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        VoteListActivity list = RoomTaskVisitorWageJobTest.app(main, "投票", VoteListActivity.class);
        Launcher.tap(Launcher.view(list, "right_tv"));
        ActCreateNewVote create = Launcher.next(list, ActCreateNewVote.class);
        type(create, "vote_subject_et", "周五聚餐");
        LinearLayout options = (LinearLayout) Launcher.view(create, "vote_option_layout");
        ((EditText) options.getChildAt(0)).setText("火锅");
        ((EditText) options.getChildAt(1)).setText("烧烤");
        // Tapping this checkbox turns off showing the result to participants.
        Launcher.tap(Launcher.view(create, "vote_result_shown_cb")); // the result is not shown to the participants
        Launcher.tap(Launcher.view(create, "vote_attenders_tv"));
        SelectPersonActivity picker = Launcher.next(create, SelectPersonActivity.class);
        PeopleJobsTest.pick(picker, "研发部 >", "李四", "移动组 >", "赵六");
        Launcher.tap(Launcher.view(picker, "btn_confirm"));
        shadowOf(create).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Launcher.tap(Launcher.view(create, "right_tv"));
        ActVoteDetail mine = Launcher.next(create, ActVoteDetail.class);
        Launcher.waitUntil(() -> ((LinearLayout) Launcher.view(mine, "vote_option_layout")).getChildCount() == 2);
        Launcher.tap(((LinearLayout) Launcher.view(mine, "vote_option_layout")).getChildAt(1));
        Launcher.tap(Launcher.view(mine, "btn_vote_cast"));
        Launcher.waitUntil(() -> "已投票".contentEquals(((TextView) Launcher.view(mine, "btn_vote_cast")).getText()));

        // 赵六, a participant, votes too: the server keeps the counts from him, so none are shown
        AccountManager.getInstance().firstHandleLogin("100004", "100004", "", "tok-100004", "");
        AccountManager.getInstance().setCurrentOrgId(1001);
        assertEquals(0, IMLoginClient.get().uidTokenLogin("100004", "tok-100004", "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
        // The vote id is taken from the intent that opened the creator's detail screen.
        ActVoteDetail detail = (ActVoteDetail) Launcher.open(new Intent(main, ActVoteDetail.class)
                .putExtra("voteId", mine.getIntent().getLongExtra("voteId", 0)));
        Launcher.waitUntil(() -> ((LinearLayout) Launcher.view(detail, "vote_option_layout")).getChildCount() == 2);
        Launcher.tap(((LinearLayout) Launcher.view(detail, "vote_option_layout")).getChildAt(1));
        TextView cast = (TextView) Launcher.view(detail, "btn_vote_cast");
        Launcher.tap(cast);
        Launcher.waitUntil(() -> "已投票".contentEquals(cast.getText()));
        LinearLayout voted = (LinearLayout) Launcher.view(detail, "vote_option_layout");
        // After this user votes, the rows show bare option text without counts.
        assertEquals("火锅", ((TextView) voted.getChildAt(0)).getText().toString());
        assertEquals("烧烤", ((TextView) voted.getChildAt(1)).getText().toString());
    }

    @Test
    public void aVoteThatIsGoneOffersNoDelete() throws Exception {
        server = Launcher.startServer();
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        // Vote id 1 names no vote on a fresh server, so loading fails and the common error toast
        // appears. With nothing loaded, the delete button stays hidden.
        ActVoteDetail detail = (ActVoteDetail) Launcher.open(new Intent(main, ActVoteDetail.class).putExtra("voteId", 1L));
        Launcher.waitUntil(() -> detail.getString(com.belrebex.base.R.string.common_error).equals(ShadowToast.getTextOfLatestToast()));
        // nothing loaded: its creator is not known, and 删除 has no vote to delete
        assertFalse(Launcher.view(detail, "right_tv").isShown());
    }
}
