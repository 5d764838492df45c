/*
 * Connects the views of RegisterActivity's layout to its fields and wires the next_step button to
 * complete(). The two-argument constructor looks up each view under source, fails fast when a
 * required id is absent, and keeps the submit view so that unbind() can later detach its click
 * listener. The one-argument form uses the window's decor view as source. unbind() may run at most
 * once: it clears every field set here, drops the listener, then lets the parent binding clear its
 * own fields.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class RegisterActivity_ViewBinding extends CodeBaseActivity_ViewBinding {
  private RegisterActivity target;

  private View view2131298514;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    // The parent binding runs first and binds the fields it declares on the same target.
    super(target, source);

    this.target = target;

    View view;
    target.mPasswordFirst = Utils.findRequiredViewAsType(source, R.id.register_passwod_1, "field 'mPasswordFirst'", EditText.class);
    target.mPasswordSecond = Utils.findRequiredViewAsType(source, R.id.register_passwod_2, "field 'mPasswordSecond'", EditText.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mUserNameView'", EditText.class);
    target.passwordLayout = Utils.findRequiredView(source, R.id.password_layout, "field 'passwordLayout'");
    target.devide1 = Utils.findRequiredView(source, R.id.name_devide_1, "field 'devide1'");
    target.devide2 = Utils.findRequiredView(source, R.id.name_devide_2, "field 'devide2'");
    target.mAccountView = Utils.findRequiredViewAsType(source, R.id.register_account, "field 'mAccountView'", EditText.class);
    target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.display_password, "field 'mDisplayView'", SwitchButton.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'mTitleView'", TextView.class);
    // One lookup serves both the field and the click handler. The cast fails if the view is not a
    // CustomizedButton.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.next_step, "field 'mSubmitView' and method 'complete'");
    target.mSubmitView = Utils.castView(view, com.belrebex.base.R.id.next_step, "field 'mSubmitView'", CustomizedButton.class);
    view2131298514 = view;
    // The debouncing listener drops a click that arrives right after another one, so a rapid
    // double tap calls complete() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    target.mDivideView = Utils.findRequiredView(source, com.belrebex.push.R.id.divider, "field 'mDivideView'");
    target.redPasswordHintTv = Utils.findRequiredViewAsType(source, R.id.red_password_hint_tv, "field 'redPasswordHintTv'", TextView.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target already null and throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordFirst = null;
    target.mPasswordSecond = null;
    target.mUserNameView = null;
    target.passwordLayout = null;
    target.devide1 = null;
    target.devide2 = null;
    target.mAccountView = null;
    target.mDisplayView = null;
    target.mTitleView = null;
    target.mSubmitView = null;
    target.mDivideView = null;
    target.redPasswordHintTv = null;
    target.moreLayout = null;

    // The listener is removed before the stored view is dropped, so the button no longer holds a
    // reference back to the activity.
    view2131298514.setOnClickListener(null);
    view2131298514 = null;

    super.unbind();
  }
}
