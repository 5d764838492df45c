/*
 * Holds typed references to the views of the wpl_activity_auth layout, so callers do not look them
 * up by id themselves. Both inflate overloads build the view tree and pass its root to bind, and a
 * caller that already has a root can call bind directly. bind checks each required id in a fixed
 * order and calls the constructor only when all of them resolve. Otherwise it throws, naming the
 * first id that was not found. The root must be a LinearLayout, because bind casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class AuthActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final QMUIRoundButton btnAuthAgree;

  @NonNull
  public final ImageView ivAuthIcon;

  @NonNull
  public final TextView tvAuthApply;

  @NonNull
  public final TextView tvAuthRefuse;

  public AuthActivityBinding(@NonNull LinearLayout rootView, @NonNull QMUIRoundButton btnAuthAgree,
      @NonNull ImageView ivAuthIcon, @NonNull TextView tvAuthApply,
      @NonNull TextView tvAuthDescription, @NonNull TextView tvAuthPermission,
      @NonNull TextView tvAuthRefuse) {
    this.rootView = rootView;
    this.btnAuthAgree = btnAuthAgree;
    this.ivAuthIcon = ivAuthIcon;
    this.tvAuthApply = tvAuthApply;
    this.tvAuthRefuse = tvAuthRefuse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params and attaching is left to
    // addView below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthActivityBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one is named in the exception below.
    int id;
    // The block is left at the first null. For example, if btn_auth_agree is found but
    // iv_auth_icon is not, id still holds R.id.iv_auth_icon and the four later ids are never
    // searched.
    missingId: {
      id = R.id.btn_auth_agree;
      QMUIRoundButton btnAuthAgree = rootView.findViewById(id);
      if (btnAuthAgree == null) {
        break missingId;
      }

      id = R.id.iv_auth_icon;
      ImageView ivAuthIcon = rootView.findViewById(id);
      if (ivAuthIcon == null) {
        break missingId;
      }

      id = R.id.tv_auth_apply;
      TextView tvAuthApply = rootView.findViewById(id);
      if (tvAuthApply == null) {
        break missingId;
      }

      id = R.id.tv_auth_description;
      TextView tvAuthDescription = rootView.findViewById(id);
      if (tvAuthDescription == null) {
        break missingId;
      }

      id = R.id.tv_auth_permission;
      TextView tvAuthPermission = rootView.findViewById(id);
      if (tvAuthPermission == null) {
        break missingId;
      }

      id = R.id.tv_auth_refuse;
      TextView tvAuthRefuse = rootView.findViewById(id);
      if (tvAuthRefuse == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new AuthActivityBinding((LinearLayout) rootView, btnAuthAgree, ivAuthIcon,
          tvAuthApply, tvAuthDescription, tvAuthPermission, tvAuthRefuse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
