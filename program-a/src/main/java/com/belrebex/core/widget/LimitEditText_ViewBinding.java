/*
 * Binds LimitEditText's three child views from a source view by id, and clears them on unbind.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.belrebex.core.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.SmileEditText;

import sansec.saas.R;

public class LimitEditText_ViewBinding implements Unbinder {
  private LimitEditText target;

  @UiThread
  public LimitEditText_ViewBinding(LimitEditText target) {
    // The target view itself is searched for the children.
    this(target, target);
  }

  @UiThread
  public LimitEditText_ViewBinding(LimitEditText target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the field name
    // appears in that message.
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentEt'", SmileEditText.class);
    target.remarkLimitTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remark_text_limit_tv, "field 'remarkLimitTv'", TextView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LimitEditText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeat call fails the null check above.
    this.target = null;

    target.contentEt = null;
    target.remarkLimitTv = null;
    target.editLayout = null;
  }
}
