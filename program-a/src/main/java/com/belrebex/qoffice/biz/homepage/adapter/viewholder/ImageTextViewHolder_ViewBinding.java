/*
 * Puts the recycler_view RecyclerView, looked up with the base module's ids rather than the app's,
 * into the holder's recyclerView field, and nulls it on unbind.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of ImageTextViewHolder.
 */
public class ImageTextViewHolder_ViewBinding implements Unbinder {
  private ImageTextViewHolder target;

  @UiThread
  public ImageTextViewHolder_ViewBinding(ImageTextViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageTextViewHolder target = this.target;
    // Unbind may run once only. Target is cleared here, so a second call hits this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
