/*
 * Binds VerifyCodeActivity's views and click handlers. The constructor finds each required view by
 * id under source, assigns it to the activity field, and attaches debounced click listeners that
 * call getCode and complete. It keeps those two clickable views so unbind can detach their
 * listeners. unbind clears the fields and listeners and can run only once; a second call throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.uban.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
    private VerifyCodeActivity target;

    /**
     * Kept only so unbind can remove the listeners from these views.
     */
    private View view2131298514;

    private View view2131299935;

    @UiThread
    public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
        this.target = target;

        View view;
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'tvPhone'", TextView.class);
        target.titleTopBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleTopBar'", TitleTopBar.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'getCode'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        view2131299935 = view;
        // DebouncingOnClickListener drops further clicks that follow a handled one in quick
        // succession, so a double tap triggers getCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        // This id comes from the base R class, while the other lookups use the uban R class.
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.next_step, "field 'cbSubmit' and method 'complete'");
        target.cbSubmit = Utils.castView(view, com.belrebex.base.R.id.next_step, "field 'cbSubmit'", CustomizedButton.class);
        view2131298514 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyCodeActivity target = this.target;
        // Clearing target first makes a repeated unbind fail here instead of touching nulled
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.titleTopBar = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.cbSubmit = null;

        view2131299935.setOnClickListener(null);
        view2131299935 = null;
        view2131298514.setOnClickListener(null);
        view2131298514 = null;
    }
}
