/*
 * Binds the four shared row views of a MyGroupAdapter.CommonViewHolder from its inflated item view
 * and clears them again in unbind. The constructor runs on the UI thread, and unbind works once: a
 * second call finds target null and throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MyGroupAdapter$CommonViewHolder_ViewBinding implements Unbinder {
  private MyGroupAdapter.CommonViewHolder target;

  @UiThread
  public MyGroupAdapter$CommonViewHolder_ViewBinding(MyGroupAdapter.CommonViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source, so every layout used with
    // this holder must contain all four views; departmentIcon's id comes from a different R class
    // than the other three.
    target.name = Utils.findRequiredViewAsType(source, R.id.group_item_name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.group_item_count, "field 'count'", TextView.class);
    target.departmentIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.group_item_icon, "field 'departmentIcon'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupAdapter.CommonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.count = null;
    target.departmentIcon = null;
    target.checkBox = null;
  }
}
