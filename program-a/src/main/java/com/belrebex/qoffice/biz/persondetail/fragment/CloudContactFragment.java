/*
 * Shows a cloud address book contact's numbers as a column of rows. The factory packs the contact
 * into the fragment's arguments, and onCreateView reads it back and adds one row per number, each
 * labelled as a work mobile.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;

/**
 * The details of a contact of the personal cloud address book: each of its numbers, to call or text.
 */
public class CloudContactFragment extends BasePersonDetailFragment {

    public static CloudContactFragment getnewIInstance(CloudContactVo cloudContactVo) {
        CloudContactFragment fragment = new CloudContactFragment();
        Bundle bundle = new Bundle();
        // The "cloudContact" key must match the one onCreateView reads, and the contact goes in as
        // Serializable so it stays in the arguments bundle.
        bundle.putSerializable("cloudContact", cloudContactVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = column();
        CloudContactVo vo = getArguments() == null ? null : (CloudContactVo) getArguments().getSerializable("cloudContact");
        // A missing argument, contact or number list leaves the column empty. Empty entries inside
        // the list are skipped, so ["", "x"] gives one row.
        if (vo != null && vo.phonesary != null) {
            for (String phone : vo.phonesary) {
                if (!TextUtils.isEmpty(phone)) {
                    root.addView(phoneRow(inflater, root, getString(com.belrebex.base.R.string.work_mobile), phone));
                }
            }
        }
        return root;
    }
}
