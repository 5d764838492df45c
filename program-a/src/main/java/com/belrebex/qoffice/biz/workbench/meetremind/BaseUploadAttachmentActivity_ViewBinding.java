package com.belrebex.qoffice.biz.workbench.meetremind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * The binder of BaseUploadAttachmentActivity, which binds no view of its own; the subclasses'
 * binders extend it.
 */
public class BaseUploadAttachmentActivity_ViewBinding implements Unbinder {
  private BaseUploadAttachmentActivity target;

  @UiThread
  public BaseUploadAttachmentActivity_ViewBinding(BaseUploadAttachmentActivity target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
