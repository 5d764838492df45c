/*
 * Wraps the wpl_contact_detail_activity layout in an object that holds its views. inflate builds
 * the tree from a LayoutInflater, and bind then requires eight child IDs, from infoWater through
 * tv_oujob. bind throws a NullPointerException for the first absent ID; otherwise it casts the
 * root to LinearLayout and constructs the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ContactDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrmFrameLayout infoWater;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final LinearLayout llInfocontainer;

  @NonNull
  public final LinearLayout llMenucontainer;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final DrawableText tvName;

  @NonNull
  public final DrawableText tvOujob;

  /**
   * Expects the views in the same order bind finds them, with the cast root first.
   */
  public ContactDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrmFrameLayout infoWater, @NonNull RoundedImageView ivHead,
      @NonNull LinearLayout llHead, @NonNull LinearLayout llInfocontainer,
      @NonNull LinearLayout llMenucontainer, @NonNull TextView tvHead,
      @NonNull DrawableText tvName, @NonNull DrawableText tvOujob) {
    this.rootView = rootView;
    this.infoWater = infoWater;
    this.ivHead = ivHead;
    this.llInfocontainer = llInfocontainer;
    this.llMenucontainer = llMenucontainer;
    this.tvHead = tvHead;
    this.tvName = tvName;
    this.tvOujob = tvOujob;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like the three-argument form with a null parent, so no container influences the root's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the call returns this layout's root rather
    // than the parent and bind searches from the right view.
    View root = inflater.inflate(R.layout.wpl_contact_detail_activity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a true flag with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookups run top to bottom and break here at the first null, so only one missing ID is
    // reported even if several are absent.
    missingId: {
      id = R.id.infoWater;
      // The generic findViewById result is cast to FrmFrameLayout on assignment. A view of another
      // class under infoWater throws ClassCastException instead of reaching the missing-ID path.
      FrmFrameLayout infoWater = rootView.findViewById(id);
      if (infoWater == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RoundedImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LinearLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.ll_infocontainer;
      LinearLayout llInfocontainer = rootView.findViewById(id);
      if (llInfocontainer == null) {
        break missingId;
      }

      id = R.id.ll_menucontainer;
      LinearLayout llMenucontainer = rootView.findViewById(id);
      if (llMenucontainer == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      DrawableText tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_oujob;
      DrawableText tvOujob = rootView.findViewById(id);
      if (tvOujob == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after all eight checks, so a wrong root type surfaces as
      // ClassCastException only when no ID is missing.
      return new ContactDetailBinding((LinearLayout) rootView, infoWater, ivHead, llHead,
          llInfocontainer, llMenucontainer, tvHead, tvName, tvOujob);
    }
    // Builds the message from the resource name of the failing id, for example one ending in
    // id/tv_name when that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
