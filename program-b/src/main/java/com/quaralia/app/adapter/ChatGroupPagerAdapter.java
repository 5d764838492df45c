/*
 * Pager adapter that serves page n from the fragment at index n of the given list. The page count
 * is the list size, and every page title is empty. FragmentStatePagerAdapter saves and destroys
 * fragments as pages move away from view.
 */
package com.quaralia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ChatGroupPagerAdapter extends FragmentStatePagerAdapter {
    
    public final List<Fragment> fragments;//每个Fragment对应一个Page
    
    public ChatGroupPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    
    @Override
    public int getCount() {//设置总Item个数
        return fragments.size();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {//设置每个Item的Title
        // Every tab or title strip shows an empty string.
        return "";
    }
}
