/*
 * Fills the tag row holder's check box, name text, count text and detail layout from an inflated
 * row view, and unbind drops them again. The binding has to run before any tag data is bound,
 * because bindValue writes to all four fields.
 */
package com.belrebex.qoffice.biz.tag.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class TagAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private TagAdapter.NormalViewHolder target;

  @UiThread
  public TagAdapter$NormalViewHolder_ViewBinding(TagAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from the row view, the library fails with an
    // error that names the field given in the string.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.count_tv, "field 'countTv'", TextView.class);
    target.showDetailLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.show_detail_layout, "field 'showDetailLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind stops at the check above.
    this.target = null;

    target.checkBox = null;
    target.nameTv = null;
    target.countTv = null;
    target.showDetailLayout = null;
  }
}
