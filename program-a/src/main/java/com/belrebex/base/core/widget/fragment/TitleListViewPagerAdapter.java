/*
 * Feeds a view pager with the given fragments, one page each, and resolves page titles from a
 * parallel array of string ids at the same index. titleIds needs at least as many entries as there
 * are fragments, or getPageTitle throws. The page count comes from the fragment list only.
 */
package com.belrebex.base.core.widget.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * Pages of fragments with a title each (string ids, in page order).
 */
public class TitleListViewPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final List<? extends Fragment> mFragments;
    private final int[] mTitleIds;

    public TitleListViewPagerAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragments, int[] titleIds) {
        super(fm);
        mContext = context;
        mFragments = fragments;
        mTitleIds = titleIds;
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
        return mContext.getString(mTitleIds[position]);
    }

    /**
     * The page's title with a red dot after it (something new on that page).
     */
    public CharSequence addIcon(int position) {
        String title = mContext.getString(mTitleIds[position]);
        SpannableString text = new SpannableString(title + " ●");
        // Colours only the dot: for the title "News" the text is "News ●", and the span covers
        // index 5 to 6, the character after the space.
        text.setSpan(new ForegroundColorSpan(0xFFFF3B30), title.length() + 1, title.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
