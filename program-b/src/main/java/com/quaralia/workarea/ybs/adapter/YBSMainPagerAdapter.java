/*
 * Builds the main tab fragments, one per entry of the inherited mainTabList, and appends them to
 * the inherited fragments list in tab order so indexes match tabs. The tab type picks the source:
 * "0" builds a native page from the android route, "1" asks PageNavigator for an app fragment and
 * "2" for a mini page fragment. Any other type, or a null result, falls back to getStatusFragment.
 */
package com.quaralia.workarea.ybs.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.pagerouter.core.PageRouter;

import app.main.home.WeatherAreaFragment;
import app.display.locale.PageNavigator;

import java.io.Serializable;
import java.util.List;

public class YBSMainPagerAdapter extends MainPagerAdapter {

    public YBSMainPagerAdapter(FragmentManager fm, List<TabsBean> mainTabList) {
        super(fm, mainTabList);
    }

    @Override
    public void createFragment() {
        for (TabsBean tab : mainTabList) {
            Fragment fragment = null;
            if (TextUtils.equals(tab.type, "0")) {
                if (tab.android.contains("?")) {
                    // The limit -1 keeps trailing empty strings, so "route?" still yields info[1]
                    // as "", and for "a?b?c" info[1] is "b" and the rest is dropped.
                    String info[] = tab.android.split("\\?", -1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("router", info[0]);
                    bundle.putSerializable("pageUrl", info[1]);
                    bundle.putSerializable("hideNbBack", true);
                    bundle.putSerializable("hideNbMore", true);
                    WeatherAreaFragment weatherAreaFragment = WeatherAreaFragment.Companion.newInstance(bundle);
                    fragment = weatherAreaFragment;
                    // The page's toolbar is disabled on this embedded tab right after creation (the
                    // tab draws its own top bar).
                    weatherAreaFragment.getPageConfig().setToolbarEnabled(false);
                } else {
                    // The router result is cast to Fragment; a null result falls through to the
                    // default fragment below.
                    fragment = (Fragment) PageRouter.getsInstance().build(tab.android).withString("tabguid", tab.tabguid).withSerializable("obj", (Serializable) tab.obj).navigation();
                }

            } else if (TextUtils.equals(tab.type, "1")) {
                fragment = PageNavigator.INSTANCE.getAppFragment(tab.h5, tab.applicationguid != null ? tab.applicationguid : "");
            } else if (TextUtils.equals(tab.type, "2")) {
                fragment = PageNavigator.INSTANCE.getFragment(tab.minih5, tab.tabguid);
            }
            // 如果没有获取到，则获取默认的
            if (fragment == null) {
                fragment = getStatusFragment(tab.tabguid);
            }
            fragments.add(fragment);
        }
    }
}
