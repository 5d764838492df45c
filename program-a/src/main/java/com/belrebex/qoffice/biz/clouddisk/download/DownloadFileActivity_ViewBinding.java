/*
 * On construction, looks up the view pager in the activity's view tree and stores it in the
 * activity's viewPager field. unbind clears that field again. The one-argument constructor
 * searches from the window's decor view.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of DownloadFileActivity.
 */
public class DownloadFileActivity_ViewBinding implements Unbinder {
  private DownloadFileActivity target;

  @UiThread
  public DownloadFileActivity_ViewBinding(DownloadFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadFileActivity_ViewBinding(DownloadFileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // mismatched layout fails at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFileActivity target = this.target;
    // Calling unbind a second time is an error, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
