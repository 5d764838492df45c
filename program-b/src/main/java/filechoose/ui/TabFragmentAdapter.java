/*
 * Supplies a view pager with one page per entry in a given list of fragments, returning every page
 * title as an empty string.
 */
package filechoose.ui;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Function:用于Fragment填充到ViewpaperLayout中
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is stored as passed in, so getCount and getItem read it directly and follow any
        // later changes the caller makes to it.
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

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
