/*
 * Builds the record pager's tabs once in the constructor as two parallel lists, a record type and
 * its title at the same index, and serves them to the pager by position.
 */
package com.belrebex.qoffice.biz.visitor.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrebex.qoffice.biz.visitor.ui.VisitRecordsActivity;
import com.belrebex.qoffice.biz.visitor.ui.fragment.VisitRecordFragment;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the visit records: my visitors always; the front desk's when the user is a
 * receptionist; all of the organization for administrators.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private final List<Integer> mTypes = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    /**
     * The order is fixed: mine, then front desk, then all. A receptionist who is not an
     * administrator gets two tabs, with the front desk at position 1; an administrator who is not
     * a receptionist gets the all tab at position 1.
     */
    public TabAdapter(Context context, FragmentManager fm, boolean isReceptionist, int role) {
        super(fm);
        mTypes.add(VisitRecordFragment.TYPE_MINE);
        mTitles.add(context.getString(R.string.visit_records_mine));
        if (isReceptionist) {
            mTypes.add(VisitRecordFragment.TYPE_RECEPTION);
            mTitles.add(context.getString(R.string.visit_records_reception));
        }
        if (role == VisitRecordsActivity.TYPE_IS_ORG_ADMIN || role == VisitRecordsActivity.TYPE_IS_DEPT_ADMIN) {
            mTypes.add(VisitRecordFragment.TYPE_ALL);
            mTitles.add(context.getString(R.string.visit_records_all));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a records fragment for the type at that position.
        return VisitRecordFragment.newInstance(mTypes.get(position));
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
