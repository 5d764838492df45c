/*
 * Binds a settings screen's views to its activity. The constructor finds three layout rows and a
 * back view, stores the rows in the activity's fields, and sends clicks on all four to the
 * activity's single onClick(View). Each clicked view is also kept here so that unbind() can later
 * detach its listener. unbind() may run only once, and afterwards the activity's row fields are
 * null.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind() sets it to null, which is how a second unbind() call is
     * detected.
     */
    private SettingActivity target;

    /**
     * These four fields hold the views that received click listeners. They are kept only so that
     * unbind() can remove those listeners and drop the references.
     */
    private View view2131298815;

    private View view2131297620;

    private View view2131298650;

    private View view2131296550;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field if the id is missing from the
        // layout. castView fails the same way if the view is not a RelativeLayout.
        target.reSetPassword = Utils.castView(view = Utils.findRequiredView(source, R.id.re_set_password, "field 'reSetPassword' and method 'onClick'"), R.id.re_set_password, "field 'reSetPassword'", RelativeLayout.class);
        view2131298815 = view;
        // All four listeners call the same onClick, so the activity must tell the rows apart by
        // the clicked view's id. The debouncing listener drops repeat clicks that arrive before
        // the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.forgetPassword = Utils.castView(view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onClick'"), R.id.forget_password, "field 'forgetPassword'", RelativeLayout.class);
        view2131297620 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.otherSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.other_setting, "field 'otherSetting' and method 'onClick'"), R.id.other_setting, "field 'otherSetting'", LinearLayout.class);
        view2131298650 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view is found by an id from another module's R class. It is bound only for
        // clicks and has no field on the activity.
        view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'onClick'");
        view2131296550 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Because target is nulled right after this check, a second call throws here instead of
        // acting on views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reSetPassword = null;
        target.forgetPassword = null;
        target.otherSetting = null;

        view2131298815.setOnClickListener(null);
        view2131298815 = null;
        view2131297620.setOnClickListener(null);
        view2131297620 = null;
        view2131298650.setOnClickListener(null);
        view2131298650 = null;
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
    }
}
