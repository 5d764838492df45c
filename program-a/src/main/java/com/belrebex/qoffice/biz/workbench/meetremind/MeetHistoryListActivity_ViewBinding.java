/*
 * Ties MeetHistoryListActivity's recyclerView field to the R.id.recycler_view view under a given
 * root, and clears it again through Butterknife's Unbinder contract. The one-argument constructor
 * uses the activity's window decor view as that root.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

/**
 * Binds the list of past meetings of MeetHistoryListActivity.
 */
public class MeetHistoryListActivity_ViewBinding implements Unbinder {
  private MeetHistoryListActivity target;

  @UiThread
  public MeetHistoryListActivity_ViewBinding(MeetHistoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetHistoryListActivity_ViewBinding(MeetHistoryListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetHistoryListActivity target = this.target;
    // A second unbind throws instead of passing quietly, because the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
