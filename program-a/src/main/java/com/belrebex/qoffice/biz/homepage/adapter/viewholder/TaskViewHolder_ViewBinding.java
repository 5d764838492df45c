/*
 * Binds TaskViewHolder to its layout through ButterKnife. The constructor looks up the badge and
 * list views, failing if either is absent or of the wrong type, and sends debounced clicks on the
 * more view to onViewClicked. unbind nulls those fields and detaches the listener. A second unbind
 * throws IllegalStateException, because the first one clears target.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class TaskViewHolder_ViewBinding implements Unbinder {
  private TaskViewHolder target;

  private View tvMoreView;

  @UiThread
  public TaskViewHolder_ViewBinding(final TaskViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    // Kept so unbind can remove its listener.
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnread = null;
    target.rvTask = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
