package com.quaralia.appboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import kotlin.Unit;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the remote boot check lets the start go on unless the server stops this version. */
@RunWith(RobolectricTestRunner.class)
public class AppBootCheckTest {

    private static String check(FragmentActivity activity) throws InterruptedException {
        List<String> continued = new ArrayList<>();
        AppBootHelper.checkBoot(activity, result -> {
            continued.add(result);
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 250 && continued.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, continued.size());
        return continued.get(0);
    }

    @Test
    public void startGoesOnWhenTheServerListsNoStoppedVersionOfThisApp() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppBootHelper.init(activity.getApplication());
        try (RestServer server = RestServer.start(0)) {
            AppBootHelper.INSTANCE.setCheckJsonUrl(server.bootCheckUrl());
            assertEquals("empty appboot >> check boot json", check(activity));

            server.setBootCheck(JsonParser.parseString(
                    "{\"type\":\"appboot\",\"android\":{\"link\":\"\",\"version\":[\"9.9.9\"]}}").getAsJsonObject());
            assertEquals("version not found in appboot >> check boot json", check(activity));
        }
        // no server: the check fails and the start still goes on
        assertTrue(check(activity).length() > 0);
    }
}
