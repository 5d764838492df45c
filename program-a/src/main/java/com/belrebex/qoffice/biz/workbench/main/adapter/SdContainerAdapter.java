package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 日程、会议、提醒、通知四个页签
 */
public class SdContainerAdapter extends FragmentPagerAdapter {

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
}
