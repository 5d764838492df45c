/*
 * Fills the four view fields of CodeBaseActivity from the layout when constructed and sets them
 * back to null in unbind. The one-argument constructor searches from the window's decor view.
 * Subclasses must call super.unbind, as @CallSuper requires.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/**
 * Binds the views CodeBaseActivity declares; the code screens' bindings extend it.
 */
public class CodeBaseActivity_ViewBinding implements Unbinder {
  private CodeBaseActivity target;

  @UiThread
  public CodeBaseActivity_ViewBinding(CodeBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeBaseActivity_ViewBinding(CodeBaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into the error message.
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.register_checkcode, "field 'mCodeView'", EditText.class);
    target.mCanNotGetText = Utils.findRequiredViewAsType(source, R.id.can_not_get_text, "field 'mCanNotGetText'", TextView.class);
    target.mCodeMessage = Utils.findRequiredViewAsType(source, R.id.code_message, "field 'mCodeMessage'", TextView.class);
    target.mPhoneNumberView = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumberView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeBaseActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the activity.
    this.target = null;

    target.mCodeView = null;
    target.mCanNotGetText = null;
    target.mCodeMessage = null;
    target.mPhoneNumberView = null;
  }
}
