/*
 * Shows the number of a person who is neither colleague nor phone contact as one row labelled work
 * mobile. The factory stores uid and phone, and onCreateView reads back only the phone.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The details of a person who is neither a colleague nor a phone contact: the number, to call or text.
 */
public class NotColleagueNotFriendsFragment extends BasePersonDetailFragment {

    public static NotColleagueNotFriendsFragment getnewInstance(String uid, String phone) {
        NotColleagueNotFriendsFragment fragment = new NotColleagueNotFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = column();
        // With no arguments, getArguments() is null and phone stays null; the empty check then
        // returns the column without rows.
        String phone = getArguments() == null ? null : getArguments().getString("phone");
        if (!TextUtils.isEmpty(phone)) {
            root.addView(phoneRow(inflater, root, getString(com.belrebex.base.R.string.work_mobile), phone));
        }
        return root;
    }
}
