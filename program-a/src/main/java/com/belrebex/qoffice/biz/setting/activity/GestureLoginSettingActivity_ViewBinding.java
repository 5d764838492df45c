/*
 * Binds GestureLoginSettingActivity's annotated views by id with Butter Knife and routes clicks on
 * the reset and forget rows to its myClick. The one-argument constructor uses the window's decor
 * view as the search root. unbind reverses every assignment so the views stop holding the
 * activity.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;

public class GestureLoginSettingActivity_ViewBinding implements Unbinder {
  private GestureLoginSettingActivity target;

  private View view2131298042;

  private View view2131298030;

  @UiThread
  public GestureLoginSettingActivity_ViewBinding(GestureLoginSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureLoginSettingActivity_ViewBinding(final GestureLoginSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and its message names the
    // field and method the view was meant for.
    view = Utils.findRequiredView(source, R.id.layout_reset_gesture, "field 'viewResetGesture' and method 'myClick'");
    target.viewResetGesture = view;
    view2131298042 = view;
    // DebouncingOnClickListener drops a click that follows too closely on another, so a double tap
    // does not run myClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_forget_gesture, "field 'viewForgetGesture' and method 'myClick'");
    target.viewForgetGesture = view;
    view2131298030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.switchGesturePwd = Utils.findRequiredViewAsType(source, R.id.switch_btn_gesture, "field 'switchGesturePwd'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLoginSettingActivity target = this.target;
    // A second unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewResetGesture = null;
    target.viewForgetGesture = null;
    target.switchGesturePwd = null;

    // Clearing the listeners drops the anonymous classes that capture target.
    view2131298042.setOnClickListener(null);
    view2131298042 = null;
    view2131298030.setOnClickListener(null);
    view2131298030 = null;
  }
}
