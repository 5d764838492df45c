/*
 * Checks the video-meeting tab in a build that lacks its service module. AppMenuVo objects are
 * built from config JSON; the one with type 7 maps to MeetingContainerFragment but is not a valid
 * menu, while type 5 is. The fragment is then hosted in a bare activity. Its meeting container
 * must stay empty, while taps on search and scan start SearchActivity and QrcodeActivity.
 */
package com.belrebex.qoffice.biz;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.main.fragment.MeetingContainerFragment;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.uban.R;
import com.galsania.yiyang.testing.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video-meeting tab: without the ShengWang module (not in this build) the menu is not
 * valid, and the container shows no meeting list while its search and scan still work.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTabJobTest {

    @Before
    public void setUp() {
        // lazyInit runs the application's deferred setup, which the menu and router code below
        // relies on.
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
    }

    /**
     * Builds a menu item whose only state is the config JSON, e.g. menu(1, 7) gives
     * {"menuType":1,"type":7}.
     */
    private static AppMenuVo menu(int menuType, int type) {
        AppMenuVo vo = new AppMenuVo();
        vo.setConfig("{\"menuType\":" + menuType + ",\"type\":" + type + "}");
        return vo;
    }

    @Test
    public void theMeetingTabNeedsTheShengWangService() throws Exception {
        // Type 7 is the meeting menu; with its module absent it reports invalid, while type 5
        // stays valid.
        assertFalse(menu(1, 7).isValidMenu());
        assertTrue(menu(1, 5).isValidMenu());
        // Even though it is invalid, the meeting menu still resolves to the container fragment,
        // which is then shown below.
        assertEquals(MeetingContainerFragment.class, menu(1, 7).getFragment());

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout root = new FrameLayout(activity);
        // A generated id gives the fragment a container that the activity's own layout does not
        // supply.
        root.setId(android.view.View.generateViewId());
        activity.setContentView(root);
        MeetingContainerFragment fragment = new MeetingContainerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        Launcher.settle(); // laid out
        // Zero children means no meeting list was added to the container.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.meeting_container)).getChildCount());

        Launcher.tap(activity.findViewById(R.id.search_area));
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Camera permission is granted first, so the scan tap goes straight to QrcodeActivity
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Launcher.tap(activity.findViewById(R.id.main_scann));
        assertEquals(QrcodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
