/*
 * Shows a person known only by a mail address as a single row. Tapping the row opens a new mail to
 * that address through PersonDetailUtils.doSendMail.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;

/**
 * The details of a person known only by a mail address: the address, which opens a new mail.
 */
public class MailPersonDetailFragment extends BasePersonDetailFragment {

    public static MailPersonDetailFragment getnewInstance(String mail) {
        MailPersonDetailFragment fragment = new MailPersonDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mail", mail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = column();
        // Final so the click listener can capture it. With no arguments or an empty address, the
        // method returns the column with no row in it.
        final String mail = getArguments() == null ? null : getArguments().getString("mail");
        if (!TextUtils.isEmpty(mail)) {
            // Inflated with attachToRoot false, so the row takes its layout parameters from root
            // but is only added by the addView call below.
            View row = inflater.inflate(com.belrebex.uban.R.layout.person_info_item, root, false);
            ((TextView) row.findViewById(com.belrebex.push.R.id.title_tv)).setText(com.belrebex.base.R.string.email);
            ((TextView) row.findViewById(com.belrebex.uban.R.id.value_tv)).setText(mail);
            // The empty string fills the name argument; only the address goes into the mailto
            // link.
            row.setOnClickListener(v -> PersonDetailUtils.doSendMail(getActivity(), "", mail));
            root.addView(row);
        }
        return root;
    }
}
