/*
 * Pages the fragments it is given and titles them from a fixed list of four string resources, read
 * through the application context.
 */
package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrebex.component.ApplicationContext;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 日程、会议、提醒、通知四个页签
 */
public class SdContainerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position, so the fragment list must hold at most four pages, in this order.
     */
    private static final int[] TITLES = {R.string.add_calendar, R.string.schedule_meeting, R.string.schedule_remind, R.string.schedule_notice};

    private final List<Fragment> mFragments;

    public SdContainerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ApplicationContext.getInstance().getString(TITLES[position]);
    }
}
