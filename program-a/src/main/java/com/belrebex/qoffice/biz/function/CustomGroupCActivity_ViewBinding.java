/*
 * Attaches CustomGroupCActivity's rvCommon field and the search_bar click on top of the parent
 * binding. The constructor calls super first, so the parent's views are bound before this class
 * looks up its own. unbind works in the reverse order: it clears its own field and listener, then
 * calls super.unbind.
 */
package com.belrebex.qoffice.biz.function;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CustomGroupCActivity_ViewBinding extends CustomGroupActivity_ViewBinding {
    private CustomGroupCActivity target;

    private View view2131299167;

    @UiThread
    public CustomGroupCActivity_ViewBinding(CustomGroupCActivity target) {
        // Using the window's decor view as the root lets the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomGroupCActivity_ViewBinding(final CustomGroupCActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common_apps, "field 'rvCommon'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search_bar, "method 'clickSearch'");
        view2131299167 = view;
        // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so one
        // tap opens search only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearch();
            }
        });
    }

    @Override
    public void unbind() {
        CustomGroupCActivity target = this.target;
        // Calling unbind a second time throws, because target was set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvCommon = null;

        // Removing the listener stops the view from keeping the activity reachable through the
        // anonymous listener.
        view2131299167.setOnClickListener(null);
        view2131299167 = null;

        super.unbind();
    }
}
