/*
 * Binds an ApplyAdminActivity's views from a root view: it looks up the title, the help button,
 * the apply and recommend buttons, the rule text and the roll pager, and stores each in the
 * activity's fields. Clicks on the help and back views go through a debouncing listener to the
 * activity's onClick. Those two clicked views are kept in fields so that unbind can detach their
 * listeners. Unbind clears every bound field and may run only once.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.core.widget.RollPagerBtnView;

import sansec.saas.R;

public class ApplyAdminActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. Unbind sets it to null, and that null is also what makes a second
     * unbind throw.
     */
    private ApplyAdminActivity target;

    /**
     * Help button view, kept so that unbind can remove its click listener.
     */
    private View view2131296695;

    /**
     * Back view, kept for the same reason. It is bound only for clicks and is never stored in a
     * target field.
     */
    private View view2131296550;

    @UiThread
    public ApplyAdminActivity_ViewBinding(ApplyAdminActivity target) {
        // Uses the window's decor view as the root, so each id may sit anywhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyAdminActivity_ViewBinding(final ApplyAdminActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The help button is both a field and a click source. It is first found as a plain View
        // and then cast, so the listener goes on the same instance.
        view = Utils.findRequiredView(source, com.belrebex.uban.R.id.btn_help, "field 'mBtnHelp' and method 'onClick'");
        target.mBtnHelp = Utils.castView(view, com.belrebex.uban.R.id.btn_help, "field 'mBtnHelp'", TextView.class);
        view2131296695 = view;
        // DebouncingOnClickListener filters out repeated rapid taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType throws if the id is absent or the view has another class. A
        // layout missing any of these views therefore fails at bind time, not later.
        target.mBtnApply = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.btn_apply, "field 'mBtnApply'", CustomizedButton.class);
        target.tvRule = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_rule, "field 'tvRule'", TextView.class);
        target.mBtRecommend = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.btn_recommend, "field 'mBtRecommend'", CustomizedButton.class);
        target.rollPagerView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.roll_view, "field 'rollPagerView'", RollPagerBtnView.class);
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
        ApplyAdminActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.mBtnHelp = null;
        target.mBtnApply = null;
        target.tvRule = null;
        target.mBtRecommend = null;
        target.rollPagerView = null;

        // Detaching the listeners drops the anonymous listeners that capture the activity.
        view2131296695.setOnClickListener(null);
        view2131296695 = null;
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
    }
}
