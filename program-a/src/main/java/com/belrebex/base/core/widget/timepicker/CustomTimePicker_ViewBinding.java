/*
 * Connects CustomTimePicker's annotated fields and click methods to the views of its inflated
 * layout. The constructor looks up each id under the source view and assigns the typed view to the
 * target's field. For the confirm, cancel and two mode-title views, it also installs a click
 * listener that calls the matching method, and it keeps those four views so unbind can remove the
 * listeners. unbind clears every field and listener, and it can succeed only once.
 */
package com.belrebex.base.core.widget.timepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class CustomTimePicker_ViewBinding implements Unbinder {
  private CustomTimePicker target;

  private View confirmView;
  private View cancelView;
  private View specificTitleView;
  private View timePeriodModeView;

  @UiThread
  public CustomTimePicker_ViewBinding(CustomTimePicker target) {
    // The picker is both the target and the root searched for its child views.
    this(target, target);
  }

  @UiThread
  public CustomTimePicker_ViewBinding(final CustomTimePicker target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or has another
    // type. A layout missing any of these views therefore fails at bind time.
    target.specificDatePickview = Utils.findRequiredViewAsType(source, R.id.specific_date_pickview, "field 'specificDatePickview'", PickerView.class);
    target.hourPickview = Utils.findRequiredViewAsType(source, R.id.hour_pickview, "field 'hourPickview'", PickerView.class);
    target.minPickview = Utils.findRequiredViewAsType(source, R.id.min_pickview, "field 'minPickview'", PickerView.class);
    target.specificLayout = Utils.findRequiredViewAsType(source, R.id.specific_layout, "field 'specificLayout'", LinearLayout.class);
    target.customDatePickview = Utils.findRequiredViewAsType(source, R.id.custom_date_pickview, "field 'customDatePickview'", PickerView.class);
    target.customTimePickview = Utils.findRequiredViewAsType(source, R.id.custom_time_pickview, "field 'customTimePickview'", PickerView.class);
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'customLayout'", LinearLayout.class);
    // The same view is used for both the field and the click listener, so each clickable view is
    // looked up only once.
    View view;
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    confirmView = view;
    // The debouncing listener ignores a second click that arrives before the main thread
    // re-enables clicks, so a quick double tap does not run confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'cancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.specific_title_tv, "field 'specificTitleTv' and method 'specificMode'");
    target.specificTitleTv = Utils.castView(view, R.id.specific_title_tv, "field 'specificTitleTv'", TextView.class);
    specificTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.specificMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_title_tv, "field 'customTitleTv' and method 'timePeriodMode'");
    target.customTitleTv = Utils.castView(view, R.id.custom_title_tv, "field 'customTitleTv'", TextView.class);
    timePeriodModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timePeriodMode();
      }
    });
    // modeLayout is bound as a plain View with no cast, since the picker only changes its
    // visibility.
    target.modeLayout = Utils.findRequiredView(source, R.id.mode_layout, "field 'modeLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTimePicker target = this.target;
    // A second unbind throws instead of clearing again, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.specificDatePickview = null;
    target.hourPickview = null;
    target.minPickview = null;
    target.specificLayout = null;
    target.customDatePickview = null;
    target.customTimePickview = null;
    target.customLayout = null;
    target.btnConfirm = null;
    target.btnCancel = null;
    target.layout = null;
    target.specificTitleTv = null;
    target.customTitleTv = null;
    target.modeLayout = null;

    // Removing the listeners means these views no longer hold references to the target after
    // unbinding.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    specificTitleView.setOnClickListener(null);
    specificTitleView = null;
    timePeriodModeView.setOnClickListener(null);
    timePeriodModeView = null;
  }
}
