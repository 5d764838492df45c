/*
 * Binds a StringThreePicker's title, three pickers and confirm and cancel views from a source
 * view, and routes confirm and cancel clicks to the picker's confirm() and cancel(). The
 * constructor looks each view up by id and writes it into the target's fields. The two clickable
 * views are also kept here so that unbind() can later detach their listeners. unbind() clears
 * every field it set, and it may be called only once.
 */
package com.belrebex.base.core.widget.timepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class StringThreePicker_ViewBinding implements Unbinder {
    private StringThreePicker target;

    /**
     * These hold the confirm and cancel views only so that unbind() can remove the click listeners
     * it installed.
     */
    private View view7f1100d3;
    private View view7f11009a;

    @UiThread
    public StringThreePicker_ViewBinding(StringThreePicker target) {
        // The target serves as its own source, so the picker must already have inflated its
        // layout, or the required-view lookups fail.
        this(target, target);
    }

    @UiThread
    public StringThreePicker_ViewBinding(final StringThreePicker target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.picker1View = Utils.findRequiredViewAsType(source, R.id.picker1_view, "field 'picker1View'", PickerView.class);
        target.picker2View = Utils.findRequiredViewAsType(source, R.id.picker2_view, "field 'picker2View'", PickerView.class);
        target.picker3View = Utils.findRequiredViewAsType(source, R.id.picker3_view, "field 'picker3View'", PickerView.class);
        view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'confirm'");
        target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
        view7f1100d3 = view;
        // Clicks go through Butter Knife's debouncing listener, so a burst of taps is not passed
        // through as separate confirm calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'cancel'");
        target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
        view7f11009a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StringThreePicker target = this.target;
        // A second unbind() throws here, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.picker1View = null;
        target.picker2View = null;
        target.picker3View = null;
        target.confirmTv = null;
        target.cancelTv = null;

        // The listeners are removed as well as the fields, because each anonymous listener still
        // holds the final target reference.
        view7f1100d3.setOnClickListener(null);
        view7f1100d3 = null;
        view7f11009a.setOnClickListener(null);
        view7f11009a = null;
    }
}
