/*
 * Binds AnnouncePreviewActivity's annotated fields to views found by ID and clears them on unbind.
 * The one-argument constructor searches the window's decor view. Each lookup fails at once if the
 * view is missing or of the wrong type, and the message names the field. unbind may be called only
 * once, because a second call finds target already null and throws.
 */
package com.belrebex.qoffice.biz.announcement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import sansec.saas.R;

public class AnnouncePreviewActivity_ViewBinding implements Unbinder {
  private AnnouncePreviewActivity target;

  @UiThread
  public AnnouncePreviewActivity_ViewBinding(AnnouncePreviewActivity target) {
    // Searching the decor view requires the content layout to be set before the binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncePreviewActivity_ViewBinding(AnnouncePreviewActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
    // The IDs from here on come from com.belrebex.uban.R, while the earlier ones use the imported
    // R. Both must resolve to IDs present in activity_preview_announce.
    target.mCompanyView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.company_name, "field 'mCompanyView'", TextView.class);
    target.mAttachView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.attach_file_layout, "field 'mAttachView'", ViewGroup.class);
    target.mImageDivide = Utils.findRequiredView(source, com.belrebex.uban.R.id.image_divide, "field 'mImageDivide'");
    target.mCoverImage = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.cover_image, "field 'mCoverImage'", SimpleDraweeView.class);
  }

  /**
   * Clearing every field, then target, leaves the activity holding no view references after
   * unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    AnnouncePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContentView = null;
    target.mTimeView = null;
    target.mCompanyView = null;
    target.mAttachView = null;
    target.mImageDivide = null;
    target.mCoverImage = null;
  }
}
