/*
 * Binds the three views of a CodeTabAdapter row holder by id in the constructor, and clears them
 * in unbind. It throws if the views are looked up by id and one is missing, or if unbind is called
 * a second time.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class CodeTabAdapter$CodeTabHolder_ViewBinding implements Unbinder {
  private CodeTabAdapter.CodeTabHolder target;

  @UiThread
  public CodeTabAdapter$CodeTabHolder_ViewBinding(CodeTabAdapter.CodeTabHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imageView'", SimpleDraweeView.class);
    target.tabNameTv = Utils.findRequiredViewAsType(source, R.id.tab_name_tv, "field 'tabNameTv'", TextView.class);
    target.line = Utils.findRequiredView(source, com.belrebex.push.R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeTabAdapter.CodeTabHolder target = this.target;
    // Nulling target first makes a second unbind fail here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tabNameTv = null;
    target.line = null;
  }
}
