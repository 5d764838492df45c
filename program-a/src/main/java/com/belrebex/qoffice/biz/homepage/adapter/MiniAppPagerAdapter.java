/*
 * Serves a caller-built list of mini app web fragments to a ViewPager, one fragment per page, in
 * list order.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrebex.miniapp.MiniWebviewFragment;

import java.util.List;

/**
 * 门户小程序卡片的页面
 */
public class MiniAppPagerAdapter extends FragmentPagerAdapter {

    private final List<MiniWebviewFragment> mFragments;

    public MiniAppPagerAdapter(FragmentManager fm, List<MiniWebviewFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it has no fragment there yet, and
        // then keeps that fragment in the fragment manager.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
