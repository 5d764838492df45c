/*
 * Binds a SortNewsViewHolder to its views. The constructor stores the category row, the news list
 * and the title view on the holder, and sends debounced clicks on the "more" view to
 * onViewClicked. unbind clears those fields and the click listener.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

public class SortNewsViewHolder_ViewBinding implements Unbinder {
  private SortNewsViewHolder target;

  private View tvMoreView;

  @UiThread
  public SortNewsViewHolder_ViewBinding(final SortNewsViewHolder target, View source) {
    this.target = target;

    // rv_type resolves through the base module's R imported above, while the other ids use the app
    // module's R. This matches the ids in the holder's @BindView annotations.
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.rvNews = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rv_news, "field 'rvNews'", AutoLoadRecyclerView.class);
    target.titleView = Utils.findRequiredView(source, com.belrebex.uban.R.id.ll_title, "field 'titleView'");
    View view;
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tv_more, "method 'onViewClicked'");
    tvMoreView = view;
    // The listener calls the holder through the captured target, so clicks keep working until
    // unbind removes the listener.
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
    SortNewsViewHolder target = this.target;
    // target is nulled on the first call, so a repeated unbind throws instead of clearing views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvType = null;
    target.rvNews = null;
    target.titleView = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
