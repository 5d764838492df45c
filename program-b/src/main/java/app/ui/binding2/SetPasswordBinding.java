/*
 * Collects the views of the set-password screen layout into one object with typed, non-null
 * fields. Both inflate overloads build the layout from its resource and pass the root to bind.
 * bind looks up twenty-three child ids in a fixed order. It stops at the first id that is absent
 * and throws an exception naming it; otherwise it casts the root and builds the holder. The holder
 * keeps final references to the confirm button, the two password inputs, and the image and text
 * views that the screen code uses.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.RoundMaskImage;
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.layout.QMUIButton;

@SuppressWarnings("all")
public final class SetPasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIButton btConfirm;

  /**
   * etNewPwd and etNewPwd2 are separate views bound from different ids, et_new_pwd and
   * et_new_pwd2, so code that compares the two entries reads one from each field.
   */
  @NonNull
  public final NbEditText etNewPwd;

  @NonNull
  public final NbEditText etNewPwd2;

  @NonNull
  public final ImageView ivBind;

  @NonNull
  public final ImageView ivEye1;

  @NonNull
  public final ImageView ivEye2;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final RoundMaskImage ivHeader;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final LinearLayout llBind;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvBindFace;

  @NonNull
  public final TextView tvBindPhone;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNotSet;

  @NonNull
  public final TextView tvOuName;

  @NonNull
  public final TextView tvPwdHint;

  @NonNull
  public final View vInterval;

  /**
   * Takes every view that bind checked and keeps the ones that have fields; rootView must be the
   * layout's top-level view so that getRoot returns what was inflated.
   */
  public SetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull QMUIButton btConfirm,
      @NonNull NbEditText etNewPwd, @NonNull NbEditText etNewPwd2, @NonNull ImageView ivBind,
      @NonNull ImageView ivEye1, @NonNull ImageView ivEye2, @NonNull ImageView ivFace,
      @NonNull RoundMaskImage ivHeader, @NonNull ImageView ivPhone, @NonNull View line1,
      @NonNull View line2, @NonNull LinearLayout llBind, @NonNull TextView tvBind,
      @NonNull TextView tvBindFace, @NonNull TextView tvBindPhone, @NonNull TextView tvHead,
      @NonNull TextView tvName, @NonNull TextView tvNotSet, @NonNull TextView tvOuName,
      @NonNull TextView tvPwd, @NonNull TextView tvPwd2, @NonNull TextView tvPwdHint,
      @NonNull View vInterval) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.etNewPwd = etNewPwd;
    this.etNewPwd2 = etNewPwd2;
    this.ivBind = ivBind;
    this.ivEye1 = ivEye1;
    this.ivEye2 = ivEye2;
    this.ivFace = ivFace;
    this.ivHeader = ivHeader;
    this.ivPhone = ivPhone;
    this.llBind = llBind;
    this.tvBind = tvBind;
    this.tvBindFace = tvBindFace;
    this.tvBindPhone = tvBindPhone;
    this.tvHead = tvHead;
    this.tvName = tvName;
    this.tvNotSet = tvNotSet;
    this.tvOuName = tvOuName;
    this.tvPwdHint = tvPwdHint;
    this.vInterval = vInterval;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container whose layout params could be built from its layout
    // attributes until a caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds layout params for that container without attaching; with
    // true the inflater would return the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.wpl_set_password_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any failed check breaks to the throw after the block, with id holding the lookup that
    // failed; a missing tv_pwd_hint, for example, leaves id equal to R.id.tv_pwd_hint.
    missingId: {
      id = R.id.bt_confirm;
      // findViewById is generic, so a view under this id that is not a QMUIButton throws
      // ClassCastException at the assignment, before the null check can report it.
      QMUIButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      NbEditText etNewPwd = rootView.findViewById(id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_new_pwd2;
      NbEditText etNewPwd2 = rootView.findViewById(id);
      if (etNewPwd2 == null) {
        break missingId;
      }

      id = R.id.iv_bind;
      ImageView ivBind = rootView.findViewById(id);
      if (ivBind == null) {
        break missingId;
      }

      id = R.id.iv_eye1;
      ImageView ivEye1 = rootView.findViewById(id);
      if (ivEye1 == null) {
        break missingId;
      }

      id = R.id.iv_eye2;
      ImageView ivEye2 = rootView.findViewById(id);
      if (ivEye2 == null) {
        break missingId;
      }

      id = R.id.iv_face;
      ImageView ivFace = rootView.findViewById(id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.iv_header;
      // The same typed assignment applies here: the view under iv_header must be a RoundMaskImage,
      // not just any ImageView.
      RoundMaskImage ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.line1;
      // Declared as plain View, so any view type under line1, and likewise under line2, passes;
      // only its absence fails.
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_bind;
      LinearLayout llBind = rootView.findViewById(id);
      if (llBind == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      TextView tvBind = rootView.findViewById(id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_bind_face;
      TextView tvBindFace = rootView.findViewById(id);
      if (tvBindFace == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone;
      TextView tvBindPhone = rootView.findViewById(id);
      if (tvBindPhone == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_not_set;
      TextView tvNotSet = rootView.findViewById(id);
      if (tvNotSet == null) {
        break missingId;
      }

      id = R.id.tv_ou_name;
      TextView tvOuName = rootView.findViewById(id);
      if (tvOuName == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = rootView.findViewById(id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_pwd2;
      TextView tvPwd2 = rootView.findViewById(id);
      if (tvPwd2 == null) {
        break missingId;
      }

      id = R.id.tv_pwd_hint;
      TextView tvPwdHint = rootView.findViewById(id);
      if (tvPwdHint == null) {
        break missingId;
      }

      id = R.id.v_interval;
      // Last lookup in the order, so v_interval is reported only when every earlier id was found.
      View vInterval = rootView.findViewById(id);
      if (vInterval == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and is reached only after all
      // twenty-three lookups have succeeded.
      return new SetPasswordBinding((ConstraintLayout) rootView, btConfirm, etNewPwd, etNewPwd2,
          ivBind, ivEye1, ivEye2, ivFace, ivHeader, ivPhone, line1, line2, llBind, tvBind,
          tvBindFace, tvBindPhone, tvHead, tvName, tvNotSet, tvOuName, tvPwd, tvPwd2, tvPwdHint,
          vInterval);
    }
    // getResourceName maps the failed id to its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
