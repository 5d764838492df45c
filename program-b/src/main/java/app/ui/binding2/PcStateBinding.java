/*
 * Wraps an already inflated layout holding two groups of views, each a LinearLayout, a plain View
 * and a TextView, plus one ImageView. bind looks up those seven children by id, takes the root
 * itself as pcStateContainer, and throws naming the first absent id. Nothing here inflates, so the
 * view tree must exist before bind is called.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class PcStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivIMState;

  @NonNull
  public final View lineIMState;

  @NonNull
  public final View linePcState;

  @NonNull
  public final LinearLayout llIMState;

  @NonNull
  public final LinearLayout llPcState;

  /**
   * Always the same object as rootView; it comes from the root, not from an id lookup.
   */
  @NonNull
  public final LinearLayout pcStateContainer;

  @NonNull
  public final TextView tvIMState;

  @NonNull
  public final TextView tvPcState;

  public PcStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIMState,
      @NonNull View lineIMState, @NonNull View linePcState, @NonNull LinearLayout llIMState,
      @NonNull LinearLayout llPcState, @NonNull LinearLayout pcStateContainer,
      @NonNull TextView tvIMState, @NonNull TextView tvPcState) {
    this.rootView = rootView;
    this.ivIMState = ivIMState;
    this.lineIMState = lineIMState;
    this.linePcState = linePcState;
    this.llIMState = llIMState;
    this.llPcState = llPcState;
    this.pcStateContainer = pcStateContainer;
    this.tvIMState = tvIMState;
    this.tvPcState = tvPcState;
  }

  /**
   * The lookup order decides which error appears first: a missing id among the first five gives
   * the missing-view NullPointerException before the root is ever cast.
   */
  @NonNull
  public static PcStateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_IMState;
      ImageView ivIMState = rootView.findViewById(id);
      if (ivIMState == null) {
        break missingId;
      }

      id = R.id.line_IMState;
      View lineIMState = rootView.findViewById(id);
      if (lineIMState == null) {
        break missingId;
      }

      id = R.id.line_pcState;
      View linePcState = rootView.findViewById(id);
      if (linePcState == null) {
        break missingId;
      }

      id = R.id.ll_IMState;
      LinearLayout llIMState = rootView.findViewById(id);
      if (llIMState == null) {
        break missingId;
      }

      id = R.id.ll_pcState;
      LinearLayout llPcState = rootView.findViewById(id);
      if (llPcState == null) {
        break missingId;
      }

      // No id is set before this cast, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error. That happens after five
      // lookups pass and before tv_IMState is searched.
      LinearLayout pcStateContainer = (LinearLayout) rootView;

      id = R.id.tv_IMState;
      TextView tvIMState = rootView.findViewById(id);
      if (tvIMState == null) {
        break missingId;
      }

      // The id is matched exactly as written, tv_PcState, with mixed case, so a layout id with
      // different casing counts as absent.
      id = R.id.tv_PcState;
      TextView tvPcState = rootView.findViewById(id);
      if (tvPcState == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as pcStateContainer, so both fields refer to one
      // view.
      return new PcStateBinding((LinearLayout) rootView, ivIMState, lineIMState, linePcState,
          llIMState, llPcState, pcStateContainer, tvIMState, tvPcState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
