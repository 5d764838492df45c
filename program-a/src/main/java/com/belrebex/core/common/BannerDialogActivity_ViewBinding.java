/*
 * Connects BannerDialogActivity's views to its fields and its onClick handler using ButterKnife.
 * The constructor finds each required view under source, assigns the activity's fields and
 * attaches debouncing listeners that forward every tap to target.onClick. The three view fields
 * keep the clickable views so unbind can detach their listeners and clear every reference. Binding
 * must happen after the layout is set, and unbind may run only once.
 */
package com.belrebex.core.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class BannerDialogActivity_ViewBinding implements Unbinder {
    private BannerDialogActivity target;

    private View view2131297911;
    private View view2131296985;
    private View view2131299039;

    @UiThread
    public BannerDialogActivity_ViewBinding(BannerDialogActivity target) {
        // Using the window's decor view as root means the activity's content view must already be
        // inflated, or the required lookups below will throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BannerDialogActivity_ViewBinding(final BannerDialogActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, using the description string in its error
        // message.
        view = Utils.findRequiredView(source, R.id.intro_image_view, "field 'introImageView' and method 'onClick'");
        target.introImageView = Utils.castView(view, R.id.intro_image_view, "field 'introImageView'", SimpleDraweeView.class);
        view2131297911 = view;
        // The debouncing listener suppresses rapid repeat taps, so a double tap on the image
        // cannot start the redirect twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvCloseTime = Utils.findRequiredViewAsType(source, R.id.close_time, "field 'mTvCloseTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onClick'");
        target.mCloseBtn = view;
        view2131296985 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // root_layout gets only a click listener and no field, because the activity declares no
        // field for it.
        view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClick'");
        view2131299039 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BannerDialogActivity target = this.target;
        // Nulling target first makes a second unbind throw instead of silently repeating the
        // cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.introImageView = null;
        target.mTvCloseTime = null;
        target.mCloseBtn = null;

        // Clearing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        view2131297911.setOnClickListener(null);
        view2131297911 = null;
        view2131296985.setOnClickListener(null);
        view2131296985 = null;
        view2131299039.setOnClickListener(null);
        view2131299039 = null;
    }
}
