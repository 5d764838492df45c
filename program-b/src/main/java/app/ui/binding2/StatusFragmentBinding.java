/*
 * Inflates or wraps a status screen that holds an image and two text views under a
 * ConstraintLayout root. bind requires all three ids, and inflate builds wpl_status_fragment and
 * then defers to bind. Every instance therefore has each field non-null.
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

public final class StatusFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNoCard;

  @NonNull
  public final TextView tvNoCard;

  @NonNull
  public final TextView tvNoTabBackLogin;

  public StatusFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNoCard,
      @NonNull TextView tvNoCard, @NonNull TextView tvNoTabBackLogin) {
    this.rootView = rootView;
    this.ivNoCard = ivNoCard;
    this.tvNoCard = tvNoCard;
    this.tvNoTabBackLogin = tvNoTabBackLogin;
  }

  @NonNull
  public static StatusFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // iv_no_card and tv_no_card are also looked up by the chat-choosing binding; each binding
      // searches only below the root it receives, so sharing the ids is not a conflict.
      id = R.id.iv_no_card;
      ImageView ivNoCard = rootView.findViewById(id);
      if (ivNoCard == null) {
        break missingId;
      }

      id = R.id.tv_no_card;
      TextView tvNoCard = rootView.findViewById(id);
      if (tvNoCard == null) {
        break missingId;
      }

      // If this third lookup fails, the first two views were found but are discarded, and only
      // tv_no_tab_back_login is named.
      id = R.id.tv_no_tab_back_login;
      TextView tvNoTabBackLogin = rootView.findViewById(id);
      if (tvNoTabBackLogin == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new StatusFragmentBinding((ConstraintLayout) rootView, ivNoCard, tvNoCard,
          tvNoTabBackLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the result is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated view, so bind searches the new tree and not
    // parent.
    View root = inflater.inflate(R.layout.wpl_status_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
