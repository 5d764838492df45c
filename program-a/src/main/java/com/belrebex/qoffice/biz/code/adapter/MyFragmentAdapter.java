/*
 * Pager adapter over the list of fragments it is given. The field keeps the caller's list, so
 * getCount and getItem follow that list's current size and order.
 */
package com.belrebex.qoffice.biz.code.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrebex.base.core.MBaseFragment;

import java.util.List;

/**
 * 一码通的身份码、健康码页
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

    private final List<MBaseFragment> mFragments;

    public MyFragmentAdapter(FragmentManager fm, List<MBaseFragment> fragments) {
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
