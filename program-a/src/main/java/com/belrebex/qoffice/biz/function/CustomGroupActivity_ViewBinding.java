/*
 * Finds rvGroups in the source view and assigns it to the activity, failing when the view is
 * absent. unbind clears it. A second unbind throws IllegalStateException, because the first call
 * sets target to null.
 */
package com.belrebex.qoffice.biz.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/**
 * Binds the group navigation of CustomGroupActivity; subclasses' bindings add their own views.
 */
public class CustomGroupActivity_ViewBinding implements Unbinder {
    private CustomGroupActivity target;

    @UiThread
    public CustomGroupActivity_ViewBinding(CustomGroupActivity target, View source) {
        this.target = target;

        target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rv_groups, "field 'rvGroups'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomGroupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field, so any later unbind call fails the null check above.
        this.target = null;

        target.rvGroups = null;
    }
}
