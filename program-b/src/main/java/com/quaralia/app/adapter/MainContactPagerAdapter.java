/*
 * Serves pages straight from the list the caller passes in, which is stored by reference rather
 * than copied, so the page count and each page follow that list.
 */
package com.quaralia.app.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Fragment pager over a fixed list; page titles are always empty.
 */
public class MainContactPagerAdapter extends FragmentStatePagerAdapter {

    public final List<Fragment> fragments;

    public MainContactPagerAdapter(FragmentManager supportFragmentManager, List<Fragment> fragmentList) {
        super(supportFragmentManager);
        fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size minus 1 makes get throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
