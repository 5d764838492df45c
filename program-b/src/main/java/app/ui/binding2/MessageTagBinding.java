/*
 * Wraps a layout whose root is itself a QMUI round button, with no child lookups. bind casts the
 * root, and inflate builds wpl_message_tag and then calls bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class MessageTagBinding implements ViewBinding {
  @NonNull
  public final QMUIRoundButton rootView;

  @NonNull
  public final QMUIRoundButton button;

  public MessageTagBinding(@NonNull QMUIRoundButton rootView, @NonNull QMUIRoundButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @NonNull
  public static MessageTagBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this check is what stops a binding from holding
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is the button itself.
    QMUIRoundButton button = (QMUIRoundButton) rootView;

    // rootView and button are one object, so changes made through either field affect the same
    // view.
    return new MessageTagBinding(button, button);
  }

  @NonNull
  public static MessageTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the button itself, which the cast in bind
    // requires.
    View root = inflater.inflate(R.layout.wpl_message_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public QMUIRoundButton getRoot() {
    return rootView;
  }
}
