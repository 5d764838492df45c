/*
 * Binds MessageSpecialActivity's recycler view field from a source view, the window decor view by
 * default, and fails if it is absent. unbind clears the field and may run only once.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.MyRecyclerView;

public class MessageSpecialActivity_ViewBinding implements Unbinder {
  private MessageSpecialActivity target;

  @UiThread
  public MessageSpecialActivity_ViewBinding(MessageSpecialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSpecialActivity_ViewBinding(MessageSpecialActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or its view is not a MyRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", MyRecyclerView.class);
  }

  /**
   * target is cleared first, so a second call throws at the null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    MessageSpecialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
