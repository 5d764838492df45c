/*
 * Wires the confirm and cancel buttons, found in the activity's decor view, to confrimLogin and
 * cancelLogin. No view fields are set on the activity, so unbind only clears the two listeners and
 * the target, and it throws if called twice.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.push.R;

public class QrcodeLoginActivity_ViewBinding implements Unbinder {
  private QrcodeLoginActivity target;

  private View view2131296659;

  private View view2131296658;

  @UiThread
  public QrcodeLoginActivity_ViewBinding(QrcodeLoginActivity target) {
    // Lookups start at the decor view, so setContentView must have run first, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeLoginActivity_ViewBinding(final QrcodeLoginActivity target, View source) {
    this.target = target;

    View view;
    // The ids come from the push module's R class imported above.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confrimLogin'");
    view2131296659 = view;
    // Debouncing ignores repeat taps until the current click is handled, so a quick double tap
    // starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confrimLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancelLogin'");
    view2131296658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131296658.setOnClickListener(null);
    view2131296658 = null;
  }
}
