package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.base.core.BaseFragment;

/**
 * 提醒页签
 */
public class RemindListFragment extends BaseFragment {

    public static RemindListFragment newInstance() {
        return new RemindListFragment();
    }

}
