/*
 * Binds a SortTodoViewHolder to its views. The constructor stores the to-do list on the holder and
 * sends debounced clicks on the "more" view to onViewClicked. unbind clears the list field and the
 * click listener.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.uban.R;

public class SortTodoViewHolder_ViewBinding implements Unbinder {
  private SortTodoViewHolder target;

  private View tvMoreView;

  @UiThread
  public SortTodoViewHolder_ViewBinding(final SortTodoViewHolder target, View source) {
    this.target = target;

    target.tvTodo = Utils.findRequiredViewAsType(source, R.id.rv_todo, "field 'tvTodo'", AutoLoadRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    tvMoreView = view;
    // DebouncingOnClickListener ignores a click that follows the previous one too closely, so a
    // double tap opens the app once.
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
    SortTodoViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodo = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
