/*
 * Wires the dialog's four clickable views to its package-private methods: security1 to confirm,
 * security2 to confirm1, and both close and dialog_bg to close. The constructor looks up each view
 * and fails if one is missing. unbind clears every listener and reference, and may be called only
 * once.
 */
package com.belrebex.qoffice.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SecretDialog_ViewBinding implements Unbinder {
  private SecretDialog target;

  private View securityView1;
  private View securityView2;
  private View closeView;
  private View dialogBgView;

  @UiThread
  public SecretDialog_ViewBinding(SecretDialog target) {
    // This form searches the dialog window's decor view, so it works only after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecretDialog_ViewBinding(final SecretDialog target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, and the string names the bound method for
    // that error message.
    securityView1 = Utils.findRequiredView(source, R.id.security1, "method 'confirm'");
    // DebouncingOnClickListener ignores quick repeat taps, which keeps a double tap from reporting
    // the choice twice.
    securityView1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    securityView2 = Utils.findRequiredView(source, R.id.security2, "method 'confirm1'");
    securityView2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm1();
      }
    });
    closeView = Utils.findRequiredView(source, com.belrebex.push.R.id.close, "method 'close'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    dialogBgView = Utils.findRequiredView(source, com.belrebex.push.R.id.dialog_bg, "method 'close'");
    dialogBgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the anonymous classes' hold on the dialog.
    securityView1.setOnClickListener(null);
    securityView1 = null;
    securityView2.setOnClickListener(null);
    securityView2 = null;
    closeView.setOnClickListener(null);
    closeView = null;
    dialogBgView.setOnClickListener(null);
    dialogBgView = null;
  }
}
