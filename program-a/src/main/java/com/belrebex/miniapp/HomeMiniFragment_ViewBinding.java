/*
 * Connects the four views of HomeMiniFragment's layout to its fields, failing at bind time if an
 * id is missing or has the wrong type, and clears them on unbind.
 */
package com.belrebex.miniapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.push.R;

public class HomeMiniFragment_ViewBinding implements Unbinder {
  private HomeMiniFragment target;

  @UiThread
  public HomeMiniFragment_ViewBinding(HomeMiniFragment target, View source) {
    this.target = target;

    // The progress id comes from the push module's R class, which this file imports.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SimpleDraweeView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.miniLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.mini_layout, "field 'miniLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMiniFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.emptyView = null;
    target.loadingView = null;
    target.miniLayout = null;
  }
}
