/*
 * Binds a LockActivity's view fields and click handlers by finding each view under one root view,
 * and releases them again in unbind. The constructor fills six fields on the target and routes
 * clicks on three views to target.onViewClicked, passing the clicked view so one method can handle
 * them all. unbind nulls those fields and detaches the three listeners. It may run only once per
 * binding: a second call throws IllegalStateException because target is already null.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.TitleTopBar;

public class LockActivity_ViewBinding implements Unbinder {
  private LockActivity target;

  private View view2131298269;

  private View view2131296917;

  private View view2131296743;

  @UiThread
  public LockActivity_ViewBinding(LockActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockActivity_ViewBinding(final LockActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleTopBar.class);
    target.handlockTitle = Utils.findRequiredViewAsType(source, R.id.handlock_title, "field 'handlockTitle'", TextView.class);
    target.lockPattern = Utils.findRequiredViewAsType(source, R.id.lock_pattern, "field 'lockPattern'", LockPatternView.class);
    // switch_login is looked up once and serves as both the switchLogin field and a click source.
    // The description string names both uses, so a failed lookup reports which binding needed it.
    view = Utils.findRequiredView(source, R.id.switch_login, "field 'switchLogin' and method 'onViewClicked'");
    target.switchLogin = Utils.castView(view, R.id.switch_login, "field 'switchLogin'", TextView.class);
    view2131298269 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLockFingerprint = Utils.findRequiredViewAsType(source, R.id.rl_fingerprint, "field 'rlLockFingerprint'", RelativeLayout.class);
    target.operation = Utils.findRequiredView(source, R.id.operation, "field 'operation'");
    // more_login and img_fingerprint have no field on the target. Their references are kept only
    // here so that unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.more_login, "method 'onViewClicked'");
    view2131296917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fingerprint, "method 'onViewClicked'");
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work so that a repeated unbind fails at the check above.
    this.target = null;

    target.titleLayout = null;
    target.handlockTitle = null;
    target.lockPattern = null;
    target.switchLogin = null;
    target.rlLockFingerprint = null;
    target.operation = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    view2131298269.setOnClickListener(null);
    view2131298269 = null;
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
  }
}
