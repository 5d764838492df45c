/*
 * Connects the view fields of SystemCalendarDetailActivity to the views of its layout, and makes a
 * click on the back view call the activity's back(). The constructor finds each view by id and
 * fails if it is missing or of the wrong type. unbind clears those fields and the click listener,
 * and may run only once.
 */
package com.belrebex.qoffice.biz.workbench.systemcalendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;

public class SystemCalendarDetailActivity_ViewBinding implements Unbinder {
    private SystemCalendarDetailActivity target;

    /**
     * Keeps the back view so unbind can remove its listener after the activity's fields are
     * cleared.
     */
    private View view2131296550;

    @UiThread
    public SystemCalendarDetailActivity_ViewBinding(SystemCalendarDetailActivity target) {
        // Takes the window's decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemCalendarDetailActivity_ViewBinding(final SystemCalendarDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'back'");
        target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
        view2131296550 = view;
        // The debouncing listener ignores a quick second tap, so back() is not called twice for
        // one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.location_tv, "field 'locationTv'", TextView.class);
        target.locationLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.location_layout, "field 'locationLayout'",
                LinearLayout.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        target.allDayTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.all_day_tv, "field 'allDayTv'", TextView.class);
        target.remindTimeTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remind_time_tv, "field 'remindTimeTv'",
                TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SystemCalendarDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of clearing the fields again.
        this.target = null;

        target.backFi = null;
        target.titleTv = null;
        target.contentTv = null;
        target.locationTv = null;
        target.locationLayout = null;
        target.timeTv = null;
        target.allDayTv = null;
        target.remindTimeTv = null;
        target.scrollView = null;

        view2131296550.setOnClickListener(null);
        view2131296550 = null;

    }
}
