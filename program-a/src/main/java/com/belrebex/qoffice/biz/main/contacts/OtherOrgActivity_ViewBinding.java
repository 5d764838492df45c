/*
 * Fills OtherOrgActivity's orgLayout field from the view hierarchy and clears it again on unbind.
 * The one-argument constructor searches from the activity window's decor view.
 * findRequiredViewAsType fails if the org_layout view is missing or has another type.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class OtherOrgActivity_ViewBinding implements Unbinder {
  private OtherOrgActivity target;

  @UiThread
  public OtherOrgActivity_ViewBinding(OtherOrgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherOrgActivity_ViewBinding(OtherOrgActivity target, View source) {
    this.target = target;

    target.orgLayout = Utils.findRequiredViewAsType(source, R.id.org_layout, "field 'orgLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherOrgActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgLayout = null;
  }
}
