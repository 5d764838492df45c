/*
 * Pages one TabFragment per tab config, all created up front in the constructor in list order, so
 * position i refers to both mContents i and mFragments i. Besides paging, it relays calls from the
 * host to the tabs. Scroll-to-bottom goes to one tab, activity results go to visible tabs, and
 * refresh and portal info go to every tab.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.homepage.fragment.TabFragment;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.ArrayList;
import java.util.List;

public class TabViewPagerAdapter extends FragmentPagerAdapter {

    private List<ConfigVo.TabVo> mContents;
    private List<TabFragment> mFragments;
    /**
     * Fixed when the adapter is built and added to every item id, so this adapter's fragments
     * carry ids different from those of an adapter built earlier.
     */
    private long mItemTag = System.currentTimeMillis();

    public TabViewPagerAdapter(FragmentManager fm, List<ConfigVo.TabVo> tabContents) {
        super(fm);
        mContents = tabContents;

        mFragments = new ArrayList<>();
        // tabContents must be non-null here; an empty list gives zero pages.
        for (ConfigVo.TabVo tabContent : tabContents) {
            mFragments.add(TabFragment.newInstance(tabContent));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    public TabFragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContents.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names each fragment from the container id and item id and reuses
        // any fragment already registered under that name. The mItemTag offset makes a newly built
        // adapter create its own fragments instead of picking up old ones.
        return super.getItemId(position) + mItemTag;
    }

    public void onScrollToBottom(int position) {
        // Positions at or past the page count are ignored.
        if (position < getCount()) {
            mFragments.get(position).onScrollToBottom();
        }
    }

    public List<ConfigVo.TabVo> getContents() {
        return mContents;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (CollectionsUtil.isNotEmpty(mFragments)) {
            for (TabFragment tabFragment : mFragments) {
                // Only fragments whose user-visible hint is set receive the result, which in a
                // pager is normally the current page.
                if (tabFragment.getUserVisibleHint()) {
                    tabFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public void refreshFragments() {
        if (CollectionsUtil.isNotEmpty(mFragments)) {
            for (TabFragment tabFragment : mFragments) {
                tabFragment.refresh();
            }
        }
    }

    public void setPortalInfo(AppPortalVo vo) {
        if (CollectionsUtil.isNotEmpty(mFragments)) {
            for (TabFragment tabFragment : mFragments) {
                tabFragment.setPortalInfo(vo);
            }
        }
    }
}
