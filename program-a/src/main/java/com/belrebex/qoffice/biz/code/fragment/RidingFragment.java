/*
 * Inflates the riding-code layout and returns it as this page's view, with no data, listeners or
 * state of its own.
 */
package com.belrebex.qoffice.biz.code.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.uban.R;

public class RidingFragment extends MBaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here (attachToRoot false); the fragment framework attaches it.
        View rootView = inflater.inflate(R.layout.code_fragment_riding,container,false);
        return rootView;
    }
}
