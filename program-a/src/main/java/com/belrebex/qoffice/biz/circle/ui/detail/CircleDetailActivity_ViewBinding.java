/*
 * Links CircleDetailActivity's annotated fields and click handlers to views under a root view, and
 * undoes that on unbind. The one-argument constructor uses the window's decor view as the root.
 * The other finds the four fields and two buttons, failing if any is missing, and routes clicks
 * through DebouncingOnClickListener to sendComment and goBack. unbind nulls the fields and
 * listeners and can run only once.
 */
package com.belrebex.qoffice.biz.circle.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.uban.R;

public class CircleDetailActivity_ViewBinding implements Unbinder {
    private CircleDetailActivity target;

    /**
     * Button references are kept so unbind can remove their listeners.
     */
    private View view2131297020;
    private View view2131296550;


    @UiThread
    public CircleDetailActivity_ViewBinding(CircleDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'mRecyclerView'", AutoLoadRecyclerView.class);
        target.mBottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'mBottomContainer'");
        target.mEdComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEdComment'", EditText.class);
        target.mRoot = Utils.findRequiredView(source, com.belrebex.base.R.id.rl_root, "field 'mRoot'");
        view2131297020 = Utils.findRequiredView(source, R.id.comment_send, "method 'sendComment'");
        view2131297020.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendComment();
            }
        });

        view2131296550 = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'goBack'");
        view2131296550.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleDetailActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBottomContainer = null;
        target.mEdComment = null;
        target.mRoot = null;

        view2131297020.setOnClickListener(null);
        view2131297020 = null;
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
    }
}
