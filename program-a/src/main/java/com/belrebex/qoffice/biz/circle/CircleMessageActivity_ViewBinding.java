/*
 * Copies the three views of CircleMessageActivity from a root view into its package-private
 * fields, and sets them back to null on unbind, which may run only once per binding.
 */
package com.belrebex.qoffice.biz.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;

public class CircleMessageActivity_ViewBinding implements Unbinder {
    private CircleMessageActivity target;

    @UiThread
    public CircleMessageActivity_ViewBinding(CircleMessageActivity target) {
        // With one argument, the whole decor view of the activity's window is used as the root to
        // search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleMessageActivity_ViewBinding(CircleMessageActivity target, View source) {
        this.target = target;

        // Fails if the id is missing or the view has a different type; the quoted text names the
        // field in that error.
        target.backFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'backFi'", FontIcon.class);
        target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleMessageActivity target = this.target;
        // target is nulled just below, so a second call to unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backFi = null;
        target.titleTv = null;
        target.recyclerView = null;
    }
}
