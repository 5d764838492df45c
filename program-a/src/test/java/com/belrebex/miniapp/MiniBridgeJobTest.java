package com.belrebex.miniapp;

import android.app.Application;
import android.content.pm.PackageManager;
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
 * J19: a mini app's page calls native://action?callback=&data=; the page's WebViewClient hands it to
 * MiniWebviewFragment, MiniController does the work, and the answer comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniBridgeJobTest {
    private WebView webView;
    private ShadowWebView shadow;

    @Before
    public void openPage() {
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MiniWebviewFragment fragment = MiniWebviewFragment.newInstance("file:///android_asset/index.html", 7, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        webView = fragment.getView().findViewById(R.id.mini_webview);
        shadow = shadowOf(webView);
    }

    private String call(String action, String callback, String data) {
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView,
                "native://" + action + "?callback=" + callback + "&data=" + Uri.encode(data));
        // a sync action may answer itself and then get the dispatcher's answer of its return value: keep them all
        StringBuilder answers = new StringBuilder();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20 && !looper.isIdle(); i++) {
            looper.runOneTask();
            answers.append(shadow.getLastLoadedUrl()).append('\n');
        }
        return answers.toString();
    }

    @Test
    public void aPageKeepsItsOwnTableAndReadsItBack() {
        String created = call("createTable", "onCreate",
                "{\"tableName\":\"notes\",\"columnList\":[{\"column\":\"title\",\"type\":\"TEXT\"}]}");
        assertTrue(created, created.startsWith("javascript:onCreate(") && created.contains("success"));
        // the value is bound, so a quote in it is stored as it is
        String inserted = call("insert", "onInsert", "{\"tableName\":\"notes\",\"list\":[{\"title\":\"it's mine\"}]}");
        assertTrue(inserted, inserted.contains("success"));
        String rows = call("select", "onSelect", "{\"tableName\":\"notes\"}");
        // Gson writes the quote as a unicode escape, whose backslash is escaped again inside the page's JS string
        assertTrue(rows, rows.startsWith("javascript:onSelect(") && rows.contains("it\\\\u0027s mine"));
    }

    @Test
    public void aColumnTypeOutsideThePatternRunsNoSqlAndAnswersMinusOne() {
        String answer = call("createTable", "onCreate",
                "{\"tableName\":\"t\",\"columnList\":[{\"column\":\"a\",\"type\":\"TEXT); DROP TABLE notes; --\"}]}");
        assertTrue(answer, answer.contains("\"code\":-1"));
        assertFalse(answer.contains("success"));
    }

    @Test
    public void theBluetoothAdapterOpenedByThePageReportsItselfAvailable() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        call("closeBluetoothAdapter", "onClose", "");
        String closed = call("getBluetoothAdapterState", "onState", "");
        assertTrue(closed, closed.contains("\\\"available\\\":false"));
        call("openBluetoothAdapter", "onOpen", "");
        String opened = call("getBluetoothAdapterState", "onState", "");
        assertTrue(opened, opened.contains("\\\"available\\\":true"));
    }
}
