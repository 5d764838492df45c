/*
 * Binds video_pic into the holder's videoPic field and sets it back to null on unbind.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the views of VideoViewHolder.
 */
public class VideoViewHolder_ViewBinding implements Unbinder {
  private VideoViewHolder target;

  @UiThread
  public VideoViewHolder_ViewBinding(VideoViewHolder target, View source) {
    this.target = target;

    // Fails at construction if video_pic is missing or is not a SimpleDraweeView.
    target.videoPic = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.video_pic, "field 'videoPic'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewHolder target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPic = null;
  }
}
