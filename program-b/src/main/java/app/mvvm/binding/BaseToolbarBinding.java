/*
 * Gives typed access to the views of the base_toolbar layout: title and subtitle texts, left and
 * right containers, a centre container, a divider line and a status-bar spacer. Both inflate
 * methods create the layout and then call bind. bind looks up every child by id in a fixed order
 * and builds the binding only when none is missing. On the first missing child it throws a
 * NullPointerException carrying that child's resource name. getRoot exposes the same root
 * ConstraintLayout that bind was given.
 */
package app.mvvm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.base.mvvm.R;

public final class BaseToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final View statusBarMarginView;

  @NonNull
  public final ConstraintLayout toolbarCenterContainer;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TextView toolbarSubTitle;

  @NonNull
  public final TextView toolbarTitle;

  public BaseToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout leftContainer, @NonNull View line, @NonNull LinearLayout rightContainer,
      @NonNull View statusBarMarginView, @NonNull ConstraintLayout toolbarCenterContainer,
      @NonNull ConstraintLayout toolbarLayout, @NonNull TextView toolbarSubTitle,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.line = line;
    this.rightContainer = rightContainer;
    this.statusBarMarginView = statusBarMarginView;
    this.toolbarCenterContainer = toolbarCenterContainer;
    this.toolbarLayout = toolbarLayout;
    this.toolbarSubTitle = toolbarSubTitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the returned root to a
    // view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching the root, and the parent is used only for layout
    // params. Attachment happens in the next step, and only when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.base_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseToolbarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // Each step stores the id before searching for it. A null result breaks out of this block with
    // id naming exactly the view that was not found. For example, a missing toolbar_title is
    // reported even though every earlier lookup succeeded.
    missingId: {
      id = R.id.left_container;
      LinearLayout leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.right_container;
      LinearLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.status_bar_margin_view;
      View statusBarMarginView = rootView.findViewById(id);
      if (statusBarMarginView == null) {
        break missingId;
      }

      id = R.id.toolbar_center_container;
      ConstraintLayout toolbarCenterContainer = rootView.findViewById(id);
      if (toolbarCenterContainer == null) {
        break missingId;
      }

      // toolbarLayout is the root itself rather than a child lookup, so it needs no null check.
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout toolbarLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar_sub_title;
      TextView toolbarSubTitle = rootView.findViewById(id);
      if (toolbarSubTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // This is reached only when all seven child lookups returned non-null views, which keeps
      // every @NonNull field filled.
      return new BaseToolbarBinding((ConstraintLayout) rootView, leftContainer, line,
          rightContainer, statusBarMarginView, toolbarCenterContainer, toolbarLayout, toolbarSubTitle,
          toolbarTitle);
    }
    // The numeric id is converted to its resource name so the exception message identifies the
    // layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
