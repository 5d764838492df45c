/*
 * Binds the filter screen's recycler view and its reset and confirm buttons to the target's
 * fields, and sends clicks on those buttons and on the back view to onViewClicked. The back view
 * has no target field; it is held only here, so that unbind can detach its listener. unbind nulls
 * the three target fields and removes the three listeners, and it may run only once.
 */
package com.belrebex.qoffice.biz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.uban.R;

public class FilterActivityActivity_ViewBinding implements Unbinder {
    private FilterActivityActivity target;

    private View view2131296813;
    private View view2131296812;
    private View view2131296550;

    @UiThread
    public FilterActivityActivity_ViewBinding(FilterActivityActivity target) {
        // Uses the whole window as the search root, so the layout must already be set on the
        // screen.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilterActivityActivity_ViewBinding(final FilterActivityActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter, "field 'recyclerViewFilter'", RecyclerView.class);
        // The quoted text appears only in the exception thrown when the id is not found.
        view = Utils.findRequiredView(source, R.id.cb_filter_reset, "field 'cbFilterReset' and method 'onViewClicked'");
        target.cbFilterReset = Utils.castView(view, R.id.cb_filter_reset, "field 'cbFilterReset'", CustomizedButton.class);
        view2131296813 = view;
        // Debounced, so rapid repeat taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_filter_confirm, "field 'cbFilterConfirm' and method 'onViewClicked'");
        target.cbFilterConfirm = Utils.castView(view, R.id.cb_filter_confirm, "field 'cbFilterConfirm'", CustomizedButton.class);
        view2131296812 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only a listener is wanted here; the local reference is the sole handle unbind has on
        // this view.
        view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'onViewClicked'");
        view2131296550 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterActivityActivity target = this.target;
        // Throws on a second call, since the target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewFilter = null;
        target.cbFilterReset = null;
        target.cbFilterConfirm = null;

        // The listeners capture the target, so they are removed to stop the views from keeping the
        // screen alive.
        view2131296813.setOnClickListener(null);
        view2131296813 = null;
        view2131296812.setOnClickListener(null);
        view2131296812 = null;
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
    }
}
