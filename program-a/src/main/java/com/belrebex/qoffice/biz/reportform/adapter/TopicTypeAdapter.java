/*
 * Pages a department's report types, one TopicListFragment per type, titled with the type's name.
 * As a FragmentStatePagerAdapter it builds page fragments when needed and may destroy ones off
 * screen, keeping only their saved state.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.qoffice.biz.reportform.model.ReportTypeVo;
import com.belrebex.qoffice.biz.reportform.ui.TopicListFragment;

import java.util.List;

/**
 * 一个部门的报表类型，每个类型一页报表列表
 */
public class TopicTypeAdapter extends FragmentStatePagerAdapter {

    private final List<ReportTypeVo> mTypeList;

    public TopicTypeAdapter(FragmentManager fm, long deptId, List<ReportTypeVo> typeList) {
        super(fm);
        mTypeList = typeList;
    }

    @Override
    public Fragment getItem(int position) {
        return TopicListFragment.newInstance(mTypeList.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager does not ask getItem or getPageTitle for any
        // page.
        return mTypeList == null ? 0 : mTypeList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTypeList.get(position).getTypeName();
    }
}
