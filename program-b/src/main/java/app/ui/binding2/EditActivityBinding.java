/*
 * Binds the wpl_edit_activity layout, whose LinearLayout root contains an NbEditText, an ImageView
 * iv_clear and two plain Views with ids bottomlien and toplien. inflate builds the tree, and bind
 * checks all four ids in order, throwing a NullPointerException for the first absent one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

public final class EditActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NbEditText et;

  @NonNull
  public final ImageView ivClear;

  public EditActivityBinding(@NonNull LinearLayout rootView, @NonNull View bottomlien,
      @NonNull NbEditText et, @NonNull ImageView ivClear, @NonNull View toplien) {
    this.rootView = rootView;
    this.et = et;
    this.ivClear = ivClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; the root is added to the parent
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // bottomlien and toplien are looked up as plain View, so any widget type under those ids
      // passes the check; only their presence matters.
      id = R.id.bottomlien;
      View bottomlien = rootView.findViewById(id);
      if (bottomlien == null) {
        break missingId;
      }

      id = R.id.et;
      NbEditText et = rootView.findViewById(id);
      if (et == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.toplien;
      View toplien = rootView.findViewById(id);
      if (toplien == null) {
        break missingId;
      }

      // Requires a LinearLayout root; otherwise the cast throws ClassCastException even though all
      // four lookups succeeded.
      return new EditActivityBinding((LinearLayout) rootView, bottomlien, et, ivClear, toplien
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
