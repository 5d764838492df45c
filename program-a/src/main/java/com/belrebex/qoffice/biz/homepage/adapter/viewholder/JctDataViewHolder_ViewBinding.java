/*
 * Holds ButterKnife's view bindings for JctDataViewHolder. The constructor finds the four count
 * TextViews and four slot layouts by id in the item view and stores them on the holder. unbind
 * clears those fields once, and a second call fails.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class JctDataViewHolder_ViewBinding implements Unbinder {

    private JctDataViewHolder target;

    @UiThread
    public JctDataViewHolder_ViewBinding(JctDataViewHolder target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw when the id is missing or the view has the wrong
        // type, and the quoted field name appears in that error.
        target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tv_count1, "field 'tvCount1'", TextView.class);
        target.dataLayout1 = Utils.findRequiredView(source, R.id.data_layout1, "field 'dataLayout1'");
        target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tv_count2, "field 'tvCount2'", TextView.class);
        target.dataLayout2 = Utils.findRequiredView(source, R.id.data_layout2, "field 'dataLayout2'");
        target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tv_count3, "field 'tvCount3'", TextView.class);
        target.dataLayout3 = Utils.findRequiredView(source, R.id.data_layout3, "field 'dataLayout3'");
        target.tvCount4 = Utils.findRequiredViewAsType(source, R.id.tv_count4, "field 'tvCount4'", TextView.class);
        target.dataLayout4 = Utils.findRequiredView(source, R.id.data_layout4, "field 'dataLayout4'");
    }

    @Override
    @CallSuper
    public void unbind() {
        JctDataViewHolder target = this.target;
        // A second unbind finds target already null and throws, so bindings can be cleared only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the holder's fields, which makes any later call take the
        // throwing path above.
        this.target = null;
        target.tvCount1 = null;
        target.dataLayout1 = null;
        target.tvCount2 = null;
        target.dataLayout2 = null;
        target.tvCount3 = null;
        target.dataLayout3 = null;
        target.tvCount4 = null;
        target.dataLayout4 = null;
    }
}
