/*
 * Provides typed fields for the two buttons, the text view and the WebView of
 * R.layout.wpl_dialog_privacy_agreement, whose root must be a ConstraintLayout. inflate passes the
 * inflated root to bind. bind checks four child ids in order and builds the object only if each is
 * found; otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.layout.QMUIButton;

public final class PrivacyAgreementDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final QMUIButton btnPrivacyAgreement;

  @NonNull
  public final QMUIButton btnPrivacyDisagreement;

  @NonNull
  public final TextView tvPrivacyAgreement;

  @NonNull
  public final WebView wvPrivacyAgreementContent;

  /**
   * When called from bind, root2 is the same view as root.
   */
  public PrivacyAgreementDialogBinding(@NonNull ConstraintLayout root,
      @NonNull QMUIButton btnPrivacyAgreement, @NonNull QMUIButton btnPrivacyDisagreement,
      @NonNull ConstraintLayout root2, @NonNull TextView tvPrivacyAgreement,
      @NonNull WebView wvPrivacyAgreementContent) {
    this.root = root;
    this.btnPrivacyAgreement = btnPrivacyAgreement;
    this.btnPrivacyDisagreement = btnPrivacyDisagreement;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.wvPrivacyAgreementContent = wvPrivacyAgreementContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PrivacyAgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so bind always receives the layout's root; a true flag
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.wpl_dialog_privacy_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyAgreementDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_privacy_agreement;
      QMUIButton btnPrivacyAgreement = rootView.findViewById(id);
      if (btnPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.btn_privacy_disagreement;
      QMUIButton btnPrivacyDisagreement = rootView.findViewById(id);
      if (btnPrivacyDisagreement == null) {
        break missingId;
      }

      // This is not a lookup: the root itself is cast, so no id is set and no null check applies.
      // A root that is not a ConstraintLayout throws ClassCastException here, before the two
      // remaining lookups run.
      ConstraintLayout root2 = (ConstraintLayout) rootView;

      id = R.id.tv_privacy_agreement;
      TextView tvPrivacyAgreement = rootView.findViewById(id);
      if (tvPrivacyAgreement == null) {
        break missingId;
      }

      // bind only locates the WebView; nothing is loaded into it here.
      id = R.id.wv_privacy_agreement_content;
      WebView wvPrivacyAgreementContent = rootView.findViewById(id);
      if (wvPrivacyAgreementContent == null) {
        break missingId;
      }

      return new PrivacyAgreementDialogBinding((ConstraintLayout) rootView, btnPrivacyAgreement,
          btnPrivacyDisagreement, root2, tvPrivacyAgreement, wvPrivacyAgreementContent);
    }
    // Only the four child lookups can lead here, so id always names one of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
