/*
 * Hosts a CodeContainerFragment inside the row, using the child fragment manager of the given
 * parent fragment. The first setPortalComponent call creates the fragment from the element's
 * config and name, and later calls pass new values through updataData. The fragment is placed into
 * fragment_layout with a replace only while it is not already added, so rebinding does not stack
 * copies.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.qoffice.biz.code.fragment.CodeContainerFragment;
import com.belrebex.uban.R;

public class CodeContainerViewHolder extends BasePortalViewHolder {
    private BaseFragment mFragment;
    CodeContainerFragment codeContainerFragment;

    public CodeContainerViewHolder(BaseFragment fragment, View itemView) {
        super(itemView);
        this.mFragment = fragment;
    }

    @Override
    protected void setPortalComponent(boolean showProgress) {
        if (codeContainerFragment == null) {
            codeContainerFragment = CodeContainerFragment.newInstance(mComponent.getConfig(),mComponent.getElementName());
        } else {
            codeContainerFragment.updataData(mComponent.getConfig(),mComponent.getElementName());
        }
        if (!codeContainerFragment.isAdded()) {
            FragmentTransaction transaction= mFragment.getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_layout, codeContainerFragment);
            transaction.commit();
        }
    }

}
