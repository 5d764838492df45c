/*
 * Wires VisitorPurposeActivity's layout to the activity. It looks up the word_list RecyclerView
 * into the recyclerView field and attaches debounced click listeners that call addWord and
 * clickBack. The two clickable views are kept so that unbind can detach their listeners.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class VisitorPurposeActivity_ViewBinding implements Unbinder {
  private VisitorPurposeActivity target;

  private View view2131296360;

  private View view2131296550;

  @UiThread
  public VisitorPurposeActivity_ViewBinding(VisitorPurposeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorPurposeActivity_ViewBinding(final VisitorPurposeActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here, when the binding is created, instead
    // of later inside the activity.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.add_layout, "method 'addWord'");
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addWord();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'clickBack'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorPurposeActivity target = this.target;
    // The target is cleared before anything else, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
