/*
 * Seeds the search-history store and checks the scan history screen against it. The test
 * initialises AppContext and MMKV for the store, clears the "scan" type, and saves two scan
 * records plus one record of another type. It then builds ScanHistoryActivity, checks that the
 * adapter holds only the two scan texts, taps the second row and reads the result the screen
 * finishes with.
 */
package com.quaralia.ui.component.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.quaralia.core.application.FrmApplication;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.common.AppContext;
import app.storage.SearchHistory;

/**
 * The scan history screen (a paged list screen, FrmListActivity) lists the texts the scanner saved
 * under the "scan" type, and a tapped row goes back to the scanner as SCAN_RESULT.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class ScanHistoryTest {

    @Test
    public void historyListsSavedScansAndReturnsTheTappedOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        // Clearing first keeps records left in the store from earlier runs out of the expected
        // count of 2.
        SearchHistory.deleteRecordsByType(ScanHistoryActivity.SEARCH_TYPE);
        SearchHistory.saveRecord("https://b1.example/qr", ScanHistoryActivity.SEARCH_TYPE);
        SearchHistory.saveRecord("plain text", ScanHistoryActivity.SEARCH_TYPE);
        // A record of another type, which the screen must leave out.
        SearchHistory.saveRecord("not a scan", "contact");

        ScanHistoryActivity screen = Robolectric.buildActivity(ScanHistoryActivity.class).setup().get();
        ListView list = screen.listView;
        assertEquals(2, screen.adapter.getCount());
        // Compared as a set, so the order of the rows is not checked.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < screen.data.size(); i++) {
            shown.add(screen.data.get(i).get("text"));
        }
        assertEquals(new HashSet<>(Arrays.asList("https://b1.example/qr", "plain text")), shown);

        String second = screen.data.get(1).get("text");
        // Clicks row 1 with id 1 using a fresh view from the adapter; performItemClick returns
        // true only when an item click listener is set. The result must carry that row's text
        // under SCAN_RESULT, and the screen must be finishing.
        assertTrue(list.performItemClick(screen.adapter.getView(1, null, list), 1, 1));
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(second, shadow.getResultIntent().getStringExtra(ScanCaptureActivity.SCAN_RESULT));
        assertTrue(screen.isFinishing());
    }
}
