/*
 * Looks up the account input and the submit button in the given view and routes the button's taps
 * to complete(). unbind clears both fields and removes the listener. The account field's id comes
 * from the uban R class, the button's from the base R class, and both must exist in the layout.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.CustomizedButton;

/**
 * Connects the views and click handler of ModifyAccountActivity to its annotated fields and method.
 */
public class ModifyAccountActivity_ViewBinding implements Unbinder {
    private ModifyAccountActivity target;

    /**
     * Keeps the button so unbind can remove its click listener.
     */
    private View view2131298514;

    @UiThread
    public ModifyAccountActivity_ViewBinding(ModifyAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyAccountActivity_ViewBinding(final ModifyAccountActivity target, View source) {
        this.target = target;

        View view;
        target.etAccount = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_account, "field 'etAccount'", EditText.class);
        // findRequiredView throws when next_step is missing; the quoted text names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.next_step, "field 'cbSubmit' and method 'complete'");
        // castView throws if the found view is not a CustomizedButton.
        target.cbSubmit = Utils.castView(view, R.id.next_step, "field 'cbSubmit'", CustomizedButton.class);
        view2131298514 = view;
        // DebouncingOnClickListener drops a tap that arrives before an earlier one has been
        // handled, so complete() is not called twice by a double tap.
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
        ModifyAccountActivity target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAccount = null;
        target.cbSubmit = null;

        // Removing the listener stops the button from keeping the activity reachable through
        // target.
        view2131298514.setOnClickListener(null);
        view2131298514 = null;
    }
}
