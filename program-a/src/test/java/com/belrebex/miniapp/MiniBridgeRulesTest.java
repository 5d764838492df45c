package com.belrebex.miniapp;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.belrebex.component.ApplicationContext;
import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules on a mini app's page calls (native://action?callback=&data= through MiniWebviewFragment to
 * MiniController): the page's own SQL table takes only column types of the allowed pattern, and is
 * read back by the name it was made with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniBridgeRulesTest {
    /**
     * The WebView inside the fragment's layout; its shadow holds the client that receives the page
     * calls and the URLs loaded back.
     */
    private WebView webView;
    private ShadowWebView shadow;

    @Before
    public void openPage() {
        // Set before the fragment is built, because the bridge code reaches the application
        // through ApplicationContext.
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MiniWebviewFragment fragment = MiniWebviewFragment.newInstance("file:///android_asset/index.html", 7, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow attaches the fragment, and idling the looper runs what its setup posted, so
        // the view and WebView exist by the next line.
        shadowOf(Looper.getMainLooper()).idle();
        webView = fragment.getView().findViewById(R.id.mini_webview);
        shadow = shadowOf(webView);
    }

    /**
     * Sends one call and returns each WebView URL seen after each main-looper task, one per line,
     * so repeated lines are possible. Callers search this text for the callback's answer.
     */
    private String call(String action, String callback, String data) {
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView,
                "native://" + action + "?callback=" + callback + "&data=" + Uri.encode(data));
        StringBuilder answers = new StringBuilder();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The limit of 20 tasks stops the loop if handling keeps posting new work; an empty queue
        // ends it earlier.
        for (int i = 0; i < 20 && !looper.isIdle(); i++) {
            looper.runOneTask();
            answers.append(shadow.getLastLoadedUrl()).append('\n');
        }
        return answers.toString();
    }

    @Test
    public void aColumnTypeOutsideThePatternRunsNoSqlAndAnswersMinusOne() {
        // The type carries extra SQL text after TEXT, so it falls outside the allowed pattern and
        // must be refused before any statement runs.
        String answer = call("createTable", "onCreate",
                "{\"tableName\":\"t\",\"columnList\":[{\"column\":\"a\",\"type\":\"TEXT); DROP TABLE notes; --\"}]}");
        assertTrue(answer, answer.contains("\"code\":-1"));
        assertFalse(answer.contains("success"));
    }

    @Test
    public void thePagesTableIsReadBackByItsName() {
        // "order" is a SQL keyword, so this only passes if create, insert and select all refer to
        // the table by the same name.
        call("createTable", "onCreate", "{\"tableName\":\"order\",\"columnList\":[{\"column\":\"item\",\"type\":\"TEXT\"}]}");
        call("insert", "onInsert", "{\"tableName\":\"order\",\"list\":[{\"item\":\"bulb\"}]}");
        String answer = call("select", "onSelect", "{\"tableName\":\"order\",\"condition\":\"WHERE item = 'bulb'\"}");
        // Passing needs both the inserted value in the answer and no -1 code.
        assertTrue(answer, answer.contains("bulb") && !answer.contains("\"code\":-1"));
    }
}
