/*
 * Binds a small entrance layout whose FrameLayout root holds one required pull-down image. inflate
 * creates the tree and passes it to bind, which checks the single child id and otherwise reports
 * the missing id by its resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class BigCardEntranceBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView, because bind casts the root rather than finding a child.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ImageView pullDownIcon;

  public BigCardEntranceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull ImageView pullDownIcon) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.pullDownIcon = pullDownIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigCardEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; it is added to parent below only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_big_card_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigCardEntranceBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast happens before any id is set, so a non-FrameLayout root throws ClassCastException
      // instead of the missing-view exception.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.iv_card_pull_down;
      ImageView pullDownIcon = rootView.findViewById(id);
      if (pullDownIcon == null) {
        break missingId;
      }

      return new BigCardEntranceBinding((FrameLayout) rootView, containerLayout, pullDownIcon);
    }
    // Here id can only be R.id.iv_card_pull_down, the one id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
