/*
 * Attaches EditCustomAppActivity's two RecyclerView fields and routes right_tv clicks to complete.
 * It implements Unbinder directly and has no parent binding. The constructor looks up each
 * required view and fails if one is missing. unbind clears the target, both fields and the click
 * listener, and a second call throws.
 */
package com.belrebex.qoffice.biz.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.qoffice.widget.MaxHeightRecyclerView;
import com.belrebex.uban.R;

public class EditCustomAppActivity_ViewBinding implements Unbinder {
  private EditCustomAppActivity target;

  private View view2131298961;

  @UiThread
  public EditCustomAppActivity_ViewBinding(EditCustomAppActivity target) {
    // The decor view is the root, so the lookups cover the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCustomAppActivity_ViewBinding(final EditCustomAppActivity target, View source) {
    this.target = target;

    View view;
    // The requested type must be MaxHeightRecyclerView, the same type as the field, so the view in
    // the layout must be of that type.
    target.mRvCommonTools = Utils.findRequiredViewAsType(source, R.id.rv_common_tools, "field 'mRvCommonTools'", MaxHeightRecyclerView.class);
    target.mRvTools = Utils.findRequiredViewAsType(source, R.id.rv_tools, "field 'mRvTools'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'complete'");
    view2131298961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along because complete takes a View parameter.
        target.complete(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCustomAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCommonTools = null;
    target.mRvTools = null;

    // Clearing the listener releases the anonymous listener's hold on the activity.
    view2131298961.setOnClickListener(null);
    view2131298961 = null;
  }
}
