/*
 * Butter Knife binding for SelectMultiActivity: the constructor looks up each annotated view in
 * the given root, assigns the activity's fields and wires clicks on confirm, clear, search and
 * back to their handler methods. The four clickable views are also kept in fields so unbind can
 * detach their listeners; unbind clears everything and may be called only once.
 */
package com.belrebex.qoffice.biz.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.uban.R;

public class SelectMultiActivity_ViewBinding implements Unbinder {
    private SelectMultiActivity target;

    private View view2131296682;
    private View view2131297845;
    private View view2131299164;
    private View view2131296550;

    @UiThread
    public SelectMultiActivity_ViewBinding(SelectMultiActivity target) {
        // Binding an activity directly uses its window's decor view as the root, so every id must
        // be somewhere in the inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectMultiActivity_ViewBinding(final SelectMultiActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, naming the field and method in the message,
        // so a layout missing any of these ids fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'confirm'");
        target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", CustomizedButton.class);
        view2131296682 = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself,
        // so a fast double tap normally reaches confirm only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mSearchTextView = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchTextView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_delete, "field 'mSearchCloseView' and method 'onClearText'");
        target.mSearchCloseView = Utils.castView(view, R.id.img_delete, "field 'mSearchCloseView'", ImageView.class);
        view2131297845 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearText();
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "field 'mSearchView' and method 'onSearch'");
        // The search view is kept as a plain View, so no cast is needed.
        target.mSearchView = view;
        view2131299164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        target.mSearchLayout = Utils.findRequiredView(source, R.id.et_search_layout, "field 'mSearchLayout'");
        view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        view2131296550 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectMultiActivity target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConfirmBtn = null;
        target.mTitleView = null;
        target.mSearchTextView = null;
        target.mSearchCloseView = null;
        target.mSearchView = null;
        target.mSearchLayout = null;

        // Removing listeners from the stored views drops their references back to the activity.
        view2131296682.setOnClickListener(null);
        view2131296682 = null;
        view2131297845.setOnClickListener(null);
        view2131297845 = null;
        view2131299164.setOnClickListener(null);
        view2131299164 = null;
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
    }
}
