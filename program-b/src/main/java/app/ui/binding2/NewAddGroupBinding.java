/*
 * Binds a form layout with a LinearLayout root holding a LimitEditText and three TextViews.
 * inflate builds the tree and passes it to bind. bind fetches edt_team, tv_cancle, tv_sub and
 * tv_title in that order, stops at the first one absent, and only then wraps the root. There is no
 * one-argument inflate, so callers always state the parent and whether to attach.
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
import com.quaralia.app.v820.widget.view.LimitEditText;

public final class NewAddGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LimitEditText edtTeam;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  public NewAddGroupBinding(@NonNull LinearLayout rootView, @NonNull LimitEditText edtTeam,
      @NonNull TextView tvCancle, @NonNull TextView tvSub, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edtTeam = edtTeam;
    this.tvCancle = tvCancle;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAddGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand below, so the inflater only uses parent for layout params.
    // Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.wpl_contact_new_add_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAddGroupBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup type follows the variable type, so a view under this id that is not a
      // LimitEditText throws ClassCastException at the assignment rather than yielding null.
      id = R.id.edt_team;
      LimitEditText edtTeam = rootView.findViewById(id);
      if (edtTeam == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      TextView tvCancle = rootView.findViewById(id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = rootView.findViewById(id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes after all four lookups, so a non-LinearLayout root that has every id
      // fails here with ClassCastException.
      return new NewAddGroupBinding((LinearLayout) rootView, edtTeam, tvCancle, tvSub, tvTitle);
    }
    // Example: if tv_sub is absent but edt_team and tv_cancle exist, id is R.id.tv_sub and
    // tv_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
