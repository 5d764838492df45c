/*
 * Butter Knife binding for DataTranslateActivity. The constructor looks up the tip and notice
 * TextViews and the save button under the given root, the window's decor view by default, and
 * wires a debounced click to onViewClicked. unbind nulls those fields, removes the listener and
 * throws if called a second time.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sansec.saas.R;

public class DataTranslateActivity_ViewBinding implements Unbinder {
  private DataTranslateActivity target;

  /**
   * Kept only so unbind can detach the save button's listener.
   */
  private View view2131299087;

  @UiThread
  public DataTranslateActivity_ViewBinding(DataTranslateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataTranslateActivity_ViewBinding(final DataTranslateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not a TextView, so layout
    // mismatches fail at bind time.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.inputPhoneText3 = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.input_phone_text3, "field 'inputPhoneText3'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.save_btn, "method 'onViewClicked'");
    view2131299087 = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps starts a single
    // transferData request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DataTranslateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.inputPhoneText3 = null;

    view2131299087.setOnClickListener(null);
    view2131299087 = null;
  }
}
