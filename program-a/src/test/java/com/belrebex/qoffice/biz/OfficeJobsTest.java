/*
 * Runs office work in program A against a local AACE server started for each test, logging in over
 * the long connection as a member of organisation 1001. Meeting-room booking and cancelling,
 * visitor check-in by code, report details and wage slips all go through their real managers and
 * presenters. The server's error codes are checked as AceException codes. Presenter results reach
 * the recording views below, and waitFor idles the main looper until they arrive. Each test must
 * call login before using a manager, and every server is closed in tearDown.
 */
package com.belrebex.qoffice.biz;

import android.app.Application;
import android.os.Looper;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.model.Triplet;
import com.belrebex.component.ApplicationContext;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.source.RoomManagerImpl;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.presenter.ReportDetailPresenter;
import com.belrebex.qoffice.biz.reportform.presenter.ReportDetailView;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailContract;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailPresenter;
import com.galsania.stubs.aace.AaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Office jobs of program A (meeting rooms, visitors, wage slips, reports) through their
 * managers and presenters, against the AACE stand-in on this machine, logged in as a user of
 * organisation 1001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficeJobsTest {
    /**
     * The organisation id passed to every manager call and set as the current org at login.
     */
    private static final long ORG = 1001;
    /**
     * One hour in milliseconds, used to round times and to build booking windows.
     */
    private static final long HOUR = 3600_000L;

    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
        server = AaceServer.start(0);
        // Points the connection at the server just started; port 0 in start lets the system pick a
        // free port.
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
    }

    @After
    public void tearDown() {
        // The connection is shut down before the server closes, so no client is left on a dead
        // socket between tests.
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /** Logs in on the long connection as the given account (uid, token from the stand-in's data). */
    private static void login(String uid, String token) {
        AccountManager.getInstance().firstHandleLogin(uid, uid, "", token, "");
        AccountManager.getInstance().setCurrentOrgId(ORG);
        // A result of 0 is required before any manager call; any other value fails the test here.
        assertEquals(0, IMLoginClient.get().uidTokenLogin(uid, token, "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    /**
     * Takes the error a call raised and returns the server's code from it; anything that is not an
     * AceException fails the test.
     */
    private static int aceCode(Throwable e) {
        assertTrue(String.valueOf(e), e instanceof AceException);
        return ((AceException) e).getCode();
    }

    @Test
    public void bookingARoomBlocksThatTimeUntilCancelled() {
        login("100001", "tok-100001");
        RoomManagerImpl rooms = new RoomManagerImpl();
        // Rounds now down to the hour and moves it a day ahead, e.g. 10:37 today gives 10:00
        // tomorrow, so the booking is in the future and on an hour boundary.
        long start = System.currentTimeMillis() / HOUR * HOUR + 24 * HOUR;
        BookRoomVo book = new BookRoomVo();
        book.setRoomId(2);
        book.setStartTime(start);
        book.setEndTime(start + HOUR);
        long bookId = rooms.createBook(ORG, book).blockingFirst();

        // The ±12-hour window contains the one booking, so exactly one result is expected.
        List<BookRoomVo> books = rooms.getBooksForRoom(ORG, 2, start - 12 * HOUR, start + 12 * HOUR).blockingFirst();
        assertEquals(1, books.size());
        assertEquals(bookId, books.get(0).getId());

        // half an hour later overlaps; right after the end does not
        BookRoomVo overlap = new BookRoomVo();
        overlap.setRoomId(2);
        overlap.setStartTime(start + HOUR / 2);
        overlap.setEndTime(start + 2 * HOUR);
        try {
            rooms.createBook(ORG, overlap).blockingFirst();
            fail("overlapping booking accepted");
        } catch (RuntimeException e) {
            // blockingFirst can wrap the error in a RuntimeException; unwrapping the cause when
            // there is one reaches the AceException either way. 701 is the overlap refusal.
            assertEquals(701, aceCode(e.getCause() != null ? e.getCause() : e));
        }
        // Starting exactly when the first booking ends touches it without overlapping, so this
        // booking is accepted.
        overlap.setStartTime(start + HOUR);
        assertTrue(rooms.createBook(ORG, overlap).blockingFirst() > 0);

        rooms.cancelBook(ORG, bookId).blockingAwait();
        // After the cancel only the adjacent booking remains in the window and in the in-progress
        // list.
        assertEquals(1, rooms.getBooksForRoom(ORG, 2, start - 12 * HOUR, start + 12 * HOUR).blockingFirst().size());
        assertEquals(1, rooms.getBookingListInProgress(ORG).blockingFirst().size());
    }

    @Test
    public void receptionistChecksAVisitorInOnceByCode() {
        login("100002", "tok-100002");
        VisitorManager manager = new VisitorManager();
        VisitConf conf = manager.getVisitConf().blockingFirst();
        // Account 100002 is a receptionist, which the check-in below needs.
        assertTrue(conf.getIsReceptionist());
        // the settings screens read the stored copy first
        assertEquals("商务洽谈", manager.getVisitConfFromSP().blockingFirst().getPurposeList().get(0).getPurpose());

        // The code resolves to visit 501 the first time.
        VisitFullInfo info = manager.checkInVisitVerificationCode("AB12CD").blockingFirst();
        assertEquals(501, info.getDid());
        try {
            manager.checkInVisitVerificationCode("AB12CD").blockingFirst();
            fail("a code checked in twice");
        } catch (RuntimeException e) {
            // 702 is the answer to a code that was already used.
            assertEquals(702, aceCode(e.getCause() != null ? e.getCause() : e));
        }
    }

    @Test
    public void onlyReceptionistsCheckVisitorsIn() {
        login("100001", "tok-100001");
        VisitorManager manager = new VisitorManager();
        // Account 100001 is not a receptionist, so the same code is refused with 704 before any
        // use check.
        assertTrue(!manager.getVisitConf().blockingFirst().getIsReceptionist());
        try {
            manager.checkInVisitVerificationCode("AB12CD").blockingFirst();
            fail("checked in by a non-receptionist");
        } catch (RuntimeException e) {
            assertEquals(704, aceCode(e.getCause() != null ? e.getCause() : e));
        }
    }

    @Test
    public void reportDetailShowsTableChartsAndTitle() throws Exception {
        login("100001", "tok-100001");
        RecordingView view = new RecordingView();
        ReportDetailPresenter presenter = new ReportDetailPresenter();
        presenter.attachView(view);
        presenter.getReportDetail(801, ORG);
        // Waits for either outcome, so a server error shows up in the asserts below rather than as
        // a timeout.
        waitFor(() -> view.detail != null || view.error != null);

        // The Triplet holds table rows first, charts second and the title third; the row checked
        // is index 1.
        assertEquals("一季度销售报表", view.detail.getThird());
        assertEquals(Arrays.asList("销售一部", "120.5"), view.detail.getFirst().get(1));
        ChartValue chart = view.detail.getSecond().get(0);
        assertEquals("销售额", chart.getTitle());
        assertEquals(120.5, chart.getFormData().get(0).getValue(), 0.001);
        assertEquals(98, chart.getFormData().get(1).getValue(), 0.001);

        // Report 999 does not exist; detail is already set, so only error can end this wait.
        presenter.getReportDetail(999, ORG);
        waitFor(() -> view.error != null);
    }

    @Test
    public void wageSlipShowsUntilTheMemberDeletesIt() throws Exception {
        login("100001", "tok-100001");
        RecordingWageView view = new RecordingWageView();
        WageDetailPresenter presenter = new WageDetailPresenter(ORG, 901, view);
        presenter.loadDetail();
        // Any error callback fails the test at once through RecordingWageView.
        waitFor(() -> view.detail != null);
        assertEquals("2026年11月工资条", view.detail.getTitle());
        assertEquals("10350.50", view.detail.getReal());
        assertEquals("绩效", view.detail.getMain().get(0).getItems().get(1).getType());

        presenter.del();
        // onDel sets deleted once the server has accepted the delete.
        waitFor(() -> view.deleted);
        presenter.loadDetail();
        // Reloading a deleted slip must reach wageIsDeleted rather than showDetail or an error.
        waitFor(() -> view.gone);
        presenter.onDestroy();
    }

    /**
     * Polls up to 200 times, 50 ms apart, about 10 seconds in all, idling the main looper each
     * time so that callbacks posted there run. Timing out fails with "timed out".
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Records wage callbacks in volatile fields so the test thread sees writes made on the
     * callback thread; both showError overloads fail the test.
     */
    private static class RecordingWageView implements WageDetailContract.View {
        volatile SalaryDetailCo detail;
        volatile boolean deleted;
        volatile boolean gone;

        @Override
        public void showDetail(SalaryDetailCo vo) {
            detail = vo;
        }

        @Override
        public void showError(Exception e) {
            fail(String.valueOf(e));
        }

        @Override
        public void showError(String e) {
            fail(e);
        }

        @Override
        public void onDel() {
            deleted = true;
        }

        @Override
        public void wageIsDeleted() {
            gone = true;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }

    /**
     * Records report callbacks; unlike the wage view, it keeps the error message, because a test
     * expects an error.
     */
    private static class RecordingView implements ReportDetailView {
        volatile Triplet<List<List<String>>, List<ChartValue>, String> detail;
        volatile String error;
        final List<CommentInfo> comments = new ArrayList<>();

        @Override
        public void showDetail(Triplet<List<List<String>>, List<ChartValue>, String> triplet) {
            detail = triplet;
        }

        @Override
        public void showComment(List<CommentInfo> commentInfoList, boolean isAddComment) {
            comments.addAll(commentInfoList);
        }

        @Override
        public void deleteSuccess(int position, CommentInfo commentInfo) {
        }

        @Override
        public void addSuccess() {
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
