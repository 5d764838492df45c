/*
 * ButterKnife binding for UpgradeActivity. It finds the version and change-log text views in a
 * view tree and wires the download control's click to downloadAndInstall. unbind later clears
 * these references and the listener. The one-argument constructor uses the activity window's decor
 * view as the view tree.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  /**
   * Keeps the clicked view so that unbind can detach its listener.
   */
  private View view2131299341;

  @UiThread
  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvVersion'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvUpgradeContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_upgrade_download, "method 'downloadAndInstall'");
    view2131299341 = view;
    // Clicks reach downloadAndInstall through ButterKnife's debouncing listener, which suppresses
    // rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadAndInstall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeActivity target = this.target;
    // Bindings can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvContent = null;

    view2131299341.setOnClickListener(null);
    view2131299341 = null;
  }
}
