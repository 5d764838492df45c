/*
 * Butter Knife binding for GuardDevicesCheckCodeActivity, layered on CodeBaseActivity_ViewBinding.
 * super binds the base screen's fields first. Then the next button is bound to mNextStep and
 * next(), and the box row to touchCode(), both through debounced clicks. unbind releases this
 * level's field and listeners, then calls super.unbind. It throws if the bindings were already
 * cleared.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class GuardDevicesCheckCodeActivity_ViewBinding extends CodeBaseActivity_ViewBinding {
  private GuardDevicesCheckCodeActivity target;

  private View view2131298514;

  private View view2131299812;

  @UiThread
  public GuardDevicesCheckCodeActivity_ViewBinding(GuardDevicesCheckCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuardDevicesCheckCodeActivity_ViewBinding(final GuardDevicesCheckCodeActivity target,
      View source) {
    // The parent binding runs first, so the base class's fields are set before this level's click
    // handlers can fire.
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click; castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextStep' and method 'next'");
    target.mNextStep = Utils.castView(view, R.id.next_step, "field 'mNextStep'", Button.class);
    view2131298514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The box row gets only a click binding, no field.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tvLinear, "method 'touchCode'");
    view2131299812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchCode();
      }
    });
  }

  @Override
  public void unbind() {
    GuardDevicesCheckCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextStep = null;

    view2131298514.setOnClickListener(null);
    view2131298514 = null;
    view2131299812.setOnClickListener(null);
    view2131299812 = null;

    // The parent's unbind runs last, after this level's references and listeners are cleared.
    super.unbind();
  }
}
