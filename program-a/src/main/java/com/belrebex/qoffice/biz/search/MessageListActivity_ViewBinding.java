/*
 * Connects MessageListActivity's annotated fields and click handler to views in its layout. This
 * is the class that ButterKnife.bind(this) builds for that activity. The constructor looks up both
 * ids under the given root and installs a listener that forwards the tapped row position. unbind
 * reverses all of this and works only once.
 */
package com.belrebex.qoffice.biz.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  private View listViewView;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // The one-argument form uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    // The description names both the field and the method. It appears in the exception thrown if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    // The view is kept so unbind can still detach the listener after the target's field is
    // cleared.
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call fail the check above.
    this.target = null;

    target.titleTV = null;
    target.listView = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
  }
}
