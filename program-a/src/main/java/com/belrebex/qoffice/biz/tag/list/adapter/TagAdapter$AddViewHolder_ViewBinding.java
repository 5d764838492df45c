/*
 * Looks up the add row's title text and add layout in an inflated item view and stores them on the
 * holder; unbind releases those references and refuses to run twice.
 */
package com.belrebex.qoffice.biz.tag.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.push.R;

public class TagAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private TagAdapter.AddViewHolder target;

  @UiThread
  public TagAdapter$AddViewHolder_ViewBinding(TagAdapter.AddViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.add_layout, "field 'addLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagAdapter.AddViewHolder target = this.target;
    // Clearing target below means a second unbind finds null here and throws, so each binding can
    // be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.addLayout = null;
  }
}
