package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.base.core.BaseFragment;

/**
 * 会议页签
 */
public class MeetingListFragment extends BaseFragment {

    public static MeetingListFragment newInstance() {
        return new MeetingListFragment();
    }

    public void onRefresh() {
    }
}
