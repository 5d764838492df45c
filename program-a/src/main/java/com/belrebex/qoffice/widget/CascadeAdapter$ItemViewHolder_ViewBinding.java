/*
 * Looks up the check icon and the name label inside one list row and stores them on its
 * ItemViewHolder. unbind clears both fields and refuses a second call with IllegalStateException.
 */
package com.belrebex.qoffice.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class CascadeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CascadeAdapter.ItemViewHolder target;

  @UiThread
  public CascadeAdapter$ItemViewHolder_ViewBinding(CascadeAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The two ids come from different resource classes, so the row layout must contain both
    // check_fi and name_tv or construction fails.
    target.checkFi = Utils.findRequiredViewAsType(source, R.id.check_fi, "field 'checkFi'", FontIcon.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.name_tv, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CascadeAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkFi = null;
    target.nameTv = null;
  }
}
