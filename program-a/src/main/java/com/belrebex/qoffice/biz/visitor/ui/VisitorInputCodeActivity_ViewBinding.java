/*
 * Connects VisitorInputCodeActivity's annotated fields to views in its layout and sends clicks on
 * six of them to onViewClicked. The constructor looks up each view under the given root, and
 * ButterKnife's required lookup throws if one is missing. It assigns each view to the activity's
 * field. For clickable views it also keeps a separate reference so that unbind can detach the
 * listener later. unbind works only once: it nulls every field and listener reference and throws
 * on a second call.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.uban.R;

public class VisitorInputCodeActivity_ViewBinding implements Unbinder {
    private VisitorInputCodeActivity target;

    private View topLayoutClick;
    private View reservationItemClick;
    private View historItemClick;
    private View bottomLayoutClick;
    private View scanIconClick;
    private View ibSubmitClick;

    @UiThread
    public VisitorInputCodeActivity_ViewBinding(VisitorInputCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VisitorInputCodeActivity_ViewBinding(final VisitorInputCodeActivity target, View source) {
        this.target = target;

        target.inputCodeLayout = Utils.findRequiredView(source,R.id.input_code_layout, "field 'inputCodeLayout'");
        View view = Utils.findRequiredView(source,R.id.top_layout, "field 'topLayout' and method 'onViewClicked'");
        target.topLayout = view;
        topLayoutClick = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // has been handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.reservation_item, "field 'reservationItem' and method 'onViewClicked'");
        target.reservationItem = view;
        reservationItemClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.histor_item, "field 'historItem' and method 'onViewClicked'");
        target.historItem = view;
        historItemClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.bottom_layout, "field 'bottomLayout' and method 'onViewClicked'");
        target.bottomLayout = view;
        bottomLayoutClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.scan_icon, "field 'scanIcon' and method 'onViewClicked'");
        target.scanIcon = view;
        scanIconClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // codeEt has no click handler, so only the field is set; the typed lookup fails if the
        // view is not an EditText.
        target.codeEt = Utils.findRequiredViewAsType(source,R.id.code_et, "field 'codeEt'", EditText.class);
        view = Utils.findRequiredView(source,com.belrebex.base.R.id.ib_submit, "field 'ibSubmit' and method 'onViewClicked'");
        // The view is cast to CustomizedButton for the field, while the uncast reference is kept
        // for removing the listener.
        target.ibSubmit = Utils.castView(view,com.belrebex.base.R.id.ib_submit, "field 'ibSubmit'", CustomizedButton.class);
        ibSubmitClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rootLayout = Utils.findRequiredView(source,com.belrebex.base.R.id.root_layout, "field 'rootLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VisitorInputCodeActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputCodeLayout = null;
        target.topLayout = null;
        target.reservationItem = null;
        target.historItem = null;
        target.bottomLayout = null;
        target.scanIcon = null;
        target.codeEt = null;
        target.ibSubmit = null;
        target.rootLayout = null;

        // Removing each listener drops the anonymous click handlers, which hold the activity
        // through target.
        topLayoutClick.setOnClickListener(null);
        topLayoutClick = null;
        reservationItemClick.setOnClickListener(null);
        reservationItemClick = null;
        historItemClick.setOnClickListener(null);
        historItemClick = null;
        bottomLayoutClick.setOnClickListener(null);
        bottomLayoutClick = null;
        scanIconClick.setOnClickListener(null);
        scanIconClick = null;
        ibSubmitClick.setOnClickListener(null);
        ibSubmitClick = null;
    }
}
