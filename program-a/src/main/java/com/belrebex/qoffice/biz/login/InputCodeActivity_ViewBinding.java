/*
 * Binds InputCodeActivity's title bar, next button and caution text onto the activity's fields
 * after the parent binding has run, and sends taps on the next button to the activity's next
 * method. unbind reverses this and then hands off to the parent unbind.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.uban.R;

public class InputCodeActivity_ViewBinding extends CodeBaseActivity_ViewBinding {

  private InputCodeActivity target;

  private View view2131298514;

  @UiThread
  public InputCodeActivity_ViewBinding(InputCodeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputCodeActivity_ViewBinding(final InputCodeActivity target, View source) {
    // The parent binding runs first, so its fields are in place before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title'",
        TitleTopBar.class);
    // One lookup serves the field, the click listener and the reference kept for unbind.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.next_step, "field 'mNextBtn' and method 'next'");
    target.mNextBtn = Utils.castView(view, com.belrebex.base.R.id.next_step, "field 'mNextBtn'", CustomizedButton.class);
    // Kept only so unbind can remove the listener later.
    view2131298514 = view;
    // The debouncing listener collapses rapid repeat taps into one call to next.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.caution = Utils.findRequiredViewAsType(source, R.id.caution, "field 'caution'",
        TextView.class);
  }

  @Override
  public void unbind() {
    InputCodeActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mNextBtn = null;
    target.caution = null;

    // Removing the listener stops the view from holding the activity through the anonymous class.
    view2131298514.setOnClickListener(null);
    view2131298514 = null;

    // The parent unbind runs last, after this class has released its own fields and listener.
    super.unbind();
  }
}
