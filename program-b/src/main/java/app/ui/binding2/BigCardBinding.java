/*
 * Inflates or wraps a card layout and collects its required child views into final fields, failing
 * fast if any is absent. Callers use inflate to create the view tree, which hands the tree to
 * bind. bind looks up each child by id in a fixed order and builds the instance only once every
 * lookup has succeeded. The root is a QMUIRoundLinearLayout and is exposed both as rootView and as
 * roundLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public final class BigCardBinding implements ViewBinding {
  @NonNull
  public final QMUIRoundLinearLayout rootView;

  @NonNull
  public final FrameLayout cardContainer;

  @NonNull
  public final ImageView ivHide;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than looking up a
   * child.
   */
  @NonNull
  public final QMUIRoundLinearLayout roundLayout;

  @NonNull
  public final TextView titleText;

  public BigCardBinding(@NonNull QMUIRoundLinearLayout rootView,
      @NonNull FrameLayout cardContainer, @NonNull ImageView ivHide,
      @NonNull QMUIRoundLinearLayout roundLayout, @NonNull RelativeLayout rlHeader,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.ivHide = ivHide;
    this.roundLayout = roundLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public QMUIRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from the parent without adding it. The add happens below only when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.wpl_big_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigCardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fl_card_container;
      FrameLayout cardContainer = rootView.findViewById(id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      ImageView ivHide = rootView.findViewById(id);
      if (ivHide == null) {
        break missingId;
      }

      // No lookup happens and no id is assigned here because the root is reused, so a root of
      // another type fails with a ClassCastException rather than the missing-view exception.
      QMUIRoundLinearLayout roundLayout = (QMUIRoundLinearLayout) rootView;

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new BigCardBinding((QMUIRoundLinearLayout) rootView, cardContainer, ivHide,
          roundLayout, rlHeader, titleText);
    }
    // Reached only through a break, so id still holds the last id assigned. For example, it is
    // R.id.rl_header when the header lookup returned null, and getResourceName turns it into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
