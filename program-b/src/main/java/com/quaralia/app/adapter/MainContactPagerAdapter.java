package com.quaralia.app.adapter;

import androidx.fragment.app.Fragment;

import c.l.a.j_2;
import c.l.a.o_2;

import java.util.List;

/**
 * Fragment pager over a fixed list; page titles are always empty.
 */
public class MainContactPagerAdapter extends o_2 {

    public final List<Fragment> fragments;

    public MainContactPagerAdapter(j_2 supportFragmentManager, List<Fragment> fragmentList) {
        super(supportFragmentManager);
        fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
