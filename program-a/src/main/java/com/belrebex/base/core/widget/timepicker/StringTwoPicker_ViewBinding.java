/*
 * Binds a StringTwoPicker's title, two pickers and confirm and cancel views from a source view,
 * and sends their clicks to confirm() and cancel(). Each view is found by id and stored in the
 * target's fields. The clickable views are also kept here so that unbind() can detach their
 * listeners. A second unbind() call throws.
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

public class StringTwoPicker_ViewBinding implements Unbinder {
    private StringTwoPicker target;

    /**
     * These are kept only so that unbind() can remove the listeners set on the confirm and cancel
     * views.
     */
    private View view7f1100d3;
    private View view7f11009a;

    @UiThread
    public StringTwoPicker_ViewBinding(StringTwoPicker target) {
        // The target is used as the source, so its layout must already be inflated, as initViews()
        // does before binding.
        this(target, target);
    }

    @UiThread
    public StringTwoPicker_ViewBinding(final StringTwoPicker target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.picker1View = Utils.findRequiredViewAsType(source, R.id.picker1_view, "field 'picker1View'", PickerView.class);
        target.picker2View = Utils.findRequiredViewAsType(source, R.id.picker2_view, "field 'picker2View'", PickerView.class);
        view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'confirm'");
        target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
        view7f1100d3 = view;
        // The debouncing listener keeps rapid repeated taps from each calling confirm().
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
        StringTwoPicker target = this.target;
        // After the first unbind(), target is null, so a repeat call fails here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.picker1View = null;
        target.picker2View = null;
        target.confirmTv = null;
        target.cancelTv = null;

        // Detaching the listeners drops the anonymous listeners' captured reference to the picker.
        view7f1100d3.setOnClickListener(null);
        view7f1100d3 = null;
        view7f11009a.setOnClickListener(null);
        view7f11009a = null;
    }
}
