/*
 * Logs in, opens the reports app from the main screen, checks the list, opens one report and posts
 * a comment through the composer. find walks a view tree depth first and returns the first visible
 * text view whose text matches exactly; root gives an activity's whole window for it. Results of
 * the composer are handed back to the report screen with receiveResult.
 */
package com.belrebex.qoffice.biz.reportform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.qoffice.biz.RoomTaskVisitorWageJobTest;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.reportform.ui.ReportDetailActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the launcher, the reports app lists the organisation's reports by department and type; a report
 * opens with its charts and its comments, and a comment written in the composer is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {
    private AaceServer server;

    @After
    public void tearDown() {
        server.close();
    }

    /** The first visible text view under root whose text is exactly text, or null. */
    public static TextView find(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so a GONE or INVISIBLE branch is
        // skipped without looking at its children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact: "评论(0)" finds a view reading "评论(0)" but not one reading "评论(0) " or
        // "评论".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order and the first hit returns, so the match nearest
            // the top in depth-first order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View root(Activity activity) {
        // The decor view holds the whole window, so searches also reach views outside the content
        // layout.
        return activity.getWindow().getDecorView();
    }

    @Test
    public void aUserReadsTheReportListAndCommentsOnAReport() throws Exception {
        server = Launcher.startServer();
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");

        // Opens the app titled 报表 from the main screen and returns its screen as a
        // ReportFormActivity.
        ReportFormActivity form = RoomTaskVisitorWageJobTest.app(main, "报表", ReportFormActivity.class);
        Launcher.waitUntil(() -> find(root(form), "一季度销售报表") != null);
        assertTrue(Launcher.texts(root(form)).containsAll(java.util.Arrays.asList("销售部", "销售", "回款")));
        Launcher.tap(form, "一季度销售报表");

        ReportDetailActivity detail = Launcher.next(form, ReportDetailActivity.class);
        // A report with no comments shows "评论(0)", and its count badge is then gone.
        Launcher.waitUntil(() -> find(root(detail), "评论(0)") != null);
        assertEquals(View.GONE, Launcher.view(detail, "tv_count").getVisibility());

        Launcher.tap(Launcher.view(detail, "tv_comment_publish"));
        // peek leaves the intent in the queue for Launcher.next, and the copy kept here lets the
        // composer's result be routed back.
        Intent composerIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        AddCommentActivity composer = Launcher.next(detail, AddCommentActivity.class);
        // an empty comment is not sent
        Launcher.tap(composer, "发送");
        assertTrue(!composer.isFinishing());
        ((EditText) Launcher.view(composer, "et_comment")).setText("数据很清楚");
        Launcher.tap(composer, "发送");
        // With text typed, sending finishes the composer at once.
        assertTrue(composer.isFinishing());
        shadowOf(detail).receiveResult(composerIntent, shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());

        // The new comment shows as the writer's name, then "：", then the text, and the badge count
        // goes from hidden to "1".
        Launcher.waitUntil(() -> find(root(detail), "李四：数据很清楚") != null);
        assertEquals("1", ((TextView) Launcher.view(detail, "tv_count")).getText().toString());
    }
}
