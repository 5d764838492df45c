/*
 * Checks the page router against a route table built in the test itself. Before each test, a root
 * maps group "page" to PageGroup, whose loadInto fills four routes, and PageRouter.init loads that
 * root. The tests build postcards by path and call navigation(), then read the outcome from
 * Robolectric's started-activity queue, the returned object or a NavigationCallback. CountFunc
 * keeps the bundle it was invoked with in a static field, which the function-route test reads
 * back.
 */
package com.quaralia.pagerouter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.FuncMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.callback.NavigationCallback;
import com.quaralia.pagerouter.core.template.IFunc;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;

/**
 * Route lookup of the page router: tables load through a root into groups, "/x/new" replaces "/x",
 * query parameters become extras, and activity, fragment, function and unknown routes each end
 * their own way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageRouterTest {

    public static class OldPage extends Activity {
    }

    public static class NewPage extends Activity {
    }

    public static class ListPage extends Fragment {
    }

    public static class CountFunc implements IFunc {
        /**
         * Static so the test can read it after the router has made its own instance; it keeps the
         * last bundle across tests.
         */
        static Bundle received;

        @Override
        public void invoke(Object obj, AbsMate meta, Bundle bundle) {
            received = bundle;
        }
    }

    /**
     * Registers both /page/home and its /page/home/new twin, so a lookup of /page/home can be
     * shown to land on NewPage.
     */
    public static class PageGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, AbsMate> atlas) {
            atlas.put("/page/home", RouteMeta.build(RouteType.ACTIVITY, OldPage.class, "/page/home", "page"));
            atlas.put("/page/home/new", RouteMeta.build(RouteType.ACTIVITY, NewPage.class, "/page/home/new", "page"));
            atlas.put("/page/list", RouteMeta.build(RouteType.FRAGMENT, ListPage.class, "/page/list", "page"));
            atlas.put("/page/count", FuncMate.build(RouteType.FUNC, CountFunc.class, "/page/count", "page"));
        }
    }

    private Application app;

    @Before
    public void loadTables() {
        app = RuntimeEnvironment.getApplication();
        // The root adds PageGroup under the group name "page"; computeIfAbsent creates the group's
        // list on first use.
        IRouteRoot root = routes -> routes.computeIfAbsent("page", k -> new ArrayList<>()).add(PageGroup.class);
        PageRouter.init(app, new IRouteRoot[]{root});
    }

    @Test
    public void newRouteReplacesOldAndQueryBecomesExtras() {
        // id=3 is split off the path and set on the intent as a string extra. With no context
        // passed, the start is seen on the application, and an activity started from an
        // application context needs FLAG_ACTIVITY_NEW_TASK.
        PageRouter.getsInstance().build("/page/home?id=3").navigation();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewPage.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("id"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Replacing the route leaves no entry in Warehouse.ROUTES under the /new path itself.
        assertEquals(null, Warehouse.ROUTES.get("/page/home/new"));
    }

    @Test
    public void fragmentAndFunctionRoutesAndLostRoute() {
        // A fragment route starts nothing and returns a new ListPage, with the postcard's extras
        // as its arguments.
        Object page = PageRouter.getsInstance().build("/page/list").withString("k", "v").navigation();
        assertTrue(page instanceof ListPage);
        assertEquals("v", ((ListPage) page).getArguments().getString("k"));

        // A function route returns the CountFunc instance after invoking it with the extras, so
        // received then holds n=1.
        Object func = PageRouter.getsInstance().build("/page/count").withString("n", "1").navigation();
        assertTrue(func instanceof CountFunc);
        assertEquals("1", CountFunc.received.getString("n"));

        // A one-element array lets the anonymous callback store the postcard it is handed.
        final Postcard[] lost = new Postcard[1];
        Postcard card = PageRouter.getsInstance().build("/page/none");
        Object result = card.navigation(app, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
                lost[0] = postcard;
            }

            @Override
            public void onArrival(Postcard postcard) {
            }
        });
        // An unknown path returns null, passes the same postcard to onLost and starts no activity.
        assertNull(result);
        assertSame(card, lost[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
