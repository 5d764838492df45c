/*
 * Connects a ChooseType to the views inside a given root. It fills the pvType, btnConfirm and
 * dialog_title fields and attaches debounced click listeners that call confirm, cancel and
 * dismiss. The three clicked views are kept in fields so unbind can detach their listeners and
 * drop every reference. unbind may run only once.
 */
package com.belrebex.qoffice.biz.vote.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.timepicker.PickerView;

public class ChooseType_ViewBinding implements Unbinder {
  private ChooseType target;

  private View view2131296659;

  private View view2131296658;

  private View view2131298023;

  @UiThread
  public ChooseType_ViewBinding(ChooseType target) {
    // ChooseType inflates its layout into itself, so the target also serves as the root searched
    // for views.
    this(target, target);
  }

  @UiThread
  public ChooseType_ViewBinding(final ChooseType target, View source) {
    this.target = target;

    View view;
    // pvType is looked up with the base R class and the other ids with com.belrebex.push.R. Each
    // required lookup fails if its id is absent from source.
    target.pvType = Utils.findRequiredViewAsType(source, R.id.pvType, "field 'pvType'", PickerView.class);
    // One lookup serves both the btnConfirm field and the listener that calls confirm.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.btnConfirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, com.belrebex.push.R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.dialog_title = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.dialog_title, "field 'dialog_title'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.btnCancel, "method 'cancel'");
    view2131296658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.layout, "method 'dismiss'");
    view2131298023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseType target = this.target;
    // A second unbind finds target null and throws, since the references below were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvType = null;
    target.btnConfirm = null;
    target.dialog_title = null;

    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131296658.setOnClickListener(null);
    view2131296658 = null;
    view2131298023.setOnClickListener(null);
    view2131298023 = null;
  }
}
