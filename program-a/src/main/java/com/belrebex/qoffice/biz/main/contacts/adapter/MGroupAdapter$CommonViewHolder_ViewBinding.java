/*
 * Binds the name, count and badge TextViews of a group row holder, and nulls them on unbind. The
 * name and count ids come from the base module's R, while the badge id comes from the app's R.
 * Each lookup fails if the view is missing or is not a TextView.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MGroupAdapter$CommonViewHolder_ViewBinding implements Unbinder {
  private MGroupAdapter.CommonViewHolder target;

  @UiThread
  public MGroupAdapter$CommonViewHolder_ViewBinding(MGroupAdapter.CommonViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.group_item_name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.group_item_count, "field 'count'", TextView.class);
    target.departmentIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.group_item_icon, "field 'departmentIcon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MGroupAdapter.CommonViewHolder target = this.target;
    // The first unbind nulls target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.count = null;
    target.departmentIcon = null;
  }
}
