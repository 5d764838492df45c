package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.quaralia.app.view.SearchActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.ybs.view.YBSMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.contact.main.ContactMainFragment;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * From the start: on the main screen's 通讯录 tab the search icon opens the search page; a keyword
 * typed there and sent with Enter searches the address book (contact component), groups (no IM
 * plugin: none), messages and the app centre, and the page lists the matching department and app
 * under their sections; the app tapped there opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFromMainTest {

    @After
    public void stop() {
        SsoClient.releaseInstance();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
    }

    @Test
    public void theSearchPageFindsPeopleAndAppsForTheKeyword() throws Exception {
        ProgramConfig.sharedServer();
        YBSMainActivity main = (YBSMainActivity) Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(com.quaralia.app.R.id.ll_bottom), "通讯录");
        ContactMainFragment contacts = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactMainFragment) contacts = (ContactMainFragment) f;
        }
        assertNotNull(contacts);
        Pages.tapAt(contacts.binding.headerImage1);
        Intent next = Pages.next();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = (SearchActivity) Pages.open(next).get();

        search.toolbarBinding.searchInput.setText("办公");
        search.toolbarBinding.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 10 && !shown.contains("协同办公"); i++) {
            Pages.idle();
            shown.clear();
            Pages.texts(search.resultRecyclerView, shown);
        }
        assertTrue(shown.toString(), shown.contains("协同办公"));
        assertTrue(shown.toString(), shown.contains("办公室"));

        // the found app, on the user's portal, opens through its entrance (a mini-program: the EC container)
        Pages.tap(search.resultRecyclerView, "协同办公");
        next = Pages.next();
        assertNotNull("the app opened no page", next);
        assertEquals("com.quaralia.ec.view.ECWebActivity", next.getComponent().getClassName());
    }

    /** The app found by the search is taken off the user's apps by its add button, and put back by it. */
    @Test
    public void theAddButtonTakesTheAppOffTheUsersAppsAndPutsItBack() throws Exception {
        ProgramConfig.sharedServer();
        YBSMainActivity main = (YBSMainActivity) Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(com.quaralia.app.R.id.ll_bottom), "通讯录");
        int white = androidx.core.content.ContextCompat.getColor(main, com.quaralia.app.R.color.white);

        Pages.tapAt(addButton(main));
        assertEquals("taken off", white, ((android.widget.TextView) addButton(main).findViewById(com.quaralia.app.R.id.tvAdd)).getCurrentTextColor());
        Pages.tapAt(addButton(main));
        assertTrue("put back", white != ((android.widget.TextView) addButton(main).findViewById(com.quaralia.app.R.id.tvAdd)).getCurrentTextColor());
    }

    /** Opens a search page from the 通讯录 tab, searches 办公 and answers the add button of the app 协同办公's row. */
    private static android.view.View addButton(YBSMainActivity main) throws Exception {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactMainFragment) Pages.tapAt(((ContactMainFragment) f).binding.headerImage1);
        }
        SearchActivity search = (SearchActivity) Pages.open(Pages.next()).get();
        search.toolbarBinding.searchInput.setText("办公");
        // typed text is searched once its half-second pause is over; no second search then clears the shown rows
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = 0; i < 10; i++) {
            Pages.idle();
            List<String> shown = new ArrayList<>();
            Pages.texts(search.resultRecyclerView, shown);
            // the search is done once the app (its last section) is shown with the department (its first)
            if (!shown.contains("协同办公") || !shown.contains("办公室")) continue;
            Pages.idle();
            for (int c = 0; c < search.resultRecyclerView.getChildCount(); c++) {
                android.view.View row = search.resultRecyclerView.getChildAt(c);
                if (Pages.shownText(row, "协同办公") != null) return row.findViewById(com.quaralia.app.R.id.rlAdd);
            }
        }
        throw new AssertionError("协同办公 is not found");
    }
}
