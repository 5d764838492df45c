/*
 * View binding for a layout whose root is itself an ECWeexCardView, so the root and wxCardView
 * fields hold the same object. inflate always inflates without attaching and adds the view to the
 * parent only when asked. bind casts the given view, which throws ClassCastException if the root
 * is of any other type.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.weex.ECWeexCardView;

/**
 * View binding for ec_fragment_weex (its root is the weex card view itself).
 */
public final class EcFragmentWeexBinding implements ViewBinding {
    private final ECWeexCardView rootView;
    public final ECWeexCardView wxCardView;

    private EcFragmentWeexBinding(ECWeexCardView rootView, ECWeexCardView wxCardView) {
        this.rootView = rootView;
        this.wxCardView = wxCardView;
    }

    @Override
    public ECWeexCardView getRoot() {
        return rootView;
    }

    public static EcFragmentWeexBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EcFragmentWeexBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false makes the result the inflated view itself rather than the parent.
        View root = inflater.inflate(R.layout.ec_fragment_weex, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EcFragmentWeexBinding bind(View rootView) {
        ECWeexCardView wxCardView = (ECWeexCardView) rootView;
        return new EcFragmentWeexBinding(wxCardView, wxCardView);
    }
}
