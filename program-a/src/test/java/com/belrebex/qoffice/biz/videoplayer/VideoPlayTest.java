/*
 * Checks that PlayerActivity plays a URL through MediaPlayer, releases the player when paused and
 * builds a new one when resumed. players() registers a one-minute media entry for URL with
 * ShadowMediaPlayer and collects each player's shadow as it is created. The tests can then count
 * players and read their states in creation order. The first test reaches PlayerActivity through
 * FullPlayActivity.startActivity. The second starts it directly and checks that the new player
 * continues from the position reached before the pause.
 */
package com.belrebex.qoffice.biz.videoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belrebex.component.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video opened from a page (playMedia → FullPlayActivity) plays in PlayerActivity, which
 * lets the stream go when it leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayTest {

    /**
     * Used as the key into the shadow's media table.
     */
    private static final String URL = "http://127.0.0.1:21006/d/video/intro.mp4";

    /** A one-minute video at URL; the media players made from now on, in order. */
    private static List<ShadowMediaPlayer> players() {
        // Gives ApplicationContext the Robolectric application before any activity is built.
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
        // Duration 60,000 ms with no preparation delay, so a player given URL prepares at once in
        // the shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener fires for every MediaPlayer created afterwards, so the list index follows
        // creation order: 0 for the first start, 1 after a resume.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    @Test
    public void playsTheStreamAndReleasesItWhenLeft() {
        List<ShadowMediaPlayer> players = players();

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity only records an intent; it is checked to target PlayerActivity, then the
        // activity is built from that same intent, carrying URL and title.
        FullPlayActivity.startActivity(page, URL, "入职培训");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, next).setup();
        // Idling the main looper lets the posted prepare and start run before any state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("入职培训", ((TextView) controller.get().findViewById(sansec.saas.R.id.title)).getText().toString());
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Pausing takes the first player to END, the state after release; resuming and idling
        // creates a second player, which starts.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void goesOnWhereItWasLeft() {
        List<ShadowMediaPlayer> players = players();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", URL).putExtra("title", "入职培训");
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // Ten seconds of looper time advance the first player to about 10,000 ms of the 60,000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.pause();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // The second player must begin at or past 10,000 ms, so returning does not restart the
        // video; the message prints the actual position.
        assertTrue(String.valueOf(players.get(1).getCurrentPositionRaw()), players.get(1).getCurrentPositionRaw() >= 10_000);
    }
}
