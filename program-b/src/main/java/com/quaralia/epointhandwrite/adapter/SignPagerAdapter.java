/*
 * Serves a given list of EpointSignFragment pages to a pager by position.
 */
package com.quaralia.epointhandwrite.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quaralia.epointhandwrite.EpointSignFragment;

import java.util.List;

/**
 * The signature pad's pages, in order.
 */
public class SignPagerAdapter extends FragmentPagerAdapter {

    public final List<EpointSignFragment> fragments;

    public SignPagerAdapter(FragmentManager fm, List<EpointSignFragment> fragments) {
        super(fm);
        // The list is kept as passed, not copied, so later changes to it change what getCount and
        // getItem return.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
