package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.base.core.BaseFragment;

/**
 * 通知页签
 */
public class NoticeListFragment extends BaseFragment {

    public static NoticeListFragment newInstance() {
        return new NoticeListFragment();
    }

}
