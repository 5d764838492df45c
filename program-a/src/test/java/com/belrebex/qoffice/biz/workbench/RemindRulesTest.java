/*
 * Checks two reminder-setting screens on their own: each is built by Robolectric from a hand-made
 * start intent, driven by taps, and judged by the result intent it leaves. Reminder times travel
 * as a list extra written and read through IntentWrapper, next to an isWarm flag; frequency
 * choices travel as int extras.
 */
package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belrebex.component.ApplicationContext;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.workbench.newcalendar.RemindTimeSelectActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.RemindFrequencyActivity;
import com.belrebex.uban.R;
import com.galsania.yiyang.testing.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agenda's reminder rules, on the screens that set them (reminder times of a calendar
 * event, repeat frequency of a memo).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemindRulesTest {

    @Before
    public void setUp() {
        // Only a plain Application runs here, so the shared ApplicationContext is pointed at it
        // before any screen is built.
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void reminderTimesToggleAndNoReminderClearsThem() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RemindTimeSelectActivity.class);
        start.putExtra("isWarm", true);
        // The screen opens with one reminder time, 15 minutes in milliseconds.
        IntentWrapper.putExtra(start, "warmTime", new ArrayList<>(Arrays.asList(15 * 60 * 1000L)));
        ActivityController<RemindTimeSelectActivity> controller = Robolectric.buildActivity(RemindTimeSelectActivity.class, start).setup();
        RemindTimeSelectActivity activity = controller.get();

        // Trace: it starts with [15 min]; tapping one day gives [15 min, 1 day]; tapping 15 min
        // again leaves [1 day]; confirm returns [86,400,000 ms] with isWarm true.
        click(activity, R.id.remind_1_day_cv);
        click(activity, R.id.remind_15_min_cv);   // second tap removes it
        click(activity, R.id.right_tv);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(result.getBooleanExtra("isWarm", false));
        assertEquals(Arrays.asList(24 * 60 * 60 * 1000L), new ArrayList<>((Collection<Long>) IntentWrapper.getExtra(result, "warmTime")));

        // "no reminder" drops every time; with reminders on but none chosen, confirm is disabled
        controller = Robolectric.buildActivity(RemindTimeSelectActivity.class, start).setup();
        activity = controller.get();
        click(activity, R.id.no_remind_cv);
        click(activity, R.id.right_tv);
        result = shadowOf(activity).getResultIntent();
        assertFalse(result.getBooleanExtra("isWarm", true));
        assertTrue(((Collection<?>) IntentWrapper.getExtra(result, "warmTime")).isEmpty());
        click(activity, R.id.no_remind_cv);
        assertFalse(activity.findViewById(R.id.right_tv).isEnabled());
    }

    /** A finger's tap on the view, then the main looper runs (ButterKnife's click debouncing re-enables clicks there). */
    private static void click(android.app.Activity activity, int id) throws InterruptedException {
        Launcher.tap(activity.findViewById(id));
    }

    @Test
    public void frequencyChoiceClearsTheCustomInterval() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RemindFrequencyActivity.class);
        // Starts from frequency type 6 with a 3-day interval.
        start.putExtra("frequencyType", 6);
        start.putExtra("dayInterval", 3);
        RemindFrequencyActivity activity = Robolectric.buildActivity(RemindFrequencyActivity.class, start).setup().get();

        // A single tap on the weekday row finishes the screen with no confirm tap, and the result
        // carries type 4 with the interval reset to 0.
        click(activity, R.id.weekday_layout);
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(activity.isFinishing());
        assertEquals(4, result.getIntExtra("frequencyType", -1));
        assertEquals(0, result.getIntExtra("dayInterval", -1));
    }
}
