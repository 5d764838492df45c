/*
 * Binds LockSetupActivity's six view fields by finding them under a root view, and wires
 * btnRight's clicks to target.onViewClicked. unbind nulls those fields, detaches the one listener,
 * and can run only once, since target is cleared on the first call.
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
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class LockSetupActivity_ViewBinding implements Unbinder {
  private LockSetupActivity target;

  private View view2131299024;

  @UiThread
  public LockSetupActivity_ViewBinding(LockSetupActivity target) {
    // Searches from the window's decor view, so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockSetupActivity_ViewBinding(final LockSetupActivity target, View source) {
    this.target = target;

    View view;
    // btnRight is looked up once for both its field and its click handler. The handler calls the
    // no-argument onViewClicked, which leads to onBackPressed.
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", TextView.class);
    view2131299024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.handlockTitle = Utils.findRequiredViewAsType(source, R.id.handlock_title, "field 'handlockTitle'", TextView.class);
    target.lockPattern = Utils.findRequiredViewAsType(source, R.id.lock_pattern, "field 'lockPattern'", LockPatternView.class);
    // back and title use resource ids from other R classes than the one imported here, so each
    // must exist in the layout under that id.
    target.back = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.back, "field 'back'", FontIcon.class);
    target.title = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'title'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockSetupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.btnRight = null;
    target.handlockTitle = null;
    target.lockPattern = null;
    target.back = null;
    target.title = null;
    target.titleLayout = null;

    // Detaching the listener stops btnRight from holding a listener that captures the activity.
    view2131299024.setOnClickListener(null);
    view2131299024 = null;
  }
}
