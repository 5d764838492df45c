/*
 * Binds the three password NbEditText fields of the wpl_changedpwd_activity layout to final
 * fields, so callers reach them without doing their own lookups. Either inflate overload builds
 * the view tree and hands it to bind. bind can also be called on a tree that was inflated
 * elsewhere. It looks up each id in a fixed order and stops at the first absent one, throwing
 * instead of returning a partial binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

public final class ChangedPwdActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NbEditText etConfirmnewpwd;

  @NonNull
  public final NbEditText etNewpwd;

  @NonNull
  public final NbEditText etOldpwd;

  public ChangedPwdActivityBinding(@NonNull LinearLayout rootView,
      @NonNull NbEditText etConfirmnewpwd, @NonNull NbEditText etNewpwd,
      @NonNull NbEditText etOldpwd) {
    this.rootView = rootView;
    this.etConfirmnewpwd = etConfirmnewpwd;
    this.etNewpwd = etNewpwd;
    this.etOldpwd = etOldpwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangedPwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangedPwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attach is forced to false, so the inflater can build layout
    // params from the parent without adding the view. The addView below attaches the view only
    // when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_changedpwd_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangedPwdActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id. For
    // example, if et_confirmnewpwd is found but et_newpwd is not, id is R.id.et_newpwd and the
    // exception names that resource.
    missingId: {
      id = R.id.et_confirmnewpwd;
      NbEditText etConfirmnewpwd = rootView.findViewById(id);
      if (etConfirmnewpwd == null) {
        break missingId;
      }

      id = R.id.et_newpwd;
      NbEditText etNewpwd = rootView.findViewById(id);
      if (etNewpwd == null) {
        break missingId;
      }

      id = R.id.et_oldpwd;
      NbEditText etOldpwd = rootView.findViewById(id);
      if (etOldpwd == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other view type makes bind
      // throw ClassCastException.
      return new ChangedPwdActivityBinding((LinearLayout) rootView, etConfirmnewpwd, etNewpwd,
          etOldpwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
