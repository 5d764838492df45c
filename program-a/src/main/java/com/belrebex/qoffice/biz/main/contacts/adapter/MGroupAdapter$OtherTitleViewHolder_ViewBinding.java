package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class MGroupAdapter$OtherTitleViewHolder_ViewBinding implements Unbinder {
  private MGroupAdapter.OtherTitleViewHolder target;

  @UiThread
  public MGroupAdapter$OtherTitleViewHolder_ViewBinding(MGroupAdapter.OtherTitleViewHolder target, View source) {
    this.target = target;

    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'btn2'", FontIcon.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.otherGroupItem = Utils.findRequiredViewAsType(source, R.id.other_group_item, "field 'otherGroupItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MGroupAdapter.OtherTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn2 = null;
    target.tvSize = null;
    target.otherGroupItem = null;
  }
}
