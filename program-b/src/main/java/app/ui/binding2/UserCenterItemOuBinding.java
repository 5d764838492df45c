/*
 * Binds the wpl_usercenter_item_ou layout, keeping its ConstraintLayout root, a check image and
 * two text views. inflate exists only in its three-argument form, so callers always state a parent
 * and whether to attach. It ends in bind, which looks up iv_check, tv_ouname and tv_title in that
 * order before constructing the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.app.R;

import androidx.viewbinding.ViewBinding;

public final class UserCenterItemOuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvOuname;

  @NonNull
  public final TextView tvTitle;

  public UserCenterItemOuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TextView tvOuname, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvOuname = tvOuname;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCenterItemOuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout parameters from parent
    // when it is non-null. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.wpl_usercenter_item_ou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCenterItemOuBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // If all three lookups succeed, the return exits the method, so execution leaves this block
    // only through a break.
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = (ImageView) rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_ouname;
      TextView tvOuname = (TextView) rootView.findViewById(id);
      if (tvOuname == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a ConstraintLayout, and
      // that exception does not go through the missing-view message.
      return new UserCenterItemOuBinding((ConstraintLayout) rootView, ivCheck, tvOuname, tvTitle);
    }
    // id holds the last id looked up, which is the one that came back null, and getResourceName
    // gives its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
