/*
 * Binds the wpl_mine_item_ou layout, whose ConstraintLayout root holds an ImageView and a TextView
 * that bind resolves by id. Only the three-argument inflate is offered, so callers always pass the
 * container, or null, explicitly.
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
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class MineItemOuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvOuname;

  public MineItemOuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TextView tvOuname) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvOuname = tvOuname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemOuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the item take layout params from the
    // container while addView below does any attach; a null parent gives no params and cannot be
    // combined with attachToParent true.
    View root = inflater.inflate(R.layout.wpl_mine_item_ou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemOuBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one is named in the exception below.
    int id;
    // If ivCheck is found and tvOuname is not, id ends as R.id.tv_ouname and the exception names
    // it.
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_ouname;
      TextView tvOuname = rootView.findViewById(id);
      if (tvOuname == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item's top view is not a ConstraintLayout.
      return new MineItemOuBinding((ConstraintLayout) rootView, ivCheck, tvOuname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
