/*
 * Binds VisitorPicActivity's photo view, two buttons and tip text to its layout, and routes clicks
 * on either button to btnOnClick. The button views are also kept in their own fields so that
 * unbind can remove their listeners after clearing the activity's references. unbind works once
 * and throws if it is called again.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.uban.R;

public class VisitorPicActivity_ViewBinding implements Unbinder {
    private VisitorPicActivity target;

    private View btnRejectClick;
    private View btnPassClick;

    @UiThread
    public VisitorPicActivity_ViewBinding(VisitorPicActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be attached.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VisitorPicActivity_ViewBinding(final VisitorPicActivity target, View source) {
        this.target = target;

        target.mSdvHeader = Utils.findRequiredViewAsType(source,R.id.sdv_header, "field 'mSdvHeader'", SimpleDraweeView.class);
        View view = Utils.findRequiredView(source,R.id.btn_reject, "field 'mBtnReject' and method 'btnOnClick'");
        // The cast checks the type, so a view that is not a CustomizedButton fails at bind time
        // rather than on a click.
        target.mBtnReject = Utils.castView(view,R.id.btn_reject, "field 'mBtnReject'", CustomizedButton.class);
        btnRejectClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.btn_pass, "field 'mBtnPass' and method 'btnOnClick'");
        target.mBtnPass = Utils.castView(view,R.id.btn_pass, "field 'mBtnPass'", CustomizedButton.class);
        btnPassClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnOnClick(p0);
            }
        });
        // tv_tips comes from the base module's resources but must still exist in this activity's
        // layout, or the required lookup throws.
        target.mTvTips = Utils.findRequiredViewAsType(source,com.belrebex.base.R.id.tv_tips, "field 'mTvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VisitorPicActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSdvHeader = null;
        target.mBtnReject = null;
        target.mBtnPass = null;
        target.mTvTips = null;

        btnRejectClick.setOnClickListener(null);
        btnRejectClick = null;
        btnPassClick.setOnClickListener(null);
        btnPassClick = null;
    }
}
