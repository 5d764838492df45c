/*
 * Binds the views of a weekly reminder-time screen to fields of ReminderTimeForWeekActivity and
 * routes their clicks to that activity, using the Butterknife library. The constructor looks up
 * each view by resource id under a root view, casts it where needed, stores it in the activity's
 * field and, for clickable views, keeps its own reference and attaches a debouncing listener.
 * unbind() reverses this: it clears the activity's fields and detaches every listener it attached,
 * and it may run only once per binding.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.timepicker.TimePicker;
import com.belrebex.push.R;

public class ReminderTimeForWeekActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value means the binding has already been cleared.
   */
  private ReminderTimeForWeekActivity target;

  /**
   * This and the other *View fields hold only the views that received a click listener, so
   * unbind() can detach those listeners after the activity's fields are cleared.
   */
  private View backView;

  private View doneView;

  private View mondayLayoutView;

  private View tuesdayLayoutView;

  private View wednesdayLayoutView;

  private View thursdayLayoutView;

  private View fridayLayoutView;

  private View saturdayLayoutView;

  private View sundayLayoutView;

  private View selectTiemLayoutView;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole window; the activity's content view must already be set, or the required lookups fail.
   */
  @UiThread
  public ReminderTimeForWeekActivity_ViewBinding(ReminderTimeForWeekActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding runs in a fixed pattern: look up the view, cast it to the field's type, store it, and
   * for clickable views keep it and attach a listener.
   */
  @UiThread
  public ReminderTimeForWeekActivity_ViewBinding(final ReminderTimeForWeekActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string appears in the exception Butterknife raises when no view with this id
    // exists under source, naming both the field and the click method.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView checks that the found view really is a FontIcon, so a layout change to another
    // widget type fails here rather than later in the activity.
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    // The listener is debounced, so rapid repeated taps are collapsed; every clickable view in
    // this binding calls the same target.onClick, which must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The ids here come from several modules' R classes, so the layout must contain views with
    // these exact ids from each of those modules.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.done, "field 'done' and method 'onClick'");
    target.done = Utils.castView(view, com.belrebex.uban.R.id.done, "field 'done'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The *Iv fields are stored as plain View without a cast and get no listener; only the
    // surrounding day layouts react to clicks.
    target.mondayIv = Utils.findRequiredView(source, com.belrebex.uban.R.id.monday_iv, "field 'mondayIv'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.monday_layout, "field 'mondayLayout' and method 'onClick'");
    target.mondayLayout = Utils.castView(view, com.belrebex.uban.R.id.monday_layout, "field 'mondayLayout'", LinearLayout.class);
    mondayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tuesdayIv = Utils.findRequiredView(source, com.belrebex.uban.R.id.tuesday_iv, "field 'tuesdayIv'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tuesday_layout, "field 'tuesdayLayout' and method 'onClick'");
    target.tuesdayLayout = Utils.castView(view, com.belrebex.uban.R.id.tuesday_layout, "field 'tuesdayLayout'", LinearLayout.class);
    tuesdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.wednesdayIv = Utils.findRequiredView(source, com.belrebex.uban.R.id.wednesday_iv, "field 'wednesdayIv'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.wednesday_layout, "field 'wednesdayLayout' and method 'onClick'");
    target.wednesdayLayout = Utils.castView(view, com.belrebex.uban.R.id.wednesday_layout, "field 'wednesdayLayout'", LinearLayout.class);
    wednesdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.thursdayIv = Utils.findRequiredView(source, com.belrebex.uban.R.id.thursday_iv, "field 'thursdayIv'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.thursday_layout, "field 'thursdayLayout' and method 'onClick'");
    target.thursdayLayout = Utils.castView(view, com.belrebex.uban.R.id.thursday_layout, "field 'thursdayLayout'", LinearLayout.class);
    thursdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.fridayIv = Utils.findRequiredView(source, com.belrebex.uban.R.id.friday_iv, "field 'fridayIv'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.friday_layout, "field 'fridayLayout' and method 'onClick'");
    target.fridayLayout = Utils.castView(view, com.belrebex.uban.R.id.friday_layout, "field 'fridayLayout'", LinearLayout.class);
    fridayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.saturdayIv = Utils.findRequiredView(source, com.belrebex.uban.R.id.saturday_iv, "field 'saturdayIv'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.saturday_layout, "field 'saturdayLayout' and method 'onClick'");
    target.saturdayLayout = Utils.castView(view, com.belrebex.uban.R.id.saturday_layout, "field 'saturdayLayout'", LinearLayout.class);
    saturdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.sundayIv = Utils.findRequiredView(source, com.belrebex.uban.R.id.sunday_iv, "field 'sundayIv'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.sunday_layout, "field 'sundayLayout' and method 'onClick'");
    target.sundayLayout = Utils.castView(view, com.belrebex.uban.R.id.sunday_layout, "field 'sundayLayout'", LinearLayout.class);
    sundayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; mTimeTv only displays and
    // gets no listener.
    target.mTimeTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.time, "field 'mTimeTv'", TextView.class);
    // The time-selection row is clickable and, like the day rows, is handled by the shared
    // onClick.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.select_tiem_layout, "field 'selectTiemLayout' and method 'onClick'");
    target.selectTiemLayout = Utils.castView(view, com.belrebex.uban.R.id.select_tiem_layout, "field 'selectTiemLayout'", LinearLayout.class);
    selectTiemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The time picker is bound last and gets no click listener here.
    target.mTimePicker = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_picker, "field 'mTimePicker'", TimePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReminderTimeForWeekActivity target = this.target;
    // A second call throws instead of silently passing, because target is already null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fields, so a failure partway through still
    // leaves it marked unbound.
    this.target = null;

    target.back = null;
    target.done = null;
    target.mondayIv = null;
    target.mondayLayout = null;
    target.tuesdayIv = null;
    target.tuesdayLayout = null;
    target.wednesdayIv = null;
    target.wednesdayLayout = null;
    target.thursdayIv = null;
    target.thursdayLayout = null;
    target.fridayIv = null;
    target.fridayLayout = null;
    target.saturdayIv = null;
    target.saturdayLayout = null;
    target.sundayIv = null;
    target.sundayLayout = null;
    target.mTimeTv = null;
    target.selectTiemLayout = null;
    target.mTimePicker = null;

    // Removing each listener drops the anonymous class's hold on target, so views that outlive the
    // activity do not keep it reachable.
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    mondayLayoutView.setOnClickListener(null);
    mondayLayoutView = null;
    tuesdayLayoutView.setOnClickListener(null);
    tuesdayLayoutView = null;
    wednesdayLayoutView.setOnClickListener(null);
    wednesdayLayoutView = null;
    thursdayLayoutView.setOnClickListener(null);
    thursdayLayoutView = null;
    fridayLayoutView.setOnClickListener(null);
    fridayLayoutView = null;
    saturdayLayoutView.setOnClickListener(null);
    saturdayLayoutView = null;
    sundayLayoutView.setOnClickListener(null);
    sundayLayoutView = null;
    selectTiemLayoutView.setOnClickListener(null);
    selectTiemLayoutView = null;
  }
}
