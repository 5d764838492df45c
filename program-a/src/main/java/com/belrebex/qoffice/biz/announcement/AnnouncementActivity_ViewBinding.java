/*
 * Finds the announcement list's RecyclerView, empty view and next-step view by id and assigns them
 * to the activity's fields. unbind clears those fields again.
 */
package com.belrebex.qoffice.biz.announcement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;

/**
 * Binds the announcement list's views (no binding of this screen stands in the tree; written in
 * the shape of the others).
 */
public class AnnouncementActivity_ViewBinding implements Unbinder {
  private AnnouncementActivity target;

  @UiThread
  public AnnouncementActivity_ViewBinding(AnnouncementActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncementActivity_ViewBinding(AnnouncementActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredView* calls throw if the id is missing or the view has a different
    // type, and the message names the field.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mEmptyview = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyview'", StandardEmptyView.class);
    target.mNextView = Utils.findRequiredView(source, R.id.next_step, "field 'mNextView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementActivity target = this.target;
    // A second unbind throws because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mEmptyview = null;
    target.mNextView = null;
  }
}
