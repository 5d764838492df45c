/*
 * Binds the wpl_message_top_item layout. Beside the ConstraintLayout root it exposes an image, two
 * text views, two BadgeView instances and a plain View under drag_hidden_view. bind checks the six
 * ids in declaration order and passes every found view straight to the constructor, which stores
 * each one in the matching field. A missing id aborts with a NullPointerException naming that id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBinding;

public final class MessageTopItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final BadgeView tvTipReddot;

  @NonNull
  public final BadgeView tvTips;

  /**
   * This field is typed only as View, so bind needs no cast for it and accepts any view class
   * under drag_hidden_view.
   */
  @NonNull
  public final View dragHiddenView;

  public MessageTopItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivHead, @NonNull TextView tvHead, @NonNull TextView tvName,
      @NonNull BadgeView tvTipReddot, @NonNull BadgeView tvTips, @NonNull View dragHiddenView) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvHead = tvHead;
    this.tvName = tvName;
    this.tvTipReddot = tvTipReddot;
    this.tvTips = tvTips;
    this.dragHiddenView = dragHiddenView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added manually when attachToParent is true.
    // That way bind always receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.wpl_message_top_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTopItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.iv_head;
      // A view of another class under iv_head makes this cast throw ClassCastException, which is
      // not turned into the missing-view message.
      RoundedImageView ivHead = (RoundedImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = (TextView) rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Both badge fields require BadgeView instances, so a plain TextView under tv_tip_reddot or
      // tv_tips fails the cast.
      id = R.id.tv_tip_reddot;
      BadgeView tvTipReddot = (BadgeView) rootView.findViewById(id);
      if (tvTipReddot == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      BadgeView tvTips = (BadgeView) rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.drag_hidden_view;
      View dragHiddenView = rootView.findViewById(id);
      if (dragHiddenView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the layout root is a ConstraintLayout.
      return new MessageTopItemBinding((ConstraintLayout) rootView, ivHead, tvHead, tvName,
          tvTipReddot, tvTips, dragHiddenView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
