/*
 * Robolectric tests that drive the work circle and traffic bonuses through their presenters and
 * CircleManagerImp against a local AaceServer. Each test gets a fresh server: setUp initialises
 * the application, starts the server on a free port and points ConnectHolder at it, and tearDown
 * closes the connection before the server. Every test begins by logging in with login(uid), and
 * calls login again to act as another user. Manager calls are read synchronously through blocking
 * Rx calls. Presenter results reach recording views whose fields waitFor polls while it runs the
 * main looper.
 */
package com.belrebex.qoffice.biz.im;

import android.os.Looper;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.bonus.presenter.SendBonusContract;
import com.belrebex.qoffice.biz.bonus.presenter.SendBonusPresenter;
import com.belrebex.qoffice.biz.circle.data.CircleManagerImp;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.circle.presenter.WorkCirclePresenter;
import com.belrebex.qoffice.biz.circle.presenter.WorkCircleView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.galsania.stubs.aace.AaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messaging jobs of program A (work circle and its managers' rules, traffic bonuses) through their presenters and
 * managers, against the AACE stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    /**
     * Organisation id that login makes current for every user and that most manager calls receive,
     * so all users of a test share one circle.
     */
    private static final long ORG = 1001;

    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        // Port 0 lets the system choose a free port, and getPort reads that port back for the next
        // line.
        server = AaceServer.start(0);
        // Must follow the server start because it needs the chosen port, and must come before any
        // login so client calls reach this server.
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
    }

    @After
    public void tearDown() {
        // The client connection is shut before the server closes, so the client is not left on a
        // socket that has gone away.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /**
     * Sets the account and current organisation before the token login, using the same token
     * "tok-" + uid in both calls; any nonzero login result fails the test at once.
     */
    private static void login(String uid) {
        AccountManager.getInstance().firstHandleLogin(uid, uid, "", "tok-" + uid, "");
        AccountManager.getInstance().setCurrentOrgId(ORG);
        assertEquals(0, IMLoginClient.get().uidTokenLogin(uid, "tok-" + uid, "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    /**
     * Polls up to 200 times with 20 ms sleeps, about 4 seconds in all. Each round also idles the
     * main looper so posted view callbacks run. One last check after the loop reports "timed out"
     * when the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aPostIsSeenLikedAndCommentedByColleagues() throws Exception {
        login("100002");
        SpeakFreeVO talk = new SpeakFreeVO();
        talk.setContent("今天上线");
        // blockingFirst waits for the server's reply, and the returned feed id is later matched
        // against the top of the reader's refresh.
        long feedId = CircleManagerImp.getInstance().publishTalk(talk).blockingFirst().getFeedId();

        login("100001");
        RecordingView view = new RecordingView();
        WorkCirclePresenter presenter = new WorkCirclePresenter();
        presenter.attachView(view);
        presenter.pullRefresh(false);
        // The view's refresh field is null until the presenter calls showPullRefresh, so this
        // waits for the first refresh result.
        waitFor(() -> view.refresh != null);
        // Index 0 is taken as the post just published, so the newest post must come first in the
        // refresh.
        FeedVO feed = view.refresh.getFeedVOS().get(0);
        assertEquals(feedId, feed.getFeedId());
        assertEquals("今天上线", feed.getFeedVO().getContent());
        assertEquals("李四", feed.getUserName());

        presenter.like(feed, 0);
        // changed starts at -1, so it only becomes 0 when the presenter reports a change at
        // position 0, the position passed to like.
        waitFor(() -> view.changed == 0);
        assertEquals(1, feed.getLikeNum());
        assertTrue(feed.isSelfLike());
        // Reset to -1 so the wait for the comment does not pass at once on the value the like left
        // behind.
        view.changed = -1;
        presenter.sendComment(feed, "恭喜", null, null, 0);
        waitFor(() -> view.changed == 0);
        assertEquals("恭喜", feed.getCommentList().get(0).getContent());

        // the author counts the likes and comments of others on all their posts as new
        login("100002");
        // The author reads the circle straight from the manager rather than through a presenter,
        // so no waiting is needed.
        PullRefreshVo own = CircleManagerImp.getInstance().pullRefresh(ORG).blockingFirst();
        assertEquals(4, own.getNewMessageVO().getNewMsgCount()); // two on this post, two on the older one
        assertEquals("张三", own.getFeedVOS().get(0).getLikeUsers().get(0).getName());
    }

    @Test
    public void onlyTheAuthorOrAManagerDeletesAndClosedMembersSeeNothing() {
        login("100004");
        try {
            // The manager should refuse here. The error code is read from the cause when the
            // blocking call wrapped the error, or else from the exception itself.
            CircleManagerImp.getInstance().deleteFeed(ORG, 1).blockingAwait();
            fail("deleted another's post");
        } catch (RuntimeException e) {
            assertEquals(403, ((AceException) (e.getCause() != null ? e.getCause() : e)).getCode());
        }
        assertTrue(!CircleManagerImp.getInstance().isManager(ORG).blockingFirst());

        login("100001");
        assertTrue(CircleManagerImp.getInstance().isManager(ORG).blockingFirst());
        // The manager of the organisation may delete the same post that the member could not, and
        // afterwards the first page is expected to be empty.
        CircleManagerImp.getInstance().deleteFeed(ORG, 1).blockingAwait();
        assertTrue(CircleManagerImp.getInstance().loadMore(ORG, 0).blockingFirst().getFeedVOS().isEmpty());

        // organisation 1002 closed its circle to 100003
        login("100003");
        assertTrue(!CircleManagerImp.getInstance().canUse(1002).blockingFirst());
    }

    @Test
    public void managersGagMembersFilterWordsAndCloseTheCircle() {
        login("100001");
        CircleManagerImp circle = CircleManagerImp.getInstance();
        circle.addFilterWord(ORG, "广告").blockingAwait();
        WQGagUserInfo gag = new WQGagUserInfo();
        gag.setUid("100004");
        gag.setName("赵六");
        // The gag ends one hour from now, so it is still in force when the gagged user posts
        // below.
        gag.setEndTime(System.currentTimeMillis() + 3600_000L);
        gag.setDesc("刷屏");
        circle.addGagUser(ORG, gag).blockingAwait();
        circle.setShield(ORG, Arrays.asList(new UserVo(100002, "李四")), new ArrayList<>()).blockingAwait();
        assertEquals("赵六", circle.getGagUsers(ORG).blockingFirst().get(0).getName());
        // 406 is the code for a post that holds the filter word just added, even when a manager
        // posts it.
        assertEquals(406, code(() -> circle.publishTalk(talk("招聘广告")).blockingFirst()));

        login("100004");
        // 403 for the gagged member's post, the same code that the filter-word list returns to a
        // non-manager.
        assertEquals(403, code(() -> circle.publishTalk(talk("我还能说话吗")).blockingFirst()));
        // only managers see the lists
        assertEquals(403, code(() -> circle.getFilterWords(ORG).blockingFirst()));

        login("100002");
        assertTrue(!circle.canUse(ORG).blockingFirst());
    }

    private static SpeakFreeVO talk(String content) {
        SpeakFreeVO talk = new SpeakFreeVO();
        talk.setContent(content);
        return talk;
    }

    /**
     * Returns the AceException code of the call's failure. A call that completes without error
     * fails the test, and fail throws, so the final return is never reached.
     */
    private static int code(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            return ((AceException) (e.getCause() != null ? e.getCause() : e)).getCode();
        }
        fail("no error");
        return 0;
    }

    @Test
    public void aBonusGoesOnceToActivatedColleaguesWithinItsGrant() throws Exception {
        login("100001");
        BonusView view = new BonusView();
        SendBonusPresenter presenter = new SendBonusPresenter(view);
        // Three users are checked, and the view is expected to show one as valid and the other two
        // as not valid.
        presenter.checkUsers(Arrays.asList(new UserVo(100002, "李四"), new UserVo(100007, "陈七"), new UserVo(100001, "张三")));
        waitFor(() -> view.valid != null);
        assertEquals(1, view.valid.size());
        assertEquals(2, view.unValid.size());

        List<UserVo> two = Arrays.asList(new UserVo(100002, "李四"), new UserVo(100004, "赵六"));
        // 2 x 60 is more than the grant's 100
        presenter.sendBonus("辛苦了", 60, 7001, two);
        // The grant is exceeded, so only showError is expected and given stays at 0.
        waitFor(() -> view.error != null);
        assertEquals(0, view.given);
        // 2 x 50 = 100, exactly the grant, so this send succeeds and showSuccessView reports the
        // grant id 7001.
        presenter.sendBonus("辛苦了", 50, 7001, two);
        waitFor(() -> view.given != 0);
        assertEquals(7001, view.given);
        // a grant is given once
        view.error = null;
        // Both fields are reset so that the next wait and assertion see only the third send's
        // outcome.
        view.given = 0;
        presenter.sendBonus("辛苦了", 10, 7001, two);
        waitFor(() -> view.error != null);
        assertEquals(0, view.given);
    }

    /**
     * Records each presenter callback in a volatile field so waitFor sees it whichever thread
     * wrote it; the callbacks that only drive loading indicators or dialogs are left empty.
     */
    private static class BonusView implements SendBonusContract.View {
        volatile List<UserVo> valid;
        volatile List<UserVo> unValid;
        volatile long given;
        volatile String error;

        @Override
        public void showValidUsers(List<UserVo> list) {
            valid = list;
        }

        @Override
        public void showUnValidUsers(List<UserVo> list) {
            unValid = list;
        }

        @Override
        public void showBlessDialog() {
        }

        @Override
        public void showSuccessView(long id) {
            given = id;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(String message) {
            error = message;
        }
    }

    /**
     * Keeps the last refresh result, changed position and error message. changed starts at -1 so
     * that a report for position 0 can be told from no report.
     */
    private static class RecordingView implements WorkCircleView {
        volatile PullRefreshVo refresh;
        volatile int changed = -1;
        volatile String error;

        @Override
        public void deleteFeed(int position, long feedId) {
        }

        @Override
        public void showChanged(int position) {
            changed = position;
        }

        @Override
        public void showPullRefresh(PullRefreshVo pullRefreshVo) {
            refresh = pullRefreshVo;
        }

        @Override
        public void showLoadMore(LoadedFeeds loadedFeeds) {
        }

        @Override
        public void showPersonalFeeds(LoadedFeeds loadedFeeds) {
        }

        @Override
        public void hideRefreshing() {
        }

        @Override
        public void showRefreshing() {
        }

        @Override
        public void showNotPermission() {
        }

        @Override
        public void showFeeds(List<FeedVO> feedVOS) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(String message) {
            error = message;
        }
    }
}
