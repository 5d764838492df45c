/*
 * Wires the reminder-time selection activity to its views and routes their clicks. The constructor
 * finds each view under the window root and stores it in the activity's matching field. For the
 * twelve clickable views it also keeps the view in this binding and attaches a debouncing listener
 * that forwards to onViewClicked. The title and scroll view are only bound. unbind clears the
 * activity's fields, then detaches and drops each listener, after which these views can no longer
 * call into the activity. A second unbind throws.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;
import com.belrebex.qoffice.widget.CheckItemView;

public class RemindTimeSelectActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null to mark the binding as released.
   */
  private RemindTimeSelectActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind can still remove
   * their listeners after those fields are cleared.
   */
  private View backView;
  private View rightTvView;
  private View noRemindView;
  private View immediateRemindView;
  private View remind5MinView;
  private View remind15MinView;
  private View remind30MinView;
  private View remind1HourView;
  private View remind2HourView;
  private View remind1DayView;
  private View remind2DayView;
  private View remind1WeekView;

  @UiThread
  public RemindTimeSelectActivity_ViewBinding(RemindTimeSelectActivity target) {
    // Searching from the decor view covers the activity's whole content hierarchy. Call this only
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindTimeSelectActivity_ViewBinding(final RemindTimeSelectActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: find it, cast it to the field type, keep it, then attach the
    // listener.
    View view;
    // The description names both the field and the method, so an error for a missing id points at
    // both. findRequiredView throws IllegalStateException if the id is not found under source.
    view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'onViewClicked'");
    // castView throws IllegalStateException if the found view is not a FontIcon. The same rule
    // applies to each cast below.
    target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
    backView = view;
    // The debouncing listener ignores further clicks, on this or any other debouncing listener,
    // until the main thread re-enables them. A fast double tap therefore produces a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes on the clicked view itself; onViewClicked tells the rows apart by
        // its id.
        target.onViewClicked(v);
      }
    });
    // The title needs no click handling, so only its field is set.
    target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.right_tv, "field 'rightTv' and method 'onViewClicked'");
    target.rightTv = Utils.castView(view, com.belrebex.uban.R.id.right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.no_remind_cv, "field 'noRemindCv' and method 'onViewClicked'");
    target.noRemindCv = Utils.castView(view, com.belrebex.uban.R.id.no_remind_cv, "field 'noRemindCv'", CheckItemView.class);
    noRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.immediate_remind_cv, "field 'immediateRemindCv' and method 'onViewClicked'");
    target.immediateRemindCv = Utils.castView(view, com.belrebex.uban.R.id.immediate_remind_cv, "field 'immediateRemindCv'", CheckItemView.class);
    immediateRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_5_min_cv, "field 'remind5MinCv' and method 'onViewClicked'");
    target.remind5MinCv = Utils.castView(view, com.belrebex.uban.R.id.remind_5_min_cv, "field 'remind5MinCv'", CheckItemView.class);
    remind5MinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_15_min_cv, "field 'remind15MinCv' and method 'onViewClicked'");
    target.remind15MinCv = Utils.castView(view, com.belrebex.uban.R.id.remind_15_min_cv, "field 'remind15MinCv'", CheckItemView.class);
    remind15MinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_30_min_cv, "field 'remind30MinCv' and method 'onViewClicked'");
    target.remind30MinCv = Utils.castView(view, com.belrebex.uban.R.id.remind_30_min_cv, "field 'remind30MinCv'", CheckItemView.class);
    remind30MinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_1_hour_cv, "field 'remind1HourCv' and method 'onViewClicked'");
    target.remind1HourCv = Utils.castView(view, com.belrebex.uban.R.id.remind_1_hour_cv, "field 'remind1HourCv'", CheckItemView.class);
    remind1HourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_2_hour_cv, "field 'remind2HourCv' and method 'onViewClicked'");
    target.remind2HourCv = Utils.castView(view, com.belrebex.uban.R.id.remind_2_hour_cv, "field 'remind2HourCv'", CheckItemView.class);
    remind2HourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_1_day_cv, "field 'remind1DayCv' and method 'onViewClicked'");
    target.remind1DayCv = Utils.castView(view, com.belrebex.uban.R.id.remind_1_day_cv, "field 'remind1DayCv'", CheckItemView.class);
    remind1DayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_2_day_cv, "field 'remind2DayCv' and method 'onViewClicked'");
    target.remind2DayCv = Utils.castView(view, com.belrebex.uban.R.id.remind_2_day_cv, "field 'remind2DayCv'", CheckItemView.class);
    remind2DayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_1_week_cv, "field 'remind1WeekCv' and method 'onViewClicked'");
    target.remind1WeekCv = Utils.castView(view, com.belrebex.uban.R.id.remind_1_week_cv, "field 'remind1WeekCv'", CheckItemView.class);
    remind1WeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the title, the scroll view is bound without a listener.
    target.scrollView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindTimeSelectActivity target = this.target;
    // Guards against releasing twice, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first. The listener removal below uses the views kept in
    // this binding, not these fields.
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.noRemindCv = null;
    target.immediateRemindCv = null;
    target.remind5MinCv = null;
    target.remind15MinCv = null;
    target.remind30MinCv = null;
    target.remind1HourCv = null;
    target.remind2HourCv = null;
    target.remind1DayCv = null;
    target.remind2DayCv = null;
    target.remind1WeekCv = null;
    target.scrollView = null;

    // Detaching each listener drops the reference its anonymous class holds to the activity, so
    // views that outlive the binding cannot call back into it.
    backView.setOnClickListener(null);
    backView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    noRemindView.setOnClickListener(null);
    noRemindView = null;
    immediateRemindView.setOnClickListener(null);
    immediateRemindView = null;
    remind5MinView.setOnClickListener(null);
    remind5MinView = null;
    remind15MinView.setOnClickListener(null);
    remind15MinView = null;
    remind30MinView.setOnClickListener(null);
    remind30MinView = null;
    remind1HourView.setOnClickListener(null);
    remind1HourView = null;
    remind2HourView.setOnClickListener(null);
    remind2HourView = null;
    remind1DayView.setOnClickListener(null);
    remind1DayView = null;
    remind2DayView.setOnClickListener(null);
    remind2DayView = null;
    remind1WeekView.setOnClickListener(null);
    remind1WeekView = null;
  }
}
