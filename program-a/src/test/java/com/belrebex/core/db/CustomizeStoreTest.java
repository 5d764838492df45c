/*
 * Stores a set of adverts for two organisations in the database and checks the queries against the
 * current organisation: banner adverts by source, pop-ups, and the results after the set is
 * replaced or the organisation is switched. The expected lists treat a start or end of 0 as no
 * bound, and an always flag of 1 as still showing past the end.
 */
package com.belrebex.core.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belrebex.base.core.db.generator.CustomAdvEntity;
import com.belrebex.component.ApplicationContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The adverts the server sends are kept in the database: a fetch replaces the organisation's
 * set, and only the current organisation's adverts of a kind that show now come back, in their
 * sort order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomizeStoreTest {

    private static CustomAdvEntity advert(long id, long orgId, int source, int sort, long start, long end, int always) {
        CustomAdvEntity e = new CustomAdvEntity();
        e.setId(id);
        e.setOrgId(orgId);
        e.setName("advert " + id);
        e.setSource(source);
        e.setSort(sort);
        e.setStartTime(start);
        e.setEndTime(end);
        e.setIsAlways(always);
        return e;
    }

    /**
     * Keeps the query's order, so comparing lists also checks the sorting.
     */
    private static List<Long> ids(List<CustomAdvEntity> list) {
        List<Long> ids = new ArrayList<>();
        for (CustomAdvEntity e : list) {
            ids.add(e.getId());
        }
        return ids;
    }

    @Test
    public void onlyTheCurrentOrganisationsShowingAdvertsComeBackInOrder() {
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().start();
        DbCustomizeManager store = DatabaseManager.getInstance().getCustomizeManager();
        // Taken once, so the one-minute margins keep the ended and not-yet adverts on their side
        // of now while the test runs.
        long now = System.currentTimeMillis();
        store.deleteByOrgId(1001); // banners that an earlier test's login stored in this process's database
        store.deleteByOrgId(1002);
        store.newSyncInsert(Arrays.asList(
                advert(1, 1001, 1, 2, 0, now + 60_000, 0),
                advert(2, 1001, 1, 1, now - 60_000, 0, 0),
                advert(3, 1001, 1, 3, 0, now - 60_000, 0),       // ended
                advert(4, 1001, 1, 4, now + 60_000, 0, 0),       // not yet
                advert(5, 1001, 1, 5, 0, now - 60_000, 1),       // always shown
                advert(6, 1001, 2, 1, 0, 0, 0),                  // a pop-up
                advert(7, 1002, 1, 1, 0, 0, 0)));                // another organisation
        AccountManager.getInstance().setCurrentOrgId(1001);

        // For org 1001 with source 1 the expected order is advert 2 (sort 1), 1 (sort 2), then 5
        // (sort 5, ended but always shown). Advert 3 has ended, 4 has not begun, 6 is source 2 and
        // 7 belongs to org 1002.
        assertEquals(Arrays.asList(2L, 1L, 5L), ids(store.queryByDate(1)));
        assertEquals(Arrays.asList(6L), ids(store.queryPopByDate()));

        // Deleting first makes the insert a replacement: only advert 8 is left for 1001, while
        // 1002's advert 7 is untouched.
        store.deleteByOrgId(1001);
        store.newSyncInsert(Arrays.asList(advert(8, 1001, 1, 1, 0, 0, 0)));
        assertEquals(Arrays.asList(8L), ids(store.queryByDate(1)));
        AccountManager.getInstance().setCurrentOrgId(1002);
        assertEquals(Arrays.asList(7L), ids(store.queryByDate(1)));
    }
}
