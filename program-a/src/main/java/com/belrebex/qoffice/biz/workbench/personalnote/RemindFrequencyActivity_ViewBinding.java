/*
 * Binds RemindFrequencyActivity's check icons, option rows, custom-row views and back icon to its
 * fields. Clicks on the back icon and all seven option rows go to the activity's single
 * onClick(View), which tells them apart by view id, so each listener passes the clicked view
 * through unchanged. The constructor both assigns the fields and keeps each clickable view in a
 * private field. unbind later nulls the activity's fields and uses those saved views to remove the
 * eight listeners, and it may be called only once.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;

public class RemindFrequencyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind; null means the bindings were already
   * released.
   */
  private RemindFrequencyActivity target;

  /**
   * With the seven fields below, holds one saved view per clickable control in the order the
   * constructor binds them: back, never, everyday, weekday, every week, every month, every year,
   * custom.
   */
  private View view2131296550;

  private View view2131298503;

  private View view2131297414;

  private View view2131300368;

  private View view2131297408;

  private View view2131297405;

  private View view2131297411;

  private View view2131297132;

  @UiThread
  public RemindFrequencyActivity_ViewBinding(RemindFrequencyActivity target) {
    // Uses the window's decor view as the search root, so each id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindFrequencyActivity_ViewBinding(final RemindFrequencyActivity target, View source) {
    this.target = target;

    View view;
    // Lookups throw, naming the quoted field, when an id is missing or the view has another type.
    // back uses the id from the push module's R, the same id the activity's switch matches.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    view2131296550 = view;
    // Debounced so rapid repeated taps do not each call onClick; passing v along lets onClick
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Check icons are only shown and hidden by the activity, so they get no listener.
    target.neverFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.never_fi, "field 'neverFi'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.never_layout, "field 'neverLayout' and method 'onClick'");
    target.neverLayout = Utils.castView(view, com.belrebex.uban.R.id.never_layout, "field 'neverLayout'", RelativeLayout.class);
    view2131298503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.everydayFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.everyday_fi, "field 'everydayFi'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.everyday_layout, "field 'everydayLayout' and method 'onClick'");
    target.everydayLayout = Utils.castView(view, com.belrebex.uban.R.id.everyday_layout, "field 'everydayLayout'", RelativeLayout.class);
    view2131297414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.weekdayFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.weekday_fi, "field 'weekdayFi'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.weekday_layout, "field 'weekdayLayout' and method 'onClick'");
    target.weekdayLayout = Utils.castView(view, com.belrebex.uban.R.id.weekday_layout, "field 'weekdayLayout'", RelativeLayout.class);
    view2131300368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.everyWeekFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.every_week_fi, "field 'everyWeekFi'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.every_week_layout, "field 'everyWeekLayout' and method 'onClick'");
    target.everyWeekLayout = Utils.castView(view, com.belrebex.uban.R.id.every_week_layout, "field 'everyWeekLayout'", RelativeLayout.class);
    view2131297408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.everyMonthFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.every_month_fi, "field 'everyMonthFi'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.every_month_layout, "field 'everyMonthLayout' and method 'onClick'");
    target.everyMonthLayout = Utils.castView(view, com.belrebex.uban.R.id.every_month_layout, "field 'everyMonthLayout'", RelativeLayout.class);
    view2131297405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.everyYearFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.every_year_fi, "field 'everyYearFi'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.every_year_layout, "field 'everyYearLayout' and method 'onClick'");
    target.everyYearLayout = Utils.castView(view, com.belrebex.uban.R.id.every_year_layout, "field 'everyYearLayout'", RelativeLayout.class);
    view2131297411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The custom row's icon, text and arrow are plain fields; only the enclosing customLayout is
    // clickable, and the activity opens the day picker from it.
    target.customFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.custom_fi, "field 'customFi'", FontIcon.class);
    target.customTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.custom_tv, "field 'customTv'", TextView.class);
    target.customRightFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.custom_right_fi, "field 'customRightFi'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.custom_layout, "field 'customLayout' and method 'onClick'");
    target.customLayout = Utils.castView(view, R.id.custom_layout, "field 'customLayout'", RelativeLayout.class);
    view2131297132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindFrequencyActivity target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 17 view fields on the activity so it no longer holds the views.
    target.back = null;
    target.neverFi = null;
    target.neverLayout = null;
    target.everydayFi = null;
    target.everydayLayout = null;
    target.weekdayFi = null;
    target.weekdayLayout = null;
    target.everyWeekFi = null;
    target.everyWeekLayout = null;
    target.everyMonthFi = null;
    target.everyMonthLayout = null;
    target.everyYearFi = null;
    target.everyYearLayout = null;
    target.customFi = null;
    target.customTv = null;
    target.customRightFi = null;
    target.customLayout = null;

    // Removing the eight listeners drops their captured reference to the activity; each saved view
    // is then nulled.
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131298503.setOnClickListener(null);
    view2131298503 = null;
    view2131297414.setOnClickListener(null);
    view2131297414 = null;
    view2131300368.setOnClickListener(null);
    view2131300368 = null;
    view2131297408.setOnClickListener(null);
    view2131297408 = null;
    view2131297405.setOnClickListener(null);
    view2131297405 = null;
    view2131297411.setOnClickListener(null);
    view2131297411 = null;
    view2131297132.setOnClickListener(null);
    view2131297132 = null;
  }
}
