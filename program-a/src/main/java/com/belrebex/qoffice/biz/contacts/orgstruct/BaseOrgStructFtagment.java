package com.belrebex.qoffice.biz.contacts.orgstruct;

import android.support.v4.app.Fragment;

import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;

/**
 * A fragment that shows one department of an organisation tree and reports taps on its rows to
 * the hosting activity.
 */
public abstract class BaseOrgStructFtagment extends Fragment {

    /**
     * Shows the given department.
     */
    public abstract void buildView(Long departmentId, String departmentName);

    protected abstract long getDeptId();

    protected abstract String getDeptName();

    public interface OnFragmentInteractionListener {

        void onBranchItemClick(BaseOrgStructFtagment fragment, OrgViewItem item);
    }
}
