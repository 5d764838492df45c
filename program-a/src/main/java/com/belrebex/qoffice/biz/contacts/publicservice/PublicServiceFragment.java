package com.belrebex.qoffice.biz.contacts.publicservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The contacts tab's public service phone numbers (entry only: no content in the tree).
 */
public class PublicServiceFragment extends Fragment {

    public static PublicServiceFragment newInstance() {
        return new PublicServiceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView empty = new TextView(getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText(com.belrebex.uban.R.string.contacts_tab_empty);
        return empty;
    }
}
